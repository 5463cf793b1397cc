/*
 * Shows the speed results of the current timing session and saves them as a new history record.
 * onCreateView reads the distance list and the distance label that TimerFragment stored on
 * TimerActivity before replacing itself with this fragment. The host must therefore be
 * TimerActivity, and those setters must already have run. The save button writes one History
 * header and then one HistoryDetail per result, linking them through the id of the last inserted
 * header. It then opens HistoryActivity.
 */
package com.dradevel.gaitspeed;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevel.gaitspeed.local.AppPreferences;
import com.dradevel.gaitspeed.local.History;
import com.dradevel.gaitspeed.local.HistoryDetail;
import com.dradevel.gaitspeed.local.LocalDB;
import com.dradevel.gaitspeed.util.Utils;

import java.util.ArrayList;
import java.util.Date;

public class ResultsTimerFragment extends Fragment  
{

    /**
     * The same list object that TimerFragment filled with per-trial speed text; it is both shown
     * here and saved.
     */
    private ArrayList<ListItem> data;
    private ListView time_trial_lst;
    private ResultCustomListAdapter list_adapter;
    private TextView time_trial_txt;
    private ImageView go_btn;
    private ImageView reset_btn;
    private ImageView save_btn;
    private boolean go_started = false;
    private android.widget.Chronometer chrono;
    private Bitmap reset_enabled; 
    private Bitmap reset_disabled; 
    private Bitmap go_start;
    private Bitmap go_stop;
    private LinearLayout time_lay;
    private String distance;

    long elapsedTime = 0;
    String currentTime = "";
    long startTime = SystemClock.elapsedRealtime();
    Boolean resume = false;
      
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
     {

         View rootView = inflater.inflate(R.layout.fragment_save, container, false);
         this.time_trial_lst = (ListView) rootView.findViewById(R.id.time_trial_save_lst);
         
         this.save_btn = (ImageView) rootView.findViewById(R.id.save_btn);
         this.save_btn.setOnClickListener(mSaveButtonListener);
         
         ((TimerActivity) getActivity()).getTimer_data();
         this.data = ((TimerActivity) getActivity()).getDistance_data();
         this.distance = ((TimerActivity) getActivity()).getDistance();
    
         // This is null when the host's distance data was never set, and in that case the list is
         // left without an adapter.
         if(this.data != null)
         {
             this.list_adapter = new ResultCustomListAdapter(getActivity(), R.layout.list_item, this.data);
                     
             this.time_trial_lst.setAdapter(list_adapter);
         }

         return rootView;
     }
  
     
     /**
      * Keeps only whole minutes and seconds, dropping hours and fractions of a second. For
      * example, 3725000 ms gives 3725 s and 62 min; 62 % 60 = 2 and 3725 % 60 = 5, so the result
      * is "02:05". The initial "00:00.00" is always overwritten.
      */
     public String formatTime(long millis) 
     {
         String output = "00:00.00";
         long seconds = millis / 1000;
         long minutes = seconds / 60;
         seconds = seconds % 60;
         minutes = minutes % 60;
         

         String sec = String.valueOf(seconds);
         String min = String.valueOf(minutes);
         
         if (seconds < 10) 
             sec = "0" + seconds;
         
         if (minutes < 10) 
             min = "0" + minutes;
         
         
         output = min + ":" + sec;
     
         return output;
    }
     private View.OnClickListener mSaveButtonListener = new View.OnClickListener() 
     {
        private LocalDB db;
    private ListItem item;
    private String tag = "SAVE_ERROR";
        @Override
        public void onClick(View v) 
        {
            try
            {
                String date = Utils.getFormatedDateSave();
                Date parseModifyDate = Utils.getFormatedActualDate();
                // create fills both timestamp slots of the header and of every detail, so all rows
                // of one save carry the same value.
                String create = Utils.getFormatedDateToString(parseModifyDate);
            
                db = MainActivity.getLocalDB();
                
                String dist = ((TimerActivity) getActivity()).getDistance();
                
                // Id 0 is passed for the new row; the id the database actually gave it is read
                // back on the next line.
                db.saveHistory(new History(0,date,dist,create,create));
                
                // This relies on the header just saved being the last insert, so it must run right
                // after saveHistory and before any other insert.
                int  history_id = db.GetLastInsertedHistory();
                // Each detail stores the trial number and speed text of its list item, in list
                // order. If data is null, the loop throws and the catch logs it, leaving the
                // header without details.
                for (ListItem list_item : data) 
                {
                    item = list_item;
                    db.saveHistoryDetail(new HistoryDetail(0,history_id,item.getPos(),item.getTitulo(),create,create));
                    
                }
            }catch(Exception e)
              {
                 // A failure is only logged. The code below still runs, so HistoryActivity opens
                 // even when nothing, or only part of the session, was saved.
                 Log.e(tag, "Error al insertar datos de Timer a  SQLITE" +e.getMessage());
              }
               
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("edited", false);
                
                AppPreferences.startActivity(getActivity(), 
                        HistoryActivity.class,
                        mBundle
                        );   
           
        }
        
        
     };
   
     private android.widget.Chronometer.OnChronometerTickListener mchronoListener = new android.widget.Chronometer.OnChronometerTickListener() 
     {
        
        @Override
        public void onChronometerTick(android.widget.Chronometer chronometer) 
        {
            if(resume == false)
            {
                long getTime = 0;
                long seconds = 0;
                long minutes = 0;
                long hour = 0;
                getTime    = SystemClock.elapsedRealtime() - chrono.getBase();
                getTime     = getTime / 1000;
                hour           = getTime / 3600;
                if(hour >= 10)
                {
                    chrono.setBase(chrono.getBase() - ((getTime * 3600) * 1000));
                    getTime = getTime - (hour * 3600);
                    hour = 0;
                }
                getTime    = getTime - (hour * 3600);
                minutes        = getTime / 60;
                getTime      = getTime - (minutes * 60);
                seconds        = getTime;
                
                currentTime =  hour + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);
                chronometer.setText(currentTime);
                elapsedTime = SystemClock.elapsedRealtime();
                
            }
            else
            {
               
                long getTime = 0;
                long seconds = 0;
                long minutes = 0;
                long hour = 0;
                getTime    = elapsedTime - chrono.getBase();
                getTime     = getTime / 1000;
                getTime    = getTime % 60;
                hour           = getTime / 3600;
                if(hour >= 10)
                {
                    chrono.setBase(chrono.getBase() - ((getTime * 3600) * 1000));
                    getTime = getTime - (hour * 3600);
                    hour = 0;
                }
                getTime    = getTime - (hour * 3600);
                minutes        = getTime / 60;
                getTime      = getTime - (minutes * 60);
                seconds        = getTime;
                
                currentTime =  hour + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);

                chronometer.setText(currentTime);
                elapsedTime = elapsedTime + 1000;
           
            }
        }
     
     
     };

}
