package com.dradevel.gaitspeed;

import android.app.Fragment;
import android.os.Bundle;

/**
 * Hosts PatientInformationFragment, handing on the intent's "id_histo" and "id_desc" as its
 * arguments.
 */
public class PatientInfoActivity extends BaseDrawerMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = new PatientInformationFragment();
        // Extras pass through unchanged. An intent without extras gives the fragment null
        // arguments.
        fragment.setArguments(getIntent().getExtras());
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
