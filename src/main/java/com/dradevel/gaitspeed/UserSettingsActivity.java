/*
 * Shows UserSettingsFragment in content_frame each time the activity is created, on top of what
 * BaseDrawerMainActivity sets up.
 */
package com.dradevel.gaitspeed;

import android.os.Bundle;

/**
 * Hosts UserSettingsFragment.
 */
public class UserSettingsActivity extends BaseDrawerMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(R.id.content_frame, new UserSettingsFragment()).commit();
    }
}
