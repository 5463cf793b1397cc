/*
 * Shows one saved history record: its description and the detail rows stored under its id, with
 * buttons to start a new timed test or to edit the record. onCreateView reads the id_histo and
 * id_desc arguments, loads the rows from the shared LocalDB and binds them to the list. Both click
 * listeners then pass the same two values on: to TimerActivity as a new activity, or to
 * PatientInformationEditFragment in the content frame. When the preferences mark the app as code
 * protected, editing goes through the password dialog instead of opening the editor directly.
 */
package com.dradevel.gaitspeed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevel.gaitspeed.local.AppPreferences;
import com.dradevel.gaitspeed.local.HistoryDetail;
import com.dradevel.gaitspeed.local.LocalDB;
import com.dradevel.gaitspeed.util.Dialogs;

import java.util.ArrayList;
import java.util.List;

public class PatientInformationFragment extends Fragment
{
    long elapsedTime = 0;
    String currentTime = "";
    long startTime = SystemClock.elapsedRealtime();
    Boolean resume = false;
    private ImageView new_test_btn;
    private ImageView edit_btn;
    private ListView time_trial_lst;
    private TextView history_text;
    private EditText history_edit;
    private int id_histo;
    private String id_desc;
    private LocalDB db;
    private List<HistoryDetail> histo;
    private CustomListEditAdapter list_adapter;
    private ArrayList<HistoryDetail> data;
    /**
     * Read once from AppPreferences in onCreateView, so a later change to the setting is only seen
     * when the view is created again.
     */
    private boolean pass_protected;
    
    /*****STRING args**********
     * id_histo = id header Historico
     * id_desc = fecha Registrado en Historico
     * 
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {

        View rootView = inflater.inflate(R.layout.fragment_patient_info, container, false);
        
        AppPreferences mPreferences = new AppPreferences(getActivity());
       
        this.pass_protected = mPreferences.isCodeProtected();
        // The fragment must be created with an arguments Bundle. A missing or zero id_histo leaves
        // the field at its default 0, and that 0 is then the id used for the database query and
        // passed on by both buttons.
        if(this.getArguments().getInt("id_histo",0) != 0)
            this.id_histo = this.getArguments().getInt("id_histo",0);
        
        // The description is used twice: shown in the TextView and preloaded into the hidden
        // EditText.
        this.id_desc = this.getArguments().getString("id_desc","");
        this.history_text = (TextView) rootView.findViewById(R.id.last_trial_txt);
        this.history_text.setVisibility(View.VISIBLE);
        this.history_text.setText(this.id_desc);
        this.history_edit = (EditText) rootView.findViewById(R.id.edit_histo_et);
        this.history_edit.setVisibility(View.INVISIBLE);
        this.history_edit.setText(this.id_desc);
        this.time_trial_lst = (ListView) rootView.findViewById(R.id.time_trial_histo_lst);  
        
        this.new_test_btn = (ImageView) rootView.findViewById(R.id.new_test_btn);
        this.new_test_btn.setOnClickListener(mNewTestButtonListener);
        
        this.edit_btn = (ImageView) rootView.findViewById(R.id.edit_btn);
        this.edit_btn.setOnClickListener(mEditButtonListener);
        
        this.db = MainActivity.getLocalDB();
       
        this.data = new ArrayList<HistoryDetail>(); 
        
        // The rows are added one by one to the new data list, so the adapter is bound to that list
        // rather than to the list object the database call returned.
        this.histo = this.db.getAllDetailByHistory(this.id_histo);
        for (HistoryDetail todo : this.histo) 
        {
            this.data.add(todo);
        }  
        if(this.data != null)
        {
            this.list_adapter = new CustomListEditAdapter(this.getActivity(), R.layout.list_del_item, this.data, false);
                    
            this.time_trial_lst.setAdapter(list_adapter);
        }
        
        
        return rootView;
    }

    private View.OnClickListener mNewTestButtonListener = new View.OnClickListener() 
     {
        @Override
        public void onClick(View v) 
        {
            // The timer activity is started before the host activity finishes, so going back from
            // the timer does not return to this screen.
            ShowTimerActivity();
            getActivity().finish();
        }
     };
     
     private View.OnClickListener mEditButtonListener = new View.OnClickListener() 
     {
     
         @Override
         public void onClick(View v) 
         {
             Dialogs dg = new Dialogs();
             // With protection on, the dialog receives the same id and description that the editor
             // would otherwise receive.
             if(pass_protected)
             {
                 dg.showPassProtectDialog(getActivity(), id_histo, id_desc);
             }
             else
             {
                 PatientInformationEditFragment editFragment = new PatientInformationEditFragment();
                 FragmentManager fragmentManager = getActivity().getFragmentManager();
                 Bundle args = new Bundle();
                 args.putInt("id_histo", id_histo);
                 args.putString("id_desc", id_desc);
                 editFragment.setArguments(args);
                 FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                 // Replacing puts the editor in place of this fragment in content_frame; no back
                 // stack entry is added, so back does not return here.
                 fragmentTransaction.replace(R.id.content_frame, editFragment);
                 fragmentTransaction.commit();
             }
             
         }
     }; 
     
    private void ShowTimerActivity()
    {
         Bundle mBundle = new Bundle();
         mBundle.putInt("id_histo", id_histo);
         mBundle.putString("id_desc", id_desc);
         // Started from the application context, with a Bundle that carries the same two keys this
         // fragment reads from its own arguments.
         AppPreferences.startActivity(getActivity().getApplicationContext(), 
                 TimerActivity.class,
                 mBundle
                 );      
         
    }


     
}
