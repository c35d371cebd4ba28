/*
 * Runs the com.daldavel Splash activity under Robolectric: one full scan reached by the explicit
 * class name, then two checks shared with the lockscreen SplashTest. Those helpers take any
 * Activity, so both Splash classes go through the same touch and timing steps. Splash.flag is
 * static and outlives each test, so it is reset first.
 */
package com.daldavel;

import static com.dorridex.lockscreen.SplashTest.assertLeftDuringScanShowsNoDialogLater;
import static com.dorridex.lockscreen.SplashTest.assertPressAgainScansAfresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dorridex.lockscreen.R;
import com.settings.Settings1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Before
    public void noScanYet() {
        Splash.flag = false;
    }

    @Test
    public void scanByExplicitNameOpensSettingsAndPlaysAccessDenied() {
        // Gives every data source an empty MediaInfo, so the shadow MediaPlayer accepts whatever
        // Splash plays instead of rejecting an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(context, "com.daldavel.Splash");
        // Fails unless the manifest declares an activity by this exact name.
        assertNotNull(context.getPackageManager().resolveActivity(intent, 0));

        Splash splash = Robolectric.buildActivity(Splash.class, intent).setup().get();
        assertEquals(" Verify User Identity", ((TextView) splash.findViewById(R.id.scanning)).getText().toString());
        splash.findViewById(R.id.imageView1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Advancing the main looper clock by three seconds lets the scan timer end and show its
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dialog buttons deliver their click through a handler message, so the looper must run
        // before the started activity can be seen.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Settings1.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(splash.mediaPlayer).getState());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pressAgainAfterTooMuchMovementScansAfresh() {
        assertPressAgainScansAfresh(Robolectric.buildActivity(Splash.class).setup().get());
    }

    @Test
    public void leftDuringScanShowsNoDialogLater() {
        assertLeftDuringScanShowsNoDialogLater(Splash.class);
    }
}
