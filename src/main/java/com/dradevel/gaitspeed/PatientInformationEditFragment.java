/*
 * Edits one saved history, whose id and description come from the fragment arguments. The
 * description goes into an editable field, and the history's details fill a list with delete
 * icons. Tapping a row only moves that detail from data to the delete queue in memory. Save writes
 * the new description, deletes each queued detail and opens HistoryActivity. Restore reloads the
 * details and finishes the host without writing anything.
 */
package com.dradevel.gaitspeed;

import android.app.Fragment;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevel.gaitspeed.local.AppPreferences;
import com.dradevel.gaitspeed.local.History;
import com.dradevel.gaitspeed.local.HistoryDetail;
import com.dradevel.gaitspeed.local.LocalDB;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PatientInformationEditFragment extends Fragment {
	
	private LocalDB db;
	private int id_histo;
	private String id_desc;
	private History histo;
	private EditText history_edit;
	private TextView history_text;
	private ImageView restore_btn, save_btn;
	
    private ArrayList<HistoryDetail> data;
    private List<HistoryDetail> histo_det;
    
    private ArrayList<HistoryDetail> delete;
	private CustomListEditAdapter list_adapter;
	private ListView time_trial_lst;
	
	long elapsedTime = 0;
	String currentTime = "";
	long startTime = SystemClock.elapsedRealtime();
	Boolean resume = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_patient_info_edit,
				container, false);
		
		// If the key is missing or 0, id_histo keeps its default 0 and getHistoryById(0) is
		// queried. getArguments() must be non-null here.
		if(getArguments().getInt("id_histo", 0) != 0){
			
			 id_histo = getArguments().getInt("id_histo", 0);
		}
		// The "" default covers a missing key.
		id_desc = (getArguments().getString("id_desc", ""));
		
		time_trial_lst = (ListView) rootView
				.findViewById(R.id.time_trial_histo_lst);
		
		history_text = (TextView) rootView
				.findViewById(R.id.last_trial_txt);
		// The read-only text is hidden and the edit field shown; both get the same description.
		history_text.setVisibility(View.INVISIBLE);
		history_text.setText(id_desc);
		history_edit = (EditText) rootView
				.findViewById(R.id.edit_histo_et);
		history_edit.setVisibility(View.VISIBLE);
		history_edit.setText(id_desc);
		
		restore_btn = (ImageView) rootView
				.findViewById(R.id.new_test_btn);
		restore_btn.setOnClickListener(mRestoreButtonListener);
		
		save_btn = (ImageView) rootView
				.findViewById(R.id.edit_btn);
		save_btn.setOnClickListener(mSaveButtonListener);
		
		db = MainActivity.getLocalDB();
        
        // Kept for UpdateHistory, which calls setHeader_descripcion on it, so it must be non-null
        // when Save is tapped.
        histo = db.getHistoryById(id_histo);
		
		 data = new ArrayList<>();   
		 delete = new ArrayList<>();
		 
		 histo_det = db.getAllDetailByHistory(id_histo);
		 
		 for (HistoryDetail todo : histo_det) {
			 data.add(todo);
		 }
		
		if(data != null ){
			
			list_adapter = new CustomListEditAdapter(getActivity(), R.layout.list_del_item, data, true);
			time_trial_lst.setAdapter(list_adapter);
			
	        time_trial_lst.setOnItemClickListener( new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
	            		// The detail is queued before removal, and removal shifts the later rows.
	            		// With rows A,B,C, tapping 0 queues A and leaves B,C; tapping 0 again
	            		// queues B.
	            		delete.add(data.get(position));
	            		data.remove(position);
	            		// The adapter holds this same list, so notifying redraws it without the
	            		// removed row.
	            		list_adapter.notifyDataSetChanged();  				
	            }
	        });
		}	
		return rootView;
	}
	
	private View.OnClickListener mRestoreButtonListener = new View.OnClickListener() {
		public void onClick(View v){
			
			db = MainActivity.getLocalDB();
			 
			 // No database write happens here; details in the delete queue are never deleted
			 // because the host finishes next.
			 data = new ArrayList<>(); 
			 histo_det = db.getAllDetailByHistory(id_histo);
			
			 for (HistoryDetail todo : histo_det) {
				 data.add(todo);
			 }
			
			list_adapter.notifyDataSetChanged();
			getActivity().finish();
		}
		
	};
	
	private View.OnClickListener mSaveButtonListener = new View.OnClickListener() {
		public void onClick(View v){
			// Order: the description is saved first, then queued details are deleted, then the
			// history screen opens.
			UpdateHistory();
			DeleteHistoItems();
			ShowHistoryActivity();
		}
		
	};

	/**
	 * Issues one delete query per queued detail; an empty queue does nothing. A detail cannot be
	 * queued twice because it leaves data when queued.
	 */
	private void DeleteHistoItems(){
	
		Iterator<HistoryDetail> it = delete.iterator();
		
			while(it.hasNext()){
				HistoryDetail item = it.next();
				db.deleteHistoryDetailQuery(item);
			}
			
		
		
	}
	
	private void UpdateHistory(){	
		
		// The edit field's current text is written even if it was not changed.
		histo.setHeader_descripcion(history_edit.getText().toString());
		db.updateHistoryQuery(histo);
		
	}
	private void ShowHistoryActivity(){
			Bundle mBundle = new Bundle();
			// Unlike the restore button, this path does not call finish() on the host.
			mBundle.putBoolean("edited",false);
			AppPreferences.startActivity(getActivity(), HistoryActivity.class, mBundle);
	}
}
