package com.dradevel.gaitspeed.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.dradevel.gaitspeed.PatientInformationEditFragment;
import com.dradevel.gaitspeed.R;
import com.dradevel.gaitspeed.ResultsTimerFragment;
import com.dradevel.gaitspeed.local.AppPreferences;

/**
 * Dialogs that lead to another screen in the activity's content_frame once the user agrees.
 */
public class Dialogs {

	/**
	 * Asks for the code; the stored code opens the edit screen of that test, a wrong or empty one
	 * keeps the dialog open with an error.
	 */
	public void showPassProtectDialog(final Activity activity, final int id_histo, final String id_desc) {
		final EditText code_txt = new EditText(activity);
		code_txt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The positive listener is null here and set after show(). A builder listener would close
		// the dialog on any click, wrong code included.
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.code_hint)
				.setView(code_txt)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
		// getButton gives a button only once the dialog is shown, so this must follow show().
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = code_txt.getText().toString();
				// The empty check comes first, so a stored empty code never opens the edit screen.
				// Turning protection off stores "".
				if (code.isEmpty() || !code.equals(new AppPreferences(activity).getCodePassword())) {
					code_txt.setError(activity.getString(R.string.wrong_code));
					return;
				}
				// Dismissed before the replace, so the dialog does not stay over the edit screen.
				dialog.dismiss();
				Fragment editFragment = new PatientInformationEditFragment();
				Bundle args = new Bundle();
				// Same keys PatientInfoActivity hands on from its intent.
				args.putInt("id_histo", id_histo);
				args.putString("id_desc", id_desc);
				editFragment.setArguments(args);
				activity.getFragmentManager().beginTransaction().replace(R.id.content_frame, editFragment).commit();
			}
		});
	}

	/**
	 * Asks before the trials are turned into results; ok shows ResultsTimerFragment.
	 */
	public void showCalculateTimerDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.calculate_timer)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Runs only on ok. Cancel leaves the current fragment as it is.
						activity.getFragmentManager().beginTransaction().replace(R.id.content_frame, new ResultsTimerFragment()).commit();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
