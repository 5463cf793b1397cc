/*
 * Robolectric tests that drive the gait-speed timer screen through its UI. Before each test, start
 * is tapped on the launched screen to reach the timer, which is kept in a shared field. Tests then
 * run trials with go taps and clock advances, and check the chronometer text, the numbered trial
 * rows, the calculate button, the speeds per distance and the saved history rows. They also cover
 * volume and back keys, pause and resume, the reset dialog and the calculate dialog.
 */
package com.dradevel.gaitspeed;

import static com.dradevel.gaitspeed.Drive.advance;
import static com.dradevel.gaitspeed.Drive.click;
import static com.dradevel.gaitspeed.Drive.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradevel.gaitspeed.local.History;
import com.dradevel.gaitspeed.local.HistoryDetail;
import com.dradevel.gaitspeed.local.LocalDB;
import com.dradevel.gaitspeed.util.Dialogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    /**
     * Set again by openTimer before each test, and every helper below reads its views from it.
     */
    private TimerActivity timer;

    @Before
    public void openTimer() {
        // Tapping start on the launched screen opens the timer, and Drive.next then gives back
        // that started TimerActivity.
        click(Drive.launch(), R.id.start_btn);
        timer = Drive.next(TimerActivity.class);
    }

    /**
     * One full trial: the first go tap starts the clock, millis of test time pass, and the second
     * tap stops and records it.
     */
    private void trial(long millis) {
        click(timer, R.id.go_timer_iv);
        advance(millis);
        click(timer, R.id.go_timer_iv);
    }

    /**
     * The running flag isGo_started is kept by the fragment in content_frame, so tests query it
     * there rather than on the activity.
     */
    private TimerFragment fragment() {
        return (TimerFragment) timer.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String text(int id) {
        return ((TextView) timer.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return timer.findViewById(id).getVisibility();
    }

    @Test
    public void goStartsAndStopsTheClockAndRecordsNumberedTrials() {
        Spinner distances = (Spinner) timer.findViewById(R.id.spinner_time);
        // Four distance choices, the last being " 10 Feet"; calculate stays hidden until a trial
        // has been recorded.
        assertEquals(4, distances.getCount());
        assertEquals(" 10 Feet", distances.getItemAtPosition(3));
        assertEquals(View.INVISIBLE, visibility(R.id.calculate_iv));

        click(timer, R.id.go_timer_iv);
        advance(1230);
        // 1230 ms is shown as minutes:seconds.hundredths, so 0:01.23.
        assertEquals("0:01.23", text(R.id.chronometer1));
        assertTrue(fragment().isGo_started());
        click(timer, R.id.go_timer_iv);

        // Stopping zeroes the chronometer, moves the time to the last-trial text, shows calculate
        // and adds a row numbered 1.
        assertFalse(fragment().isGo_started());
        assertEquals("0:00.00", text(R.id.chronometer1));
        assertEquals("0:01.23", text(R.id.last_trial_txt));
        assertEquals(View.VISIBLE, visibility(R.id.calculate_iv));
        assertEquals("1", row(timer, R.id.time_trial_lst, 0).getPos());
        assertEquals("0:01.23", row(timer, R.id.time_trial_lst, 0).getTitulo());

        // 62500 ms is 1 min 2.5 s, shown as 1:02.50, and the new row is numbered 2.
        trial(62500);
        assertEquals("2", row(timer, R.id.time_trial_lst, 1).getPos());
        assertEquals("1:02.50", text(R.id.last_trial_txt));
    }

    @Test
    public void calculateShowsEachSpeedAndSaveWritesTheTestAndOpensHistory() {
        trial(2500);
        trial(4000);
        click(timer, R.id.calculate_iv);
        // At the default 3 meters, 3 / 2.5 s = 1.20 m/s and 3 / 4.0 s = 0.75 m/s, with the whole
        // part padded to two digits.
        assertEquals("01.20 m/s", row(timer, R.id.time_trial_save_lst, 0).getTitulo());
        assertEquals("00.75 m/s", row(timer, R.id.time_trial_save_lst, 1).getTitulo());

        click(timer, R.id.save_btn);
        HistoryActivity history = Drive.next(HistoryActivity.class);
        assertFalse(history.isEdited());

        LocalDB db = MainActivity.getLocalDB();
        // Exactly one new, not yet updated test is stored, and its created and updated stamps
        // match.
        List<History> tests = db.GetAllNonUpdatedHistory();
        assertEquals(1, tests.size());
        History saved = tests.get(0);
        assertEquals(" 3 Meters", saved.getHeader_distance());
        assertEquals(saved.getHeader_createdAt(), saved.getHeader_updatedAt());
        ListView list = (ListView) history.findViewById(R.id.time_trial_histo_lst);
        assertEquals(saved.getHeader_descripcion(), ((History) list.getAdapter().getItem(0)).getHeader_descripcion());
        // Trial details are looked up by the header id and keep their trial order and the speed
        // text shown before saving.
        List<HistoryDetail> trials = db.getAllDetailByHistory(saved.getHeader_id());
        assertEquals(2, trials.size());
        assertEquals("2", trials.get(1).getDetail_position());
        assertEquals("00.75 m/s", trials.get(1).getDetail_descripcion());
    }

    @Test
    public void volumeUpStartsAndStopsAsGoDoesWhileBackStillLeaves() {
        // Volume up goes straight to onKeyDown and toggles the clock just as a go tap does.
        timer.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(fragment().isGo_started());
        advance(2000);
        timer.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(fragment().isGo_started());
        assertEquals("0:02.00", text(R.id.last_trial_txt));

        // Back is sent as a down and up pair, and finishing shows that key handling still lets
        // back close the screen.
        timer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        timer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(timer.isFinishing());
    }

    @Test
    public void pauseAndResumeKeepTheRecordedTrials() {
        trial(2500);
        // Pause and resume are run through Instrumentation, and idling runs queued work before the
        // list is read.
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(timer);
        system.callActivityOnResume(timer);
        Drive.idle();
        assertEquals("0:02.50", row(timer, R.id.time_trial_lst, 0).getTitulo());
    }

    @Test
    public void stoppingAtZeroRecordsNothing() {
        // Two taps with no time between them give a zero trial, so no row is added and calculate
        // stays hidden.
        click(timer, R.id.go_timer_iv);
        click(timer, R.id.go_timer_iv);
        assertEquals(0, ((ListView) timer.findViewById(R.id.time_trial_lst)).getCount());
        assertEquals(View.INVISIBLE, visibility(R.id.calculate_iv));
    }

    @Test
    public void changingTheDistanceMidTrialRecordsItAtTheNewDistance() {
        click(timer, R.id.go_timer_iv);
        advance(2500);
        ((Spinner) timer.findViewById(R.id.spinner_time)).setSelection(3);
        Drive.idle();
        assertFalse(fragment().isGo_started());
        click(timer, R.id.calculate_iv);
        assertEquals("01.22 m/s", row(timer, R.id.time_trial_save_lst, 0).getTitulo());
    }

    @Test
    public void resetAsksFirstContinueKeepsTheTrialAndOkStopsAndHides() {
        trial(2500);
        // A second trial is left running so the test can check that Continue keeps it going.
        click(timer, R.id.go_timer_iv);
        click(timer, R.id.reset_btn_iv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cont_session_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(fragment().isGo_started());

        click(timer, R.id.reset_btn_iv);
        dialog = ShadowDialog.getLatestDialog();
        // OK stops the clock, zeroes the chronometer and hides both calculate and the trial list.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(fragment().isGo_started());
        assertEquals("0:00.00", text(R.id.chronometer1));
        assertEquals(View.INVISIBLE, visibility(R.id.calculate_iv));
        assertEquals(View.INVISIBLE, visibility(R.id.time_trial_lst));
    }

    @Test
    public void calculateDialogOkShowsTheResults() {
        // The dialog is built directly on the timer, and after idling its positive button has
        // swapped content_frame to ResultsTimerFragment.
        new Dialogs().showCalculateTimerDialog(timer);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Drive.idle();
        assertTrue(timer.getFragmentManager().findFragmentById(R.id.content_frame) instanceof ResultsTimerFragment);
    }
}
