/*
 * Checks the saved-test screens end to end on Robolectric. Before each test, saveTwoTests writes
 * two tests straight into LocalDB: fresh, which has trials 1 and 2, and edited, which is renamed
 * Mrs B. The helpers reach each screen the way a user does, from the main screen's history button
 * through HistoryActivity to PatientInfoActivity. The tests check what each list shows, where the
 * code dialog and the edit screen lead, and what the database holds afterwards.
 */
package com.dradevel.gaitspeed;

import static com.dradevel.gaitspeed.Drive.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.Intent;
import android.content.UriMatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevel.gaitspeed.local.AppPreferences;
import com.dradevel.gaitspeed.local.History;
import com.dradevel.gaitspeed.local.HistoryDetail;
import com.dradevel.gaitspeed.local.LocalDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private MainActivity main;
    private LocalDB db;
    /** Saved and never edited, with two trials. */
    private int fresh;
    /** Saved, then renamed. */
    private int edited;

    @Before
    public void saveTwoTests() {
        // MainActivity is started first because the tests reach the database only through its
        // static getLocalDB, and they read it right after the launch.
        main = Drive.launch();
        db = MainActivity.getLocalDB();
        db.saveHistory(new History(0, "10/01/2026 10:00", " 4 Meters", "2026-01-10 10:00:00", ""));
        // Id 0 is passed on save and the stored id is read back here, so fresh holds the id the
        // database gave the row.
        fresh = db.GetLastInsertedHistory();
        db.saveHistoryDetail(new HistoryDetail(0, fresh, "1", "01.20 m/s", "2026-01-10 10:00:00", ""));
        db.saveHistoryDetail(new HistoryDetail(0, fresh, "2", "12.50 m/s", "2026-01-10 10:00:00", ""));
        db.saveHistory(new History(0, "09/01/2026 09:00", " 3 Meters", "2026-01-09 09:00:00", ""));
        edited = db.GetLastInsertedHistory();
        // Only the description is set here, and this rename is what keeps edited out of the
        // never-edited list that history(false) shows.
        db.updateHistoryQuery(new History(edited, "Mrs B", null, null, null));
    }

    private HistoryActivity history(boolean isEdited) {
        main.findViewById(R.id.histo_btn).performClick();
        // The main screen's button starts HistoryActivity with edited false, so the extra is
        // overwritten here to let either list be opened. The screen is then built from that intent
        // by hand.
        Intent intent = shadowOf(main).getNextStartedActivity().putExtra("edited", isEdited);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        Drive.idle();
        return activity;
    }

    private static String rowText(ListView list, int position) {
        // A null convertView makes the adapter build a new row, and CustomListHistoryAdapter fills
        // that row's last_trial_txt with the test's description.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.last_trial_txt)).getText().toString();
    }

    private PatientInfoActivity patientInfo() {
        // The never-edited list holds only fresh, so tapping row 0 always opens fresh.
        ListView list = (ListView) history(false).findViewById(R.id.time_trial_histo_lst);
        shadowOf(list).performItemClick(0);
        return Drive.next(PatientInfoActivity.class);
    }

    private Fragment shown(PatientInfoActivity activity) {
        // Tells the view fragment from the edit fragment, since both are shown in content_frame.
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * The never-edited list shows only fresh. The full list shows Mrs B before fresh, although her
     * saved date is a day earlier. Tapping fresh's row sends its id and description on as id_histo
     * and id_desc.
     */
    @Test
    public void historyListsNeverEditedTestsOrAllNewestFirstAndOpensThem() {
        ListView list = (ListView) history(false).findViewById(R.id.time_trial_histo_lst);
        assertEquals(1, list.getCount());
        assertEquals("10/01/2026 10:00", rowText(list, 0));

        HistoryActivity all = history(true);
        list = (ListView) all.findViewById(R.id.time_trial_histo_lst);
        assertEquals(2, list.getCount());
        assertEquals("Mrs B", rowText(list, 0));
        assertEquals("10/01/2026 10:00", rowText(list, 1));

        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PatientInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(fresh, open.getIntExtra("id_histo", 0));
        assertEquals("10/01/2026 10:00", open.getStringExtra("id_desc"));

        // The history screen's new-test button leads to the timer.
        click(all, R.id.new_test_btn);
        Drive.next(TimerActivity.class);
    }

    /**
     * Each trial row shows its position and speed, and the stored 01.20 m/s is shown as 1.20 m/s.
     * The delete icon is hidden outside edit mode, and with no code set, edit goes straight to the
     * edit fragment.
     */
    @Test
    public void oneTestShowsItsDateAndTrialsAndLeadsToTimerAndEdit() {
        PatientInfoActivity info = patientInfo();
        assertEquals("10/01/2026 10:00", ((TextView) info.findViewById(R.id.last_trial_txt)).getText().toString());
        ListView trials = (ListView) info.findViewById(R.id.time_trial_histo_lst);
        assertEquals(2, trials.getCount());
        View row = trials.getAdapter().getView(0, null, trials);
        assertEquals("1", ((TextView) row.findViewById(R.id.pos_time_tv)).getText().toString());
        assertEquals("1.20 m/s", ((TextView) row.findViewById(R.id.elapsed_time_tv)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.delete_iv).getVisibility());
        row = trials.getAdapter().getView(1, null, trials);
        assertEquals("12.50 m/s", ((TextView) row.findViewById(R.id.elapsed_time_tv)).getText().toString());

        click(info, R.id.edit_btn);
        assertTrue(shown(info) instanceof PatientInformationEditFragment);

        // The new-test button finishes this screen as it starts the timer.
        info = patientInfo();
        click(info, R.id.new_test_btn);
        assertTrue(info.isFinishing());
        Drive.next(TimerActivity.class);
    }

    /**
     * showPassProtectDialog sets its ok listener after show, so an empty or wrong code leaves the
     * dialog up with the error instead of closing it.
     */
    @Test
    public void codeDialogOpensTheEditScreenOnlyForTheStoredCode() {
        AppPreferences preferences = new AppPreferences(main);
        preferences.setCodeProtected(true);
        preferences.setCodePassword("1234");
        PatientInfoActivity info = patientInfo();
        click(info, R.id.edit_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is the code EditText given to setView.
        EditText code = (EditText) shadowOf(dialog).getView();

        for (String wrong : new String[] {"", "4321"}) {
            code.setText(wrong);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Drive.idle();
            assertTrue(dialog.isShowing());
            assertEquals("Wrong code", code.getError().toString());
            assertTrue(shown(info) instanceof PatientInformationFragment);
        }

        // The stored code dismisses the dialog and opens the edit fragment for fresh.
        code.setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Drive.idle();
        assertFalse(dialog.isShowing());
        Fragment edit = shown(info);
        assertTrue(edit instanceof PatientInformationEditFragment);
        assertEquals(fresh, edit.getArguments().getInt("id_histo"));
    }

    /**
     * In edit mode, tapping a trial removes it from the list only. Leaving through new test saves
     * nothing, while a second tap on edit saves both the new name and the deletion and then
     * returns to the never-edited history.
     */
    @Test
    public void editRenamesDeletesTappedRowsAndSavesOrRestoresWithoutSaving() {
        PatientInfoActivity info = patientInfo();
        click(info, R.id.edit_btn);
        ((EditText) info.findViewById(R.id.edit_histo_et)).setText("Mr A");
        ListView trials = (ListView) info.findViewById(R.id.time_trial_histo_lst);
        shadowOf(trials).performItemClick(0);
        assertEquals(1, trials.getCount());

        click(info, R.id.new_test_btn);
        assertTrue(info.isFinishing());
        // After leaving through new test, the database still holds the old description and both
        // trials.
        assertEquals("10/01/2026 10:00", db.getHistoryById(fresh).getHeader_descripcion());
        assertEquals(2, db.getAllDetailByHistory(fresh).size());

        info = patientInfo();
        click(info, R.id.edit_btn);
        ((EditText) info.findViewById(R.id.edit_histo_et)).setText("Mr A");
        shadowOf((ListView) info.findViewById(R.id.time_trial_histo_lst)).performItemClick(0);
        // This second tap on edit_btn saves the changes and goes to HistoryActivity.
        click(info, R.id.edit_btn);
        assertFalse(Drive.next(HistoryActivity.class).isEdited());
        assertEquals("Mr A", db.getHistoryById(fresh).getHeader_descripcion());
        List<HistoryDetail> left = db.getAllDetailByHistory(fresh);
        assertEquals(1, left.size());
        assertEquals("2", left.get(0).getDetail_position());
        // Once fresh is saved as edited too, no never-edited test is left and both tests count as
        // updated.
        assertTrue(db.GetAllNonUpdatedHistory().isEmpty());
        assertEquals(2, db.GetAllUpdatedHistory().size());
    }

    /**
     * Checks LocalDB queries against the database shipped with the app.
     */
    @Test
    public void localDbReadsAndChecksRowsOnTheBundledSchema() {
        List<History> inserted = db.GetAllInsertedHistory();
        // Fresh comes first in both lists and keeps its stored updatedAt, while edited keeps its
        // new description.
        assertEquals(fresh, inserted.get(0).getHeader_id());
        assertEquals("2026-01-10 10:00:00", inserted.get(0).getHeader_updatedAt());
        assertEquals("Mrs B", inserted.get(1).getHeader_descripcion());
        assertEquals(fresh, db.getAllHistory().get(0).getHeader_id());

        assertTrue(db.ExisteHistory(new History(edited, null, null, null, null)));
        assertFalse(db.ExisteHistory(new History(99, null, null, null, null)));
        // An unknown id gives an empty History rather than null, and an update of that id changes
        // 0 rows.
        assertNull(db.getHistoryById(99).getHeader_descripcion());
        assertEquals(0, db.updateHistoryQuery(new History(99, "x", null, null, null)));

        List<HistoryDetail> details = db.GetDetailHistoryById(fresh);
        assertEquals(2, details.size());
        assertTrue(db.GetDetailHistoryById(edited).isEmpty());
        HistoryDetail first = details.get(0);
        assertTrue(db.ExisteHistoryDetail(first));
        db.deleteHistoryDetailQuery(first);
        assertFalse(db.ExisteHistoryDetail(first));
        assertEquals(1, db.GetDetailHistoryById(fresh).size());
        assertTrue(db.ExisteHistory(new History(fresh, null, null, null, null)));
        // Deleting fresh's last trial also removes fresh itself, so a test goes when its last
        // trial does.
        db.deleteHistoryDetailQuery(details.get(1));
        assertFalse(db.ExisteHistory(new History(fresh, null, null, null, null)));
    }

    @Test
    public void singleItemUrisMatchTheirPatterns() {
        // Each pattern is made relative by removing its content scheme and authority, because
        // addURI takes the authority and the path apart. An id appended to each base URI must then
        // match that pattern's own code.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(History.AUTHORITY, History.CONTENT_ID_URI_PATTERN.toString().replace("content://" + History.AUTHORITY + "/", ""), 1);
        matcher.addURI(HistoryDetail.AUTHORITY, HistoryDetail.CONTENT_ID_URI_PATTERN.toString().replace("content://" + HistoryDetail.AUTHORITY + "/", ""), 2);
        assertEquals(1, matcher.match(ContentUris.withAppendedId(History.CONTENT_ID_URI_BASE, 5)));
        assertEquals(2, matcher.match(ContentUris.withAppendedId(HistoryDetail.CONTENT_ID_URI_BASE, 7)));
    }
}
