package com.dradevel.gaitspeed.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the app: the text a saved test is named by, and the stored timestamp format, which
 * sorts as text and reads back to the same Date.
 */
public class Utils {

	/**
	 * Fields run from largest to smallest and are zero padded, so text order is time order.
	 */
	private static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String SAVE_FORMAT = "dd/MM/yyyy HH:mm";

	/**
	 * Now, as the description a test is saved under, e.g. "12/12/2026 10:15".
	 */
	public static String getFormatedDateSave() {
		return new SimpleDateFormat(SAVE_FORMAT, Locale.getDefault()).format(getFormatedActualDate());
	}

	public static Date getFormatedActualDate() {
		return new Date();
	}

	/**
	 * A date in the stored format, e.g. "2026-12-12 10:15:07".
	 */
	public static String getFormatedDateToString(Date date) {
		// Locale.US keeps the stored text in ASCII digits whatever the device locale, so it parses
		// back.
		return new SimpleDateFormat(STORED_FORMAT, Locale.US).format(date);
	}

	/**
	 * Reads a stored timestamp; null when the text is not in the stored format.
	 */
	public static Date getFormatedDateToDate(String date) {
		try {
			return new SimpleDateFormat(STORED_FORMAT, Locale.US).parse(date);
		} catch (ParseException e) {
			// Callers get null, not an exception, for text in any other format.
			return null;
		}
	}
}
