package com.dradevel.gaitspeed.adapter;

/**
 * One row of the navigation drawer: an entry with a title and an icon, or a header with an image
 * and no title.
 */
public class DrawerItem {
	private String title;
	private int imgResID;

	public DrawerItem(int imgResID) {
		// A header has no title, so its row shows only the image.
		this(null, imgResID);
	}

	public DrawerItem(String title, int imgResID) {
		this.title = title;
		this.imgResID = imgResID;
	}

	public String getTitle() {
		return title;
	}

	public int getImgResID() {
		return imgResID;
	}
}
