/*
 * Steps a SeekBar by one every 50 ms and posts each value to the UI thread. It stops once the
 * Activity is finishing or destroyed, or its thread is interrupted. Run it off the UI thread,
 * since it sleeps in a loop.
 */
package com.ralsadex.hyt.unionpay.plugin.activity;

import android.app.Activity;
import android.widget.SeekBar;

/**
 * Moves the loading bar round and round until the activity goes away.
 */
public class ProgressAnimator implements Runnable {

	private final Activity activity;
	private final SeekBar bar;

	public ProgressAnimator(Activity activity, SeekBar bar) {
		this.activity = activity;
		this.bar = bar;
	}

	@Override
	public void run() {
		int progress = 0;
		while (!activity.isFinishing() && !activity.isDestroyed()) {
			// Wraps after the maximum: with max 100 the values run 1 to 100, then 0, 1 and so on.
			progress = (progress + 1) % (bar.getMax() + 1);
			final int value = progress;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					bar.setProgress(value);
				}
			});
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
