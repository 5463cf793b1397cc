package com.dradevel.gaitspeed;

import android.app.FragmentManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.dradevel.gaitspeed.local.History;
import com.dradevel.gaitspeed.local.LocalDB;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts TimerFragment and carries the trial times, speeds and distance from it to
 * ResultsTimerFragment.
 */
public class TimerActivity extends BaseDrawerMainActivity implements AdapterView.OnItemSelectedListener 
{
    private TimerFragment fragment;
    private SQLiteDatabase db = null;
    private List<History> allHistory;
    private LocalDB localDB;
    private ArrayList<ListItem> distance_data;
    private ArrayList<ListItem> timer_data;
    private String distance;

    /**
     * @return the localDB
     */
    public LocalDB getLocalDB() {
        return localDB;
    }

    /**
     * @param localDB the localDB to set
     */
    public void setLocalDB(LocalDB localDB) {
        this.localDB = localDB;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        localDB = new LocalDB (this);
        try 
        {
            // The database is created before it is opened; if creation throws, only the stack
            // trace is printed and the history query below still runs.
            this.localDB.createDB(); //creo la base de datos
            this.setDb(localDB.getReadableDatabase()); //abro la base de datos y seteo la variable db
         } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }       
        // Every history header is read here only to log it.
        allHistory = this.getLocalDB().getAllHistory();
        for (History todo : allHistory) 
        {
            Log.d("ToDo", todo.getHeader_id() + " Fecha =" + todo.getHeader_descripcion() + " created =" +todo.getHeader_createdAt());
        }
            
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) 
    {
        
        
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) 
    {
        
    }
    /**
     * @return the distance_data
     */
    public ArrayList<ListItem> getDistance_data() {
        return distance_data;
    }

    /**
     * @param distance_data the distance_data to set
     */
    public void setDistance_data(ArrayList<ListItem> distance_data) {
        this.distance_data = distance_data;
    }    
    
    /**
     * @return the timer_data
     */
    public ArrayList<ListItem> getTimer_data() {
        return timer_data;
    }

    /**
     * @param list the timer_data to set
     */
    public void setTimer_data(ArrayList<ListItem> list) {
        this.timer_data = list;
    }
    
    public SQLiteDatabase getDb() 
    {
        return db;
    }

    public void setDb(SQLiteDatabase db) 
    {
        this.db = db;
    }
    
    /**
     * @return the distance
     */
    public String getDistance() {
        return distance;
    }

    /**
     * @param distance the distance to set
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            // The volume-up key toggles the timer like the go button; fragment is set in onResume.
            if(!fragment.isGo_started())
             fragment.onStartButton();
            else
             fragment.onStopButton();     
        }
        // Only volume up is consumed; every other key, back included, gets its usual handling.
        return keyCode == KeyEvent.KEYCODE_VOLUME_UP || super.onKeyDown(keyCode, event);
        
    }
    
    @Override
    public void onResume() 
    {
        super.onResume();
        
        // The TimerFragment is added on the first resume only, so later resumes keep the timer
        // state, trial lists and results.
        if (fragment == null) {
            fragment = new TimerFragment();
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }
    
}
