/*
 * Times walking trials and turns each one into a speed over a chosen distance. The go button, the
 * volume-up key routed through TimerActivity, and a change of the distance spinner all drive one
 * cycle. onStartButton rebases and starts the chronometer. onStopButton records the shown time in
 * data and the computed speed in data_dist, both numbered by trial, then resets the display. The
 * calculate button hands both lists and the distance label to TimerActivity and replaces this
 * fragment with ResultsTimerFragment, which reads them back.
 */
package com.dradevel.gaitspeed;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradevel.gaitspeed.local.AppPreferences;

import java.util.ArrayList;

public class TimerFragment extends Fragment implements AdapterView.OnItemSelectedListener
{
    private ListView time_trial_lst;
    /**
     * This Chronometer is a class from this app's package, not android.widget.Chronometer; it
     * supplies both the elapsed time and the formatted speed text.
     */
    private Chronometer chrono;
    private TextView time_trial_txt;
    
    private CustomListAdapter list_adapter;
    private ImageView go_btn;
    private ImageView reset_btn;
    private ImageView calc_btn;
    private ImageView curr_session_btn;
    private AppPreferences mPreferences;
    /**
     * True between onStartButton and onStopButton; it decides whether the go button and volume up
     * start or stop the timer.
     */
    private boolean go_started = false;
    private Bitmap reset_enabled; 
    private Bitmap reset_disabled; 
    private Bitmap go_start;
    private Bitmap go_stop;
    private LinearLayout time_lay;
    private PopupWindow pwindo;
    private View ok_btn;
    private Button btnClosePopup;
    private Button btnSavePopup;
    private Spinner timer_spinner;
    private String dist;
    /**
     * Trial times as text taken from the chronometer, bound to the visible list.
     */
    private ArrayList<ListItem> data;
    /**
     * Speed text for each trial. It is not shown here; it is handed to the activity for the
     * results screen and for saving.
     */
    private ArrayList<ListItem> data_dist;
    /**
     * Label of the selected spinner entry; it stays null until the spinner reports a selection.
     */
    private String distance;
    
    private ArrayList<String> distance_list;

    long elapsedTime = 0;
    String currentTime = "";
    long startTime = SystemClock.elapsedRealtime();
    Boolean resume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {

        View rootView = inflater.inflate(R.layout.fragment_timer, container, false);

        this.timer_spinner = (Spinner) rootView.findViewById(R.id.spinner_time);
               
        this.distance_list = new ArrayList<String>();
        // These labels must match the ones calculateSpeed compares against and the stored
        // default distance.
        this.distance_list.add(" 3 Meters");
        this.distance_list.add(" 4 Meters");
        this.distance_list.add(" 5 Meters");
        this.distance_list.add(" 10 Feet");
        
        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter( getActivity(),R.layout.custom_spinner, this.distance_list);
        this.timer_spinner.setAdapter(dataAdapter);
        this.timer_spinner.setOnItemSelectedListener(this);
        
        this.time_lay = (LinearLayout) rootView.findViewById(R.id.last_trial_layout);
        this.time_trial_txt = (TextView) rootView.findViewById(R.id.last_trial_txt);
        this.time_trial_lst = (ListView) rootView.findViewById(R.id.time_trial_lst);
        
        this.time_lay.setVisibility(View.INVISIBLE);
        this.time_trial_lst.setVisibility(View.INVISIBLE);
        
        this.chrono = (Chronometer) rootView.findViewById(R.id.chronometer1);
        // "0:00.00" is the idle text; onStopButton treats it as meaning no trial to record.
        this.chrono.setText("0:00.00");
        
        this.calc_btn = (ImageView) rootView.findViewById(R.id.calculate_iv);
        // All three buttons share one listener, which dispatches on the view id.
        this.calc_btn.setOnClickListener(mGoButtonListener);
        this.calc_btn.setVisibility(View.INVISIBLE);
        
        this.go_btn = (ImageView) rootView.findViewById(R.id.go_timer_iv);
        this.go_btn.setOnClickListener(mGoButtonListener);
        
        this.reset_btn = (ImageView) rootView.findViewById(R.id.reset_btn_iv);
        this.reset_btn.setOnClickListener(mGoButtonListener);
        
        this.reset_enabled = BitmapFactory.decodeResource(getResources(), R.drawable.reset_enabled);
        this.reset_disabled = BitmapFactory.decodeResource(getResources(), R.drawable.reset_disabled);
        this.go_start = BitmapFactory.decodeResource(getResources(), R.drawable.go_btn);
        this.go_stop = BitmapFactory.decodeResource(getResources(), R.drawable.stop_btn);

        this.data = new ArrayList<ListItem>();
        this.data_dist = new ArrayList<ListItem>();
        
        this.list_adapter = new CustomListAdapter(getActivity(), R.layout.list_item, data);
        this.time_trial_lst.setAdapter(list_adapter);
        
        this.mPreferences = new AppPreferences(getActivity());

        // The stored default must equal one of the four labels exactly, including the leading
        // space.
        this.dist = mPreferences.getDefaultDistance();
        
        if(dist != null)
          timer_spinner.setSelection(dataAdapter.getPosition(dist));

        return rootView;
    }
    
