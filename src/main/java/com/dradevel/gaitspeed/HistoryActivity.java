package com.dradevel.gaitspeed;

import android.os.Bundle;

/**
 * Hosts HistoryTimerFragment; the "edited" extra picks the list it shows.
 */
public class HistoryActivity extends BaseDrawerMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replace keeps a single fragment in content_frame.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, new HistoryTimerFragment()).commit();
    }

    /**
     * true lists every test, false only those never edited.
     */
    public boolean isEdited() {
        // A missing extra reads as false, so a plain start lists only never-edited tests.
        return getIntent().getBooleanExtra("edited", false);
    }
}
