package com.dradevel.gaitspeed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dradevel.gaitspeed.local.History;

import java.util.ArrayList;

/**
 * Lists saved tests, one row a test showing its description (the save date unless renamed).
 */
public class CustomListHistoryAdapter extends ArrayAdapter<History> {

	public CustomListHistoryAdapter(Context context, int resource, ArrayList<History> data) {
		// last_trial_txt is the field the base adapter fills with toString().
		super(context, resource, R.id.last_trial_txt, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds only while the row layout's root is that TextView itself.
		TextView view = (TextView) super.getView(position, convertView, parent);
		// Replaces the toString() text set by the base adapter.
		view.setText(getItem(position).getHeader_descripcion());
		return view;
	}
}
