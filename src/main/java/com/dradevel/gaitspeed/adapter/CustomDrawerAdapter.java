package com.dradevel.gaitspeed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Drawer rows in a TextView layout: the item's image on the left, then its title (none on a
 * header).
 */
public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {
	private int layoutResourceID;

	public CustomDrawerAdapter(Context context, int layoutResourceID, List<DrawerItem> listItems) {
		super(context, layoutResourceID, listItems);
		this.layoutResourceID = layoutResourceID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(getContext()).inflate(layoutResourceID, parent, false);
		}
		DrawerItem item = getItem(position);
		view.setText(item.getTitle());
		view.setCompoundDrawablesWithIntrinsicBounds(item.getImgResID(), 0, 0, 0);
		return view;
	}
}
