package com.dradevel.gaitspeed;

import android.content.Context;
import android.view.LayoutInflater;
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
	private int resource;

	public CustomListHistoryAdapter(Context context, int resource, ArrayList<History> data) {
		super(context, resource, data);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		((TextView) view.findViewById(R.id.last_trial_txt)).setText(getItem(position).getHeader_descripcion());
		return view;
	}
}
