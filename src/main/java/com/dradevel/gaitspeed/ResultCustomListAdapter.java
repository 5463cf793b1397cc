package com.dradevel.gaitspeed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Lists each trial's speed on the results screen, in the rows of CustomListAdapter.
 */
public class ResultCustomListAdapter extends CustomListAdapter {

	public ResultCustomListAdapter(Context context, int resource, ArrayList<ListItem> data) {
		// Same rows and list reference as CustomListAdapter.
		super(context, resource, data);
	}
}
