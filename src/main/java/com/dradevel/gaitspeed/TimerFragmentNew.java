/*
 * Times walking trials over a distance picked from a spinner, keeping each finished time as a
 * numbered row in a list. The go button toggles between onStartButton and onStopButton based on
 * go_started. onStopButton records the chronometer's displayed text as a new row unless it reads
 * zero, then resets the display. Picking a distance also runs onStopButton, so changing distance
 * mid-trial records that trial. The calculate button shows a dialog and passes the trial list and
 * distance to the hosting TimerActivity.
 */
package com.dradevel.gaitspeed;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradevel.gaitspeed.local.AppPreferences;
import com.dradevel.gaitspeed.util.Dialogs;

import java.util.ArrayList;

public class TimerFragmentNew extends Fragment implements AdapterView.OnItemSelectedListener{
	private Spinner timer_spinner;
	private Chronometer chrono;
	private ImageView go_btn;
	private ImageView reset_btn;
	private static ImageView curr_session_btn;
	private ImageView calc_btn;
	private static View ok_btn;
	private TextView time_trial_txt;
	private ListView time_trial_lst;
	private ArrayList<String> distance_list;
	private Bitmap reset_enabled;
	private Bitmap reset_disabled;
	private Bitmap go_start;
	private Bitmap go_stop;
	private CustomListAdapter list_adapter;
	private ArrayList<ListItem> data;
	private LinearLayout time_lay;
	private Button btnClosePopup;
	private Button btnSavePopup;
	private PopupWindow pwindo;
	private String distance;
	/**
	 * True only between onStartButton and the next stop or reset; the go button and nothing else
	 * reads it to choose start or stop.
	 */
	private boolean go_started = false;
	long elapsedTime = 0;
	String currentTime = "";
	long startTime = SystemClock.elapsedRealtime();
	Boolean resume = false;
	private AppPreferences mPreferences;
	private String dist;
	/**
	 * Hides the result row, the list and the calculate button until the first trial is recorded,
	 * and decodes the four bitmaps that the handlers swap into the go and reset buttons.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_timer, container, false);
		mPreferences = new AppPreferences(getActivity());
		timer_spinner = (Spinner) rootView.findViewById(R.id.spinner_time);
		distance_list = new ArrayList<String>();
		// The preselection lookup below compares the stored default with these labels, so the
		// leading space and wording must match the list in the settings screen.
		distance_list.add(" 3 Meters");
		distance_list.add(" 4 Meters");
		distance_list.add(" 5 Meters");
		distance_list.add(" 10 Feet");

		CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.custom_spinner, distance_list);
		timer_spinner.setAdapter(dataAdapter);
		timer_spinner.setOnItemSelectedListener(this);

		time_lay = (LinearLayout) rootView.findViewById(R.id.last_trial_layout);
		time_trial_txt = (TextView) rootView.findViewById(R.id.last_trial_txt);
		time_trial_lst = (ListView) rootView.findViewById(R.id.time_trial_lst);
		time_lay.setVisibility(View.INVISIBLE);
		time_trial_lst.setVisibility(View.INVISIBLE);

		chrono = (Chronometer) rootView.findViewById(R.id.chronometer1);
		chrono.setText("0:00:00");

		calc_btn = (ImageView) rootView.findViewById(R.id.calculate_iv);
		calc_btn.setOnClickListener(mGoButtonListener);
		calc_btn.setVisibility(View.INVISIBLE);

		go_btn = (ImageView) rootView.findViewById(R.id.go_timer_iv);
		go_btn.setOnClickListener(mGoButtonListener);

		reset_btn = (ImageView) rootView.findViewById(R.id.reset_btn_iv);
		reset_btn.setOnClickListener(mGoButtonListener);

		reset_enabled = BitmapFactory.decodeResource(getResources(), R.drawable.reset_enabled);
		reset_disabled = BitmapFactory.decodeResource(getResources(), R.drawable.reset_disabled);
		go_start = BitmapFactory.decodeResource(getResources(), R.drawable.go_btn);
		go_stop = BitmapFactory.decodeResource(getResources(), R.drawable.stop_btn);
		
		data = new ArrayList<ListItem>();
		list_adapter = new CustomListAdapter(getActivity(), R.layout.list_item, data);
		time_trial_lst.setAdapter(list_adapter);
		// distance is assigned only in onItemSelected, so until a selection is delivered it stays
		// null and onCalculateButton would pass null.
		dist = mPreferences.getDefaultDistance();
    	if(dist!=null){
    		timer_spinner.setSelection(dataAdapter.getPosition(dist));
    	}
		return rootView;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		this.distance = adapterView.getAdapter().getItem(position).toString();
		// Stopping here ends a running trial and records it under the earlier distance; when
		// nothing is running, the display reads "0:00:00", so no row is added.
		onStopButton();
	}


	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	private View.OnClickListener mGoButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.go_timer_iv:
				if (go_started == false){
					onStartButton();
				}
				else{
					onStopButton();
				}
				resume = true;
				break;
			case R.id.reset_btn_iv:
				onResetButton();
				resume = false;
				break;

			case R.id.calculate_iv:
				onCalculateButton();
				resume = false;
			}
		}
	};
	/**
	 * Reads the time from the chronometer's text rather than computing it, so the row holds
	 * exactly what was on screen.
	 */
	public void onStopButton(){
		String time = chrono.getText().toString();
		// Empty or "0:00:00" text means nothing was timed, so the reset below runs without adding
		// a row.
		if(!time.equalsIgnoreCase("")){
			if(!time.equalsIgnoreCase("0:00:00")){
				time_lay.setVisibility(View.VISIBLE);
				time_trial_lst.setVisibility(View.VISIBLE);
				calc_btn.setVisibility(View.VISIBLE);
				// Rows are numbered from the adapter count: with two trials listed, the new row is
				// labelled "3".
				int next = list_adapter.getCount()+1;
				ListItem li = new ListItem(String.valueOf(next), time);
				data.add(li);
				list_adapter.notifyDataSetChanged();
				time_trial_txt.setText(time);
			}
		}
		// Resetting the base as well as the text makes a later start count from zero.
		chrono.setBase(SystemClock.elapsedRealtime());
		chrono.stop();
		chrono.setText("0:00:00");
		reset_btn.setImageBitmap(reset_disabled);
		go_btn.setImageBitmap(go_start);
		go_started = false;
	}
	/**
	 * Setting the base to now starts the count at zero; pressing start again while running drops
	 * the current time without recording it.
	 */
	public void onStartButton(){
		time_lay.setVisibility(View.INVISIBLE);
		time_trial_lst.setVisibility(View.INVISIBLE);
		calc_btn.setVisibility(View.INVISIBLE);
		go_btn.setImageBitmap(go_stop);
		reset_btn.setImageBitmap(reset_enabled);
		chrono.setBase(SystemClock.elapsedRealtime());
		chrono.start();
		go_started = true;
	}

