/*
 * Simulates a fingerprint scan: pressing the image starts a frame animation and a three-second
 * countdown, and a success dialog appears if the finger stays down until the countdown ends. The
 * dialog's OK button opens Settings1 and plays a sound. Lifting the finger early, or moving it too
 * much, resets the screen and cancels the countdown. The static flag sends any later launch
 * straight to Settings1 once a press has happened.
 */
package com.daldavel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.lockscreen.R;
import com.settings.Settings1;

public class Splash extends Activity {
	ImageView droid;
	/**
	 * Total scan time in milliseconds; the timer ticks roughly once per second until it ends.
	 */
	private final long startTime = 3000;
	private final long interval = 1 * 1000;
	TextView textView;
	private AnimationDrawable frameAnimation;
	private CountDownTimer countDownTimer;
	private int moveCount;
	/**
	 * Set by onFinish, so lifting the finger after a completed scan no longer resets the screen.
	 */
	boolean islock = false;
	MediaPlayer mediaPlayer;
	/**
	 * Static, so after the first press it stays true for the rest of the process, beyond this
	 * activity instance.
	 */
	static boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		mediaPlayer = MediaPlayer.create(getApplicationContext(),
				R.raw.access_denied);
		// Once a scan has been started, skip straight to the settings screen
		if (flag) {
			Intent it = new Intent(Splash.this, Settings1.class);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			finish();
		}
		FindId();
		listenForScan();

	}

	private void FindId() {
		droid = (ImageView) findViewById(R.id.imageView1);
		// Created once and restarted on each press; a cancel and then a start begins a fresh
		// three-second count.
		countDownTimer = new MyCountDownTimer(startTime, interval);
		droid.setBackgroundResource(R.drawable.red1);
		textView = (TextView) findViewById(R.id.scanning);
		textView.setText(" Verify User Identity");
		textView.setTextColor(Color.parseColor("#ff0000"));

	}

	private void listenForScan() {
		// Also reset on each press, so movement adds up within one press only.
		moveCount = 0;
		droid.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					Log.i("dfdsf", event.getHistorySize() + "");
					// Only batched move events count. For example, nine moves carrying five
					// historical points each add up to 45, which passes 40 and aborts the scan; a
					// history of one adds nothing.
					if (event.getHistorySize() > 1) {
						moveCount = event.getHistorySize() + moveCount;
					}
					// Too much finger movement aborts the scan
					if (moveCount > 40) {
						droid.setBackgroundResource(R.drawable.red1);
						textView.setText("Verify Again");
						textView.setTextColor(Color.parseColor("#ff0000"));
						frameAnimation.stop();
						countDownTimer.cancel();
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					flag = true;
					moveCount = 0;
					droid.setBackgroundResource(R.drawable.anim);
					textView.setTextColor(Color.parseColor("#00ff00"));
					textView.setText("Verifying Identity...");
					// The cast relies on R.drawable.anim being an animation list. The move and up
					// branches stop the animation taken from the latest press.
					frameAnimation = (AnimationDrawable) droid.getBackground();
					frameAnimation.start();
					countDownTimer.start();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!islock) {
						droid.setBackgroundResource(R.drawable.red1);
						textView.setText("Verify Again");
						textView.setTextColor(Color.parseColor("#ff0000"));
						frameAnimation.stop();
						countDownTimer.cancel();
					}

				}
				// Consuming every event, including the down, keeps the rest of the gesture coming
				// to this listener.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops a pending onFinish from showing a dialog after the activity is gone.
		countDownTimer.cancel();
		super.onDestroy();

	}

	public class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			islock = true;
			textView.setText("");
			final AlertDialog alertDialog = new AlertDialog.Builder(
					Splash.this).create();
			alertDialog.setTitle("Finger Scanning...");
			alertDialog.setMessage("Pattern Saved Successfully");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.cancel();
					Intent it = new Intent(Splash.this, Settings1.class);
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
					// The sound plays once the settings screen is started, just before this
					// activity finishes.
					mediaPlayer.start();
					finish();
				}
			});
			frameAnimation.stop();
			alertDialog.show();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Log.i("timer", millisUntilFinished / 1000 + "");

		}
	}
}
