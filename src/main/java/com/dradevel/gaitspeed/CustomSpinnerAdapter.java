package com.dradevel.gaitspeed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter for the distance labels; each row is the given TextView layout.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

	public CustomSpinnerAdapter(Context context, int resource, ArrayList<String> data) {
		// No field id is passed, so the resource's root must be a TextView.
		super(context, resource, data);
	}
}
