/*
 * Entry screen that creates the LocalDB, runs createDB, and keeps the database and AppPreferences
 * in static fields. Other screens read that database through getLocalDB(). The screen is a
 * full-screen, title-less layout with two buttons: start opens TimerActivity and history opens
 * HistoryActivity with "edited" false.
 */
package com.dradevel.gaitspeed;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dradevel.gaitspeed.local.AppPreferences;
import com.dradevel.gaitspeed.local.LocalDB;

import java.io.IOException;

public class MainActivity extends ActionBarActivity {
	
	/**
	 * Static so fragments can reach it without a reference to this activity; each onCreate
	 * replaces it with a new instance.
	 */
	private static LocalDB localDB;
	
	private static AppPreferences mPreferences;
	
	
	
	private SQLiteDatabase db;
	
	
	public static LocalDB getLocalDB() {
		return localDB;
	}

	public void setLocalDB(LocalDB localDB) {
		MainActivity.localDB = localDB;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		localDB = new LocalDB(this);
		
		try {
			// An IOException is only printed, and startup continues with the same LocalDB object.
			localDB.createDB();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		setmPreferences(new AppPreferences(this));
		
		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		ImageView start = (ImageView) findViewById(R.id.start_btn);
		ImageView histo = (ImageView) findViewById(R.id.histo_btn);
		start.setOnClickListener(mTimerButtonListener);
		histo.setOnClickListener(mHistoButtonListener);
		
		// A readable handle is kept and exposed through getDb.
		setDb(localDB.getReadableDatabase());

	}

	private View.OnClickListener mTimerButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			ShowTimerActivity();
		}
	};
	
	private View.OnClickListener mHistoButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			ShowHistoryActivity();
		}
	};

	private void ShowTimerActivity(){
			Bundle mBundle = new Bundle();
			AppPreferences.startActivity(this,TimerActivity.class,mBundle);
	}
		
	private void ShowHistoryActivity(){
		Bundle mBundle = new Bundle();
		// Same launch as the drawer's first history entry.
		mBundle.putBoolean("edited",false);
		AppPreferences.startActivity(this, HistoryActivity.class, mBundle);
	}

	public static AppPreferences getmPreferences() {
		return mPreferences;
	}

	public void setmPreferences(AppPreferences mPreferences) {
		MainActivity.mPreferences = mPreferences;
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	public void setDb(SQLiteDatabase db) {
		this.db = db;
	}
	
	
	
}
