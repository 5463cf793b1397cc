/*
 * Checks the navigation drawer and the settings screen. The drawer test opens TimerActivity from
 * the main screen, checks the drawer's eight rows, opens and closes it through the action item,
 * and taps entries to see which screen each starts. The settings tests follow the code protection
 * and the default distance from UserSettingsActivity into AppPreferences, then on into
 * TimerActivity's spinner and the code dialog, and they flip the two-image toggles.
 */
package com.dradevel.gaitspeed;

import static com.dradevel.gaitspeed.Drive.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dradevel.gaitspeed.adapter.DrawerItem;
import com.dradevel.gaitspeed.local.AppPreferences;
import com.dradevel.gaitspeed.local.History;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsDrawerTest {

    private static TimerActivity timer() {
        // The timer is reached as a user reaches it, by tapping start on the main screen.
        click(Drive.launch(), R.id.start_btn);
        return Drive.next(TimerActivity.class);
    }

    private static void pick(BaseDrawerMainActivity screen, int position) {
        // Taps a drawer row, then runs the work that the tap queued.
        shadowOf((ListView) screen.findViewById(R.id.right_drawer)).performItemClick(position);
        Drive.idle();
    }

    private static void toggleDrawer(Activity screen) {
        // The menu is built as the system would build it before an item can be chosen. Choosing
        // action_websearch must report the tap as handled and start the drawer's slide.
        screen.onCreateOptionsMenu(new RoboMenu(screen));
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_websearch)));
        slide(screen);
    }

    /** Runs the drawer's slide: each frame's scroll step, which Robolectric's windows don't draw. */
    private static void slide(Activity screen) {
        // Twenty steps of 50 ms give the slide one second of clock, and each step runs the scroll
        // step that a drawn frame would run.
        for (int i = 0; i < 20; i++) {
            Drive.advance(50);
            screen.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void drawerOpensAndClosesAndItsEntriesOpenTheirScreens() {
        TimerActivity timer = timer();
        ListView entries = (ListView) timer.findViewById(R.id.right_drawer);
        // The null titles are the two header rows, which have an image and no title.
        String[] titles = {null, "History", "Patient info", "Timer", null, "User settings", "Help", "Contact"};
        assertEquals(titles.length, entries.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((DrawerItem) entries.getItemAtPosition(i)).getTitle());
        }

        DrawerLayout drawer = (DrawerLayout) timer.findViewById(R.id.drawer_layout);
        toggleDrawer(timer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        // Help closes the drawer, starts no screen and keeps the timer open. The two toggles after
        // it open the drawer and close it again.
        pick(timer, 6);
        slide(timer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertFalse(timer.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        toggleDrawer(timer);
        toggleDrawer(timer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));

        // History finishes the timer and opens the never-edited list, while Patient info opens the
        // full list. Timer and User settings then open their own screens.
        pick(timer, 1);
        assertTrue(timer.isFinishing());
        HistoryActivity history = Drive.next(HistoryActivity.class);
        assertFalse(history.isEdited());
        pick(history, 2);
        history = Drive.next(HistoryActivity.class);
        assertTrue(history.isEdited());
        pick(history, 3);
        timer = Drive.next(TimerActivity.class);
        pick(timer, 5);
        Drive.next(UserSettingsActivity.class);
    }

    @Test
    public void settingsSaveTheCodeAndTheDefaultDistanceThatTimerAndCodeDialogUse() {
        TimerActivity timer = timer();
        pick(timer, 5);
        UserSettingsActivity settings = Drive.next(UserSettingsActivity.class);
        AppPreferences preferences = new AppPreferences(settings);

        // Turning protection on saves it and swaps the off image for the on one.
        click(settings, R.id.pass_prot_iv);
        assertTrue(preferences.isCodeProtected());
        assertEquals(View.VISIBLE, visibility(settings, R.id.pass_prot_on_iv));
        assertEquals(View.INVISIBLE, visibility(settings, R.id.pass_prot_iv));
        ((EditText) settings.findViewById(R.id.code_et)).setText("1234");
        ((Spinner) settings.findViewById(R.id.spinner_time_settings)).setSelection(3);
        // Spinner position 3 is saved as the default distance, labelled " 10 Feet".
        Drive.idle();
        assertEquals(" 10 Feet", preferences.getDefaultDistance());

        // A new timer starts with the saved distance selected.
        click(Drive.launch(), R.id.start_btn);
        timer = Drive.next(TimerActivity.class);
        assertEquals(3, ((Spinner) timer.findViewById(R.id.spinner_time)).getSelectedItemPosition());

        MainActivity.getLocalDB().saveHistory(new History(0, "10/01/2026 10:00", " 10 Feet", "2026-01-10 10:00:00", ""));
        // The test is opened straight from an intent that carries only id_histo, and the code
        // typed in settings must open its edit screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientInfoActivity.class)
                .putExtra("id_histo", MainActivity.getLocalDB().GetLastInsertedHistory());
        PatientInfoActivity info = Robolectric.buildActivity(PatientInfoActivity.class, intent).setup().get();
        Drive.idle();
        click(info, R.id.edit_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Drive.idle();
        assertTrue(info.getFragmentManager().findFragmentById(R.id.content_frame) instanceof PatientInformationEditFragment);
    }

    /**
     * A code shorter than four characters is not saved, and four characters replace the stored
     * code. Turning protection off empties both the preference and the field.
     */
    @Test
    public void codeKeepsOnlyFourCharactersAndTurningProtectionOffClearsIt() {
        AppPreferences preferences = new AppPreferences(Drive.launch());
        preferences.setCodeProtected(true);
        preferences.setCodePassword("1234");
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        Drive.idle();
        EditText code = (EditText) settings.findViewById(R.id.code_et);
        assertEquals("1234", code.getText().toString());
        assertEquals(View.VISIBLE, visibility(settings, R.id.pass_prot_on_iv));

        code.setText("567");
        assertEquals("1234", preferences.getCodePassword());
        code.setText("5678");
        assertEquals("5678", preferences.getCodePassword());

        click(settings, R.id.pass_prot_on_iv);
        assertFalse(preferences.isCodeProtected());
        assertEquals("", preferences.getCodePassword());
        assertEquals("", code.getText().toString());
        assertEquals(View.VISIBLE, visibility(settings, R.id.pass_prot_iv));
    }

    /**
     * Each tap hides the cognitio image that is shown and shows the other one.
     */
    @Test
    public void cognitoTogglesItsTwoImages() {
        Drive.launch();
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        Drive.idle();
        assertEquals(View.INVISIBLE, visibility(settings, R.id.cognitio_on_iv));
        click(settings, R.id.cognitio_iv);
        assertEquals(View.VISIBLE, visibility(settings, R.id.cognitio_on_iv));
        assertEquals(View.INVISIBLE, visibility(settings, R.id.cognitio_iv));
        click(settings, R.id.cognitio_on_iv);
        assertEquals(View.VISIBLE, visibility(settings, R.id.cognitio_iv));
    }
}
