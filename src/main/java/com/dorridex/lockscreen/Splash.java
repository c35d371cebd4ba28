/*
 * Launch screen that needs a network connection; offline, it only shows an error dialog whose
 * button closes the activity. Online, it picks an email-shaped device account and registers the
 * device for push messages through GCM. It then waits for a touch on the scan image. A press
 * starts a frame animation and a three-second timer, and lifting the finger or moving too far
 * resets both. When the timer finishes, islock is set and a dialog appears whose OK opens
 * Settings1. A static flag set by the first press sends later launches straight to Settings1, and
 * onDestroy cancels the task and timer and unregisters the receiver.
 */
package com.dorridex.lockscreen;

import static com.dorridex.lockscreen.CommonUtilities.DISPLAY_MESSAGE_ACTION;
import static com.dorridex.lockscreen.CommonUtilities.EXTRA_MESSAGE;
import static com.dorridex.lockscreen.CommonUtilities.SENDER_ID;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.settings.Settings1;

import java.util.regex.Pattern;

public class Splash extends Activity {
    ImageView droid;
    private AnimationDrawable frameAnimation;
    MediaPlayer mediaPlayer;
    /**
     * Static, so it outlives this activity instance and persists until the process ends.
     */
    static boolean flag = false;
    private CountDownTimer countDownTimer;
    /**
     * With 3000 ms total and a 1000 ms interval, onTick fires about once a second and onFinish
     * runs after three seconds of unbroken pressing.
     */
    private final long startTime = 3000;
    private final long interval = 1 * 1000;
    TextView textView;
    /**
     * Set only in the timer's onFinish and never cleared in this class. Once it is true, lifting
     * the finger no longer resets the display.
     */
    boolean islock = false;
    /**
     * Counts historical move samples since the last press; ACTION_DOWN resets it to zero.
     */
    private int moveCount;
    ConnectionDetector cd;
    /**
     * Kept in a field so onDestroy can cancel it; onPostExecute clears it once the work is done.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;
    public static String name;
    public static String email;
    String possibleEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);



        setContentView(R.layout.splash);

        AdBuddiz.cacheAds(this);

        cd = new ConnectionDetector(getApplicationContext());

        // Check Internet Connection

        // get Internet status
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {

            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(this).getAccounts();
            // Every account is tested, so when several names look like addresses the last match
            // wins. If none match, possibleEmail stays null and so does email.
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    possibleEmail = account.name;
                }
            }
            name = "Sample";
            email = possibleEmail;

            // These GCM checks throw if the device or the manifest lacks what push registration
            // needs, which aborts onCreate.
            GCMRegistrar.checkDevice(this);
            GCMRegistrar.checkManifest(this);

            // The receiver is registered only on the online path. Offline, onDestroy's unregister
            // fails, and its try block catches that.
            registerReceiver(mHandleMessageReceiver, new IntentFilter(DISPLAY_MESSAGE_ACTION));
            final String regId = GCMRegistrar.getRegistrationId(this);
            // An empty id means no stored registration. register only starts an asynchronous
            // request and returns at once.
            if (regId.equals("")) {
                // Automatically registers application on startup.
                GCMRegistrar.register(this, SENDER_ID);
            } else {
                // Device is already registered on GCM, check server.
                if (GCMRegistrar.isRegisteredOnServer(this)) {
                    // Skips registration.
                } else {
                    // Try to register again, but not on the UI thread.
                    // It's also necessary to cancel the thread onDestroy(),
                    // hence the use of AsyncTask instead of a raw thread.
                    final Context context = this;
                    mRegisterTask = new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            // Register on our server
                            ServerUtilities.register(context, name, email, regId);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            mRegisterTask = null;
                        }

                    };
                    // The three nulls fill the Void varargs; the work runs off the UI thread.
                    mRegisterTask.execute(null, null, null);
                }
            }

            // flag is true only if an earlier Splash in this process saw a press, so this launch
            // forwards to Settings1 and finishes.
            if (flag) {
                Intent i = new Intent(this, Settings1.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }


            // Must run before listenForScan, since the touch listener is attached to droid and
            // uses the timer that FindId creates.
            FindId();

            listenForScan();

        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Internet Connection Error Please connect to working Internet connection")
                    .setCancelable(false)
                    .setNegativeButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            finish();

                        }
                    });
            builder.show();

        }


    }

    private void FindId() {
        droid = (ImageView) findViewById(R.id.imageView1);
        // One timer instance is reused: each press calls start on it, and a lift or long move
        // cancels it.
        countDownTimer = new MyCountDownTimer(startTime, interval);

        droid.setBackgroundResource(R.drawable.red1);

        textView = (TextView) findViewById(R.id.scanning);
        textView.setText(" Verify User Identity");
        textView.setTextColor(Color.parseColor("#ff0000"));
    }

    private void listenForScan() {
        moveCount = 0;


        droid.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    // getHistorySize is the number of movement samples batched into this event
                    // since the previous one.
                    Log.i("dfdsf", "" + event.getHistorySize());
                    // Only events batching more than one sample add to the count. For example,
                    // moves carrying 3, 1 and 5 samples add 3 + 5 = 8. Once the total passes 40,
                    // the scan resets as if the finger had lifted.
                    if (event.getHistorySize() > 1)
                        moveCount = event.getHistorySize() + moveCount;


                    if (moveCount > 40) {
                        droid.setBackgroundResource(R.drawable.red1);
                        textView.setText("Verify Again");
                        textView.setTextColor(Color.parseColor("#ff0000"));
                        // frameAnimation is assigned only on ACTION_DOWN, so this assumes a press
                        // has already started the gesture.
                        frameAnimation.stop();
                        countDownTimer.cancel();
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Even a press that is later cancelled sets flag, which redirects every later
                    // launch in this process.
                    flag = true;
                    moveCount = 0;

                    droid.setBackgroundResource(R.drawable.anim);

                    textView.setTextColor(Color.parseColor("#00ff00"));
                    textView.setText("Verifying Identity...");

                    // The cast holds only while R.drawable.anim, set just above, is an
                    // AnimationDrawable.
                    frameAnimation = (AnimationDrawable) droid
                            .getBackground();
                    frameAnimation.start();

                    // start restarts the countdown from the full three seconds, whatever happened
                    // on earlier presses.
                    countDownTimer.start();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // After the timer has finished, lifting the finger leaves the result on screen
                    // instead of resetting it.
                    if (!islock) {

                        droid.setBackgroundResource(R.drawable.red1);
                        textView.setText("Verify Again");
                        textView.setTextColor(Color.parseColor("#ff0000"));
                        frameAnimation.stop();
                        countDownTimer.cancel();
                    }

                }
                // Returning true consumes ACTION_DOWN, which is required for the view to keep
                // receiving the MOVE and UP events of the same gesture.
                return true;
            }
        });
    }

    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {

            // Set before the dialog appears, so lifting the finger while it is showing does not
            // reset the image.
            islock = true;
            textView.setText("");


            final AlertDialog alertDialog = new AlertDialog.Builder(
                    Splash.this).create();

            alertDialog.setTitle("Finger Scanning...");

            alertDialog.setMessage("Pattern Saved Successfully");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();

                    // Uses the same flags as the flag-driven redirect in onCreate, then finishes
                    // so the back button does not return here.
                    Intent i = new Intent(Splash.this, Settings1.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);

                    finish();

                }
            });


            // The animation halts on its current frame and stays behind the dialog.
            frameAnimation.stop();

            alertDialog.show();


        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division logs whole seconds left; for example, 2500 ms logs 2.
            Log.i("timer", "" + millisUntilFinished / 1000);

        }
    }

    // Broadcast receiver for incoming GCM messages
    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // getExtras returns null for a broadcast sent without extras; displayMessage
                    // always adds EXTRA_MESSAGE.
                    String newMessage = intent.getExtras().getString(EXTRA_MESSAGE);

                    // Waking up the device
                    WakeLocker.acquire(getApplicationContext());

                    // Releasing wake lock
                    WakeLocker.release();
                }
            };

    @Override
    protected void onDestroy() {
        if (mRegisterTask != null) {
            // Passing true interrupts the background registration if it is still running.
            mRegisterTask.cancel(true);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, as on the offline path; the catch logs it.
            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
            Log.e("UnRegister Receiver Error", "> " + e.getMessage());
        }
        // The superclass call comes last, after this activity's task, timer and receiver have been
        // released.
        super.onDestroy();
    }

}
