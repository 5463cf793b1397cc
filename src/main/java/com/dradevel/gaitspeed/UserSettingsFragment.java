/*
 * Shows user settings and writes them to AppPreferences as they change. A protection toggle and a
 * "cognito" toggle are each drawn as an off/on pair of image views; one listener per pair swaps
 * their visibility and flips a flag. The protection flag and a code typed into a text field are
 * saved, while cognito lives only in this instance and starts false on each view creation. The
 * distance spinner saves every selection as the default distance that the timer screen preselects.
 */
package com.dradevel.gaitspeed;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.dradevel.gaitspeed.local.AppPreferences;

import java.util.ArrayList;

public class UserSettingsFragment extends Fragment implements AdapterView.OnItemSelectedListener{
	private ImageView pass_prot_iv;
	private ImageView pass_prot_on_iv;
	private AppPreferences mPreferences;
	private Spinner timer_spinner;
	private ArrayList<String> distance_list;
	private ListView time_trial_lst;
	private String distance;
	private String dist;
	private EditText code_txt;
	/**
	 * Loaded from preferences in onCreateView, then kept in step with the stored flag by the
	 * toggle listener.
	 */
	private boolean pass_protected;
	private boolean is_protected;
	private boolean cognito;
	private ImageView cognito_iv;
	private ImageView cognito_on_iv;
	private String pass_word;
	/**
	 * Turning protection off also clears the stored code and the field; turning it on saves only
	 * the flag, and the code is saved later by the text watcher.
	 */
	private View.OnClickListener mPassProtectedListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(pass_protected == false){
				pass_prot_iv.setVisibility(View.INVISIBLE);
				pass_prot_on_iv.setVisibility(View.VISIBLE);
				pass_protected = true;
				mPreferences.setCodeProtected(pass_protected);
				mPreferences.setCodeProtected(true);
				// setActivated changes only the view's activated state; the field stays editable
				// either way.
				code_txt.setActivated(pass_protected);
			}
			else{
				pass_prot_iv.setVisibility(View.VISIBLE);
				pass_prot_on_iv.setVisibility(View.INVISIBLE);
				pass_protected = false;
				mPreferences.setCodeProtected(pass_protected);
				mPreferences.setCodePassword("");
				// This setText fires the watcher, but the cleared text is not four long, so
				// nothing is stored again.
				code_txt.setText(mPreferences.getCodePassword());
				code_txt.setActivated(pass_protected);
			}
		}
	};
	private View.OnClickListener mCognitoListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(cognito == false){
				cognito_iv.setVisibility(View.INVISIBLE);
				cognito_on_iv.setVisibility(View.VISIBLE);
				cognito = true;
			}
			else{
				cognito_iv.setVisibility(View.VISIBLE);
				cognito_on_iv.setVisibility(View.INVISIBLE);
				cognito = false;
			}
		}
	};




	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_user, container, false);
		mPreferences = new AppPreferences(getActivity());
		pass_protected = mPreferences.isCodeProtected();
        pass_word = mPreferences.getCodePassword();
		pass_prot_iv = (ImageView) rootView.findViewById(R.id.pass_prot_iv);
		pass_prot_on_iv = (ImageView) rootView.findViewById(R.id.pass_prot_on_iv);
		pass_prot_iv.setOnClickListener(mPassProtectedListener);
		pass_prot_on_iv.setOnClickListener(mPassProtectedListener);

		cognito_iv = (ImageView) rootView.findViewById(R.id.cognitio_iv);
		cognito_on_iv = (ImageView) rootView.findViewById(R.id.cognitio_on_iv);
		cognito_iv.setOnClickListener(mCognitoListener);
		cognito_on_iv.setOnClickListener(mCognitoListener);
		cognito = false;

		this.code_txt = (EditText)rootView.findViewById(R.id.code_et);
		this.code_txt.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
                // Only an exact length of 4 is saved, whatever the toggle state, so shorter or
                // longer text leaves the previous stored code in place.
                int len = s.length();
                // store the code once all four digits are entered
                if(len == 4) {
                        mPreferences.setCodePassword(s.toString());
                }
            }
            public void beforeTextChanged(CharSequence s, int start, 
                int count, int after){} 
            public void onTextChanged(CharSequence s,int start,int before,int count){}
        });
		
		if(pass_protected){
			pass_prot_iv.setVisibility(View.INVISIBLE);
			pass_prot_on_iv.setVisibility(View.VISIBLE);
			// Filling the field runs the watcher, which stores the same four-character code again.
			code_txt.setText(mPreferences.getCodePassword());
		}
		else{
			pass_prot_iv.setVisibility(View.VISIBLE);
			pass_prot_on_iv.setVisibility(View.INVISIBLE);
		}

		timer_spinner = (Spinner) rootView.findViewById(R.id.spinner_time_settings);
		distance_list = new ArrayList<String>();
		distance_list.add(" 3 Meters");
		distance_list.add(" 4 Meters");
		distance_list.add(" 5 Meters");
		distance_list.add(" 10 Feet");

		CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.custom_spinner, distance_list);
		timer_spinner.setAdapter(dataAdapter);
		timer_spinner.setOnItemSelectedListener(this);
    	// The preselection is delivered to onItemSelected, which writes the same default back to
    	// preferences.
    	dist = mPreferences.getDefaultDistance();
    	if(dist!=null){
    		timer_spinner.setSelection(dataAdapter.getPosition(dist));
    	}

		return rootView;
	}
	private void ShowPatientInfoActivity(int new_position) {
		Bundle mBundle = new Bundle();
		// The bundle passed is empty; new_position is not used.
		AppPreferences.startActivity(this.getActivity(), PatientInfoActivity.class, mBundle);
	}

	private void ShowTimerActivity() {
		Bundle mBundle = new Bundle();
		// Finishes the host first, then starts TimerActivity from the application context with an
		// empty bundle.
		getActivity().finish();
		AppPreferences.startActivity(this.getActivity().getApplicationContext(), TimerActivity.class, mBundle);
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		this.distance = adapterView.getAdapter().getItem(position).toString();
		// Every selection, including the preselection from onCreateView, overwrites the stored
		// default, so the timer screen opens on the last distance chosen here.
		mPreferences.setDefaultDistance(distance);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parentView) {
	}



}
