package com.dradevel.gaitspeed;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stopwatch shown on the timer screen: while running it counts from its base as m:ss.hh, and it
 * turns the time shown into a speed over a distance in metres.
 */
public class Chronometer extends TextView {

	private long base = SystemClock.elapsedRealtime();
	private long timeElapsed = 0;
	private boolean running = false;

	private Runnable mTick = new Runnable() {
		public void run() {
			timeElapsed = SystemClock.elapsedRealtime() - base;
			// Minutes, then seconds in the minute, then hundredths. For example, 75430 ms shows as
			// "1:15.43".
			setText(String.format("%d:%02d.%02d", timeElapsed / 60000, timeElapsed / 1000 % 60, timeElapsed / 10 % 100));
			// Posts the next tick only while running. Stop clears the flag and removes any pending
			// tick, so the text then stays fixed.
			if(running)
				postDelayed(this, 10);
		}
	};

	public Chronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBase(long base) {
		this.base = base;
	}

	public void start() {
		// Drops a pending tick first, so a second start() does not run two tick loops at once.
		removeCallbacks(mTick);
		running = true;
		mTick.run();
	}

	public void stop() {
		running = false;
		removeCallbacks(mTick);
	}

	/**
	 * Seconds of the time shown, to the hundredth.
	 */
	public float getTimeElapsed() {
		return timeElapsed / 1000f;
	}

	/**
	 * Seconds from the base up to now, whether or not the clock runs.
	 */
	public float getRealTimeElapsed() {
		return (SystemClock.elapsedRealtime() - base) / 1000f;
	}

	/**
	 * Speed in metres per second over the time shown, with two integer and two decimal digits,
	 * e.g. "01.20".
	 */
	public String getFormatedTimeElapsed(double metres) {
		// Divides by the time shown, not the real time. For example, 4 m over 3.33 s gives
		// "01.20".
		return String.format("%05.2f", metres / getTimeElapsed());
	}
}