	/**
	 * Drops the running time without adding a row, but data is not cleared, so earlier trials show
	 * again after the next recorded stop.
	 */
	private void onResetButton(){
		time_lay.setVisibility(View.INVISIBLE);
		time_trial_lst.setVisibility(View.INVISIBLE);
		calc_btn.setVisibility(View.INVISIBLE);
		go_btn.setImageBitmap(go_start);
		chrono.stop();
		chrono.setText("0:00:00");
		reset_btn.setImageBitmap(reset_disabled);
		go_started = false;
	}
	/**
	 * The cast throws ClassCastException if the fragment is hosted by any activity other than
	 * TimerActivity.
	 */
	private void onCalculateButton(){
		final Dialogs mDialog = new Dialogs();
		mDialog.showCalculateTimerDialog(getActivity());
		((TimerActivity) getActivity()).setTimer_data(data);
		((TimerActivity) getActivity()).setDistance(distance);

	}

	/**
	 * Returns minutes and seconds, each zero-padded to two digits; hours are lost to the modulo:
	 * 3,725,000 ms gives 3725 s, 62 min, and prints "02:05".
	 */
	public String formatTime(long millis) {
		long seconds = millis / 1000;
		long minutes = seconds / 60;

		seconds = seconds % 60;
		minutes = minutes % 60;

		String secondsD = String.valueOf(seconds);
		String minutesD = String.valueOf(minutes);

		if (seconds < 10)
			secondsD = "0" + seconds;

		if (minutes < 10)
			minutesD = "0" + minutes;

		String output = minutesD + ":" + secondsD;
		return output;
	}

	/**
	 * Returning true reports every key as handled, including unrelated ones.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume down while idle only resets the display; volume up while running restarts from
		// zero without recording.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){ // Vol down - Stop the Timer
			onStopButton();
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){ // Vol up - Start the Timer
            onStartButton();
        }
        return true;  
    } 

	
}
