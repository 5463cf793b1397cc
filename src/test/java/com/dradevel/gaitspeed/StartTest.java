/*
 * Checks what MainActivity does when it starts. The bundled general.db is copied into the
 * databases folder and opened, and the two buttons start TimerActivity and HistoryActivity. A
 * later start reopens the same database and keeps a backup in private files.
 */
package com.dradevel.gaitspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dradevel.gaitspeed.local.AppPreferences;
import com.dradevel.gaitspeed.local.History;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallCopiesTheDatabaseAndTheButtonsOpenTimerAndHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first test saved gets id 1, so the copied database holds no earlier test rows.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("general.db").exists());
        MainActivity.getLocalDB().saveHistory(new History(0, "t", " 3 Meters", "2026-01-01 10:00:00", ""));
        assertEquals(1, MainActivity.getLocalDB().GetLastInsertedHistory());

        main.findViewById(R.id.start_btn).performClick();
        Intent timer = shadowOf(main).getNextStartedActivity();
        assertEquals(TimerActivity.class.getName(), timer.getComponent().getClassName());

        main.findViewById(R.id.histo_btn).performClick();
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history button asks for the never-edited list, and the main screen stays shown.
        assertFalse(history.getBooleanExtra("edited", true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.start_btn).getVisibility());

        // startActivityFragment also starts HistoryActivity when it is given null extras.
        AppPreferences.startActivityFragment(main, HistoryActivity.class, null, HistoryTimerFragment.class);
        assertEquals(HistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartOpensTheSavedDatabaseAndBacksItUpInPrivateStorage() {
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.getLocalDB().saveHistory(new History(0, "t", " 3 Meters", "2026-01-01 10:00:00", ""));

        // The second start keeps the row saved after the first start, so the database is reopened
        // and not copied over again.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, MainActivity.getLocalDB().GetLastInsertedHistory());
        // A copy of the database is also kept in the app's files folder.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "general.db").exists());
    }
}
