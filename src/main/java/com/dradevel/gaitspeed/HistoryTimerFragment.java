/*
 * Lists saved test histories from the shared LocalDB, loading updated or non-updated records
 * depending on the host HistoryActivity's isEdited(). Tapping a row finishes the host and opens
 * PatientInfoActivity with that history's header id and description. The new-test button finishes
 * the host and opens TimerActivity.
 */
package com.dradevel.gaitspeed;

import android.app.Fragment;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dradevel.gaitspeed.local.AppPreferences;
import com.dradevel.gaitspeed.local.History;
import com.dradevel.gaitspeed.local.LocalDB;

import java.util.ArrayList;
import java.util.List;

public class HistoryTimerFragment extends Fragment{
	
	   private List<History> histo;
	   private ArrayList<History> data;
	   private CustomListHistoryAdapter list_adapter;
	   private LocalDB db;
	   private ListView time_trial_lst;
	   private ImageView new_test_btn;
	   
	   long elapsedTime = 0;
		String currentTime = "";
		long startTime = SystemClock.elapsedRealtime();
		Boolean resume = false;

		private View.OnClickListener mNewTestButtonListener = new View.OnClickListener() {
			public void onClick(View v) {
				ShowTimerActivity();
			}
		};
		@Override
		  public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {
		 
		    View rootView = inflater.inflate(R.layout.fragment_history, container, false);
		    
			time_trial_lst = (ListView) rootView.findViewById(R.id.time_trial_histo_lst);
			
			new_test_btn = (ImageView) rootView.findViewById(R.id.new_test_btn);
			new_test_btn.setOnClickListener(mNewTestButtonListener);
			
			// Static value set by MainActivity.onCreate; it is null if that has not run in this
			// process.
			db = MainActivity.getLocalDB();
			 
			 data = new ArrayList<>(); 
			 //Extraer datos de la bd
			 if(((HistoryActivity) getActivity()).isEdited()){
				 histo = db.GetAllUpdatedHistory();
			 }
			 else{
				 histo = db.GetAllNonUpdatedHistory();
			 }

			 // Rows are copied into an ArrayList because the adapter constructor takes one; each
			 // is also logged.
			 for (History todo : histo) {
				 data.add(todo);
				 Log.d("ToDo", todo.getHeader_id() + " Fecha =" + todo.getHeader_descripcion() + " created =" + todo.getHeader_createdAt());
			 }
			
			if(data != null ){
				
				list_adapter = new CustomListHistoryAdapter(getActivity(), R.layout.list_edit_item, data);
				time_trial_lst.setAdapter(list_adapter);
				
		        time_trial_lst.setOnItemClickListener( new AdapterView.OnItemClickListener() {

		            @Override
		            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		            	// The position indexes data directly because the adapter was built on the
		            	// same list.
		            	ShowPatientInfoActivity(position);
		            }
		        });
			}
		    
		
		    return rootView;
		  }

	private void ShowPatientInfoActivity(int new_position){
		getActivity().finish();
		Bundle mBundle = new Bundle();
		// "id_histo" and "id_desc" are the same keys PatientInformationEditFragment reads from its
		// arguments.
		mBundle.putInt("id_histo",data.get(new_position).getHeader_id());
		mBundle.putString("id_desc",data.get(new_position).getHeader_descripcion());
		AppPreferences.startActivity(getActivity(), PatientInfoActivity.class, mBundle);
	}

	private void ShowTimerActivity(){
		getActivity().finish();
		Bundle mBundle = new Bundle();
		getActivity().finish();
		// The application context is passed here, not the activity.
		AppPreferences.startActivity(getActivity().getApplicationContext(),TimerActivity.class,mBundle);
	}
	
}
