/*
 * Drives the lockscreen Splash activity through Robolectric on the main looper. Start-up, touches
 * on imageView1 and simulated time decide whether a finger scan finishes, stops or never shows its
 * dialog. A full three-second press shows the saved-pattern dialog, whose OK opens Settings1.
 * Lifting early, moving too far or leaving the activity stops the scan. The static helpers are
 * shared with the com.daldavel test and PushRegistrationTest, and Splash.flag is reset because
 * static state outlives each test.
 */
package com.dorridex.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.settings.Settings1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void noScanYet() {
        Splash.flag = false;
    }

    /**
     * setup runs create, start, post-create, resume and visible, so Splash's start-up work is done
     * on return.
     */
    static Splash start() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    static void touch(Activity splash, int action, int historySize) {
        // Each event is at (50, 50), and every batch step adds one history point at x 50+i, so
        // historySize sets how many history entries the event carries.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 50, 50, 0);
        for (int i = 0; i < historySize; i++) {
            event.addBatch(0, 50 + i, 50, 1, 1, 0);
        }
        splash.findViewById(R.id.imageView1).dispatchTouchEvent(event);
    }

    /**
     * Moves the looper clock forward and runs what falls due; idle(0) runs only what is already
     * queued.
     */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static TextView text(Splash splash) {
        return splash.findViewById(R.id.scanning);
    }

    private static void assertStopped(Splash splash) {
        assertEquals("Verify Again", text(splash).getText().toString());
        assertEquals(Color.RED, text(splash).getCurrentTextColor());
        View droid = splash.findViewById(R.id.imageView1);
        assertEquals(R.drawable.red1, shadowOf(droid.getBackground()).getCreatedFromResId());
        // Five seconds is past the three-second scan time, so no dialog shows the scan did not
        // complete.
        idle(5);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startOnlineKeepsLastEmailAccountAndRegistersForPush() {
        AccountManager accounts = AccountManager.get(context);
        shadowOf(accounts).addAccount(new Account("first@example.com", "com.google"));
        shadowOf(accounts).addAccount(new Account("second@example.com", "com.google"));
        shadowOf(accounts).addAccount(new Account("Phone owner", "com.example"));

        Splash splash = start();

        assertEquals(" Verify User Identity", text(splash).getText().toString());
        assertEquals(Color.RED, text(splash).getCurrentTextColor());
        assertEquals(R.drawable.red1, shadowOf(splash.droid.getBackground()).getCreatedFromResId());
        // Only accounts of type com.google count, and the last one wins: second beats first, and
        // the com.example account is ignored though it was added after.
        assertEquals("second@example.com", Splash.email);
        assertFalse(GCMRegistrar.getRegistrationId(context).isEmpty());
        // This receiver for DISPLAY_MESSAGE_ACTION is what turns a push message into a wake-up, as
        // pushMessageWakesDeviceAndReleases checks.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(CommonUtilities.DISPLAY_MESSAGE_ACTION)));
    }

    @Test
    public void startOfflineShowsErrorAndOkFinishes() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector returns false.
        shadowOf(cm).setActiveNetworkInfo(null);

        Splash splash = start();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection Error Please connect to working Internet connection",
                shadowOf(dialog).getMessage().toString());
        assertFalse(splash.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Dialog buttons report clicks through a handler message, so the looper must run before
        // finish shows.
        idle(0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void scanHeldThreeSecondsSavesPatternAndOpensSettings() {
        Splash splash = start();
        touch(splash, MotionEvent.ACTION_DOWN, 0);
        assertEquals("Verifying Identity...", text(splash).getText().toString());
        assertEquals(Color.GREEN, text(splash).getCurrentTextColor());
        AnimationDrawable animation = (AnimationDrawable) splash.droid.getBackground();
        assertTrue(animation.isRunning());

        idle(3);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Finger Scanning...", shadowOf(dialog).getTitle().toString());
        assertEquals("Pattern Saved Successfully", shadowOf(dialog).getMessage().toString());
        assertFalse(animation.isRunning());
        // Lifting after the dialog clears the text instead of showing the stopped state.
        touch(splash, MotionEvent.ACTION_UP, 0);
        assertEquals("", text(splash).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings1.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void liftedBeforeThreeSecondsStopsScan() {
        Splash splash = start();
        touch(splash, MotionEvent.ACTION_DOWN, 0);
        AnimationDrawable animation = (AnimationDrawable) splash.droid.getBackground();
        idle(2);
        touch(splash, MotionEvent.ACTION_UP, 0);
        assertFalse(animation.isRunning());
        assertStopped(splash);
    }

    @Test
    public void movingMoreThanFortyInAllStopsScan() {
        Splash splash = start();
        touch(splash, MotionEvent.ACTION_DOWN, 0);
        // Twenty history points stay under the limit; with the next twenty-one the total is 41,
        // more than forty, and the scan stops.
        touch(splash, MotionEvent.ACTION_MOVE, 20);
        assertEquals("Verifying Identity...", text(splash).getText().toString());
        touch(splash, MotionEvent.ACTION_MOVE, 21);
        assertStopped(splash);
    }

    @Test
    public void pressAgainAfterTooMuchMovementScansAfresh() {
        assertPressAgainScansAfresh(start());
    }

    public static void assertPressAgainScansAfresh(Activity splash) {
        touch(splash, MotionEvent.ACTION_DOWN, 0);
        // 41 points in one move stop the scan; the new press then counts from zero, so two points
        // and three seconds still end in a dialog.
        touch(splash, MotionEvent.ACTION_MOVE, 41);
        touch(splash, MotionEvent.ACTION_UP, 0);
        touch(splash, MotionEvent.ACTION_DOWN, 0);
        touch(splash, MotionEvent.ACTION_MOVE, 2);
        idle(3);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void leftDuringScanShowsNoDialogLater() {
        assertLeftDuringScanShowsNoDialogLater(Splash.class);
    }

    public static void assertLeftDuringScanShowsNoDialogLater(Class<? extends Activity> type) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        touch(controller.get(), MotionEvent.ACTION_DOWN, 0);
        // The activity is left before the three seconds end, and the later idle shows that no
        // dialog is posted after destroy.
        controller.pause().stop().destroy();
        idle(3);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startAfterScanBeganGoesStraightToSettings() {
        // The touch on the first Splash marks the scan as begun in static state, which noScanYet
        // resets, so the second start opens Settings1 at once.
        touch(start(), MotionEvent.ACTION_DOWN, 0);

        Splash again = start();

        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(Settings1.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void pushMessageWakesDeviceAndReleases() {
        start();
        // The broadcast reaches Splash's receiver once the looper idles; the wake lock must exist
        // yet no longer be held, so it was taken and then released.
        CommonUtilities.displayMessage(context, "hello");
        idle(0);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock != null && !wakeLock.isHeld());
    }
}