    private View.OnClickListener mGoButtonListener = new View.OnClickListener() 
    {

        @Override
        public void onClick(View v) 
        {
            switch (v.getId())
            {
            case R.id.go_timer_iv:
            {
                if(!go_started)
                    onStartButton();
                else
                    onStopButton();
                
                // resume is set on every go press, whether it starts or stops the timer, and is
                // cleared by reset and calculate.
                resume = true;
                break;
            }
            case R.id.reset_btn_iv:
            {
                onResetButton();
                resume = false;
                break;
            }
            case R.id.calculate_iv:
            {
                onCalculateButton();
                resume = false;
                break;
            }
            default:
                break;
            }
            
        }

       
    };

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) 
    {
        // Picking a distance also stops the timer, so a running trial is recorded with the new
        // distance. The selection Android reports when the spinner is first laid out reaches
        // onStopButton while the display still reads "0:00.00", so it records nothing.
        this.distance = adapterView.getAdapter().getItem(i).toString();
        
        this.onStopButton();
    }
    

    public void onStopButton()
    {
        //"m/s" , se agregó para dar formato a la salida
       
         
        String time = chrono.getText().toString();
        float fl_time = chrono.getTimeElapsed(); //tiempo para calcular distancia
        float realTime = chrono.getRealTimeElapsed();
        chrono.getFormatedTimeElapsed(1.0);
        // Only a time other than the idle text counts as a trial, so spinner changes and repeated
        // stops do not add empty rows.
        if(!time.equalsIgnoreCase("") && !time.equalsIgnoreCase("0:00.00"))
        {
            this.time_lay.setVisibility(View.VISIBLE);
            this.time_trial_lst.setVisibility(View.VISIBLE);
            this.calc_btn.setVisibility(View.VISIBLE);;
            // Trial numbers follow the adapter count, so after three trials the next one is "4".
            // Reset does not clear the lists, so numbering carries on across resets.
            int next = list_adapter.getCount() + 1;
            // The speed uses the distance selected at this moment. If no label matches,
            // calculateSpeed returns an empty string and the entry reads " m/s".
            String dist = calculateSpeed(distance, fl_time) +" m/s";
            ListItem li = new ListItem(String.valueOf(next),time ); 
            data.add(li);
            // data and data_dist grow together, so entry n of each list describes the same trial.
            ListItem li_d = new ListItem(String.valueOf(next),dist ); 
            data_dist.add(li_d);
            list_adapter.notifyDataSetChanged();
            
            time_trial_txt.setText(time);
        }
        
        // The chronometer is rebased, stopped and set back to the idle text whether or not a trial
        // was recorded.
        chrono.setBase(SystemClock.elapsedRealtime());
        chrono.stop();
        this.chrono.setText("0:00.00");
        
        reset_btn.setImageBitmap(reset_enabled);
        go_btn.setImageBitmap(go_start);
        go_started = false;
    }
    public void onStartButton()
    {
        this.time_lay.setVisibility(View.INVISIBLE);
        this.time_trial_lst.setVisibility(View.INVISIBLE);
        this.calc_btn.setVisibility(View.INVISIBLE);;
       
        go_btn.setImageBitmap(go_stop);
        reset_btn.setImageBitmap(reset_disabled);
        // Rebasing to the current time makes each trial start from zero.
        chrono.setBase(SystemClock.elapsedRealtime());
        chrono.start();
        go_started = true;
    }

    private void onResetButton()
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reset_timer_dialog);
        ok_btn = dialog.findViewById(R.id.ok_btn);
        curr_session_btn = (ImageView)dialog.findViewById(R.id.cont_session_btn);
        // Continue session only closes the dialog; the timer and the lists stay as they are.
        curr_session_btn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

       
        ok_btn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v) 
            {
                // Confirming hides the results and stops the chronometer but leaves data and
                // data_dist intact. Those trials still reach the results screen if calculate is
                // pressed after a later trial.
                dialog.dismiss();
                
                time_lay.setVisibility(View.INVISIBLE);
                time_trial_lst.setVisibility(View.INVISIBLE);
                calc_btn.setVisibility(View.INVISIBLE);;
                go_btn.setImageBitmap(go_start);
                chrono.stop();
                chrono.setText("0:00.00");
                reset_btn.setImageBitmap(reset_disabled);
                go_started = false;
            }
        });

        dialog.show();
        
    }
    
    /**
     * The setters must run before the transaction, because ResultsTimerFragment reads these values
     * from the activity in its onCreateView. The lists are passed as the same objects, so later
     * changes to them would show there too.
     */
    private void onCalculateButton()
    {
        ((TimerActivity) getActivity()).setTimer_data(data);
        ((TimerActivity) getActivity()).setDistance_data(data_dist);
        ((TimerActivity) getActivity()).setDistance(distance);
        ResultsTimerFragment results_fragment = new ResultsTimerFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // No back stack entry is added, so back does not return to this fragment.
        fragmentTransaction.replace(R.id.content_frame, results_fragment);
        fragmentTransaction.commit();          

    
    }
  
    /**
     * Keeps whole minutes and seconds only, so 59999 ms gives 59 s and "00:59"; the fraction of a
     * second is dropped.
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

    @Override
    public void onNothingSelected(AdapterView<?> parent) 
    {
        
    }
    
    
    /**
     * On volume up, toggles the timer the same way the go button does, and reports every key code
     * as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
           if(go_started )
           {
               onStopButton();     
           }
           else
           {
               onStartButton();     
           }
               
        }
        return true;
        
    }
    /**
     * Speed text over the labelled distance in metres: 3, 4 or 5, and 10 feet as 3.048. An unknown
     * label gives an empty string.
     */
    private String calculateSpeed(String ini,float time)
    {
        String speed = "";

        // The four checks are separate ifs, and the labels differ, so at most one of them matches;
        // a null ini matches none. For example, " 10 Feet" passes 3.048, the number of metres in
        // ten feet.
        if(this.distance_list.get(0).equals(ini))
        {
           speed =  this.chrono.getFormatedTimeElapsed(3.0);
        }
        if(this.distance_list.get(1).equals(ini))
        {
           speed =  this.chrono.getFormatedTimeElapsed(4.0);
        }
        if(this.distance_list.get(2).equals(ini))
        {
           speed =  this.chrono.getFormatedTimeElapsed(5.0);
        }
        if(this.distance_list.get(3).equals(ini))
        {
           speed =  this.chrono.getFormatedTimeElapsed(3.048);
        }
        
        // speed is already a String, so this returns it unchanged.
        return String.valueOf(speed);
           
    }

    /**
     * @return the go_started
     */
    public boolean isGo_started() {
        return go_started;
    }

    /**
     * @param go_started the go_started to set
     */
    public void setGo_started(boolean go_started) {
        // Setting this flag neither starts nor stops the chronometer; it only changes what the
        // next go press or volume-up press does.
        this.go_started = go_started;
    }

    
}
