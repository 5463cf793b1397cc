package com.dradevel.gaitspeed.adapter;

import android.content.Context;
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

	public CustomDrawerAdapter(Context context, int layoutResourceID, List<DrawerItem> listItems) {
		super(context, layoutResourceID, listItems);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No field id is passed, so the layout's root must be a TextView for this cast.
		TextView view = (TextView) super.getView(position, convertView, parent);
		DrawerItem item = getItem(position);
		view.setText(item.getTitle());
		// A 0 resource leaves the other three sides empty. A header's null title shows as blank
		// text beside its image.
		view.setCompoundDrawablesWithIntrinsicBounds(item.getImgResID(), 0, 0, 0);
		return view;
	}
}
