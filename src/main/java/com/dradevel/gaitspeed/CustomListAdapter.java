package com.dradevel.gaitspeed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists numbered trials: each row shows the item's position and its text (a time or a speed).
 * The list is held by reference, so rows added outside show after notifyDataSetChanged.
 */
public class CustomListAdapter extends ArrayAdapter<ListItem> {

	public CustomListAdapter(Context context, int resource, ArrayList<ListItem> data) {
		// pos_time_tv is the field ArrayAdapter fills with toString(); getView then overwrites it
		// with the position.
		super(context, resource, R.id.pos_time_tv, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Both texts are set on every call, because a recycled convertView still holds the text of
		// the row it showed before.
		ListItem item = getItem(position);
		((TextView) view.findViewById(R.id.pos_time_tv)).setText(item.getPos());
		((TextView) view.findViewById(R.id.elapsed_time_tv)).setText(item.getTitulo());
		return view;
	}
}
