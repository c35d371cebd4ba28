/*
 * Starts the launcher activity twice in one test, so the second start sees the registration id and
 * server flag that the first left in shared preferences. Each time it waits for any server
 * registration to end, then walks the view tree and prints it along with GCMRegistrar's current
 * state.
 */
package com.dorridex.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, not a test: launches the activity that the manifest names as launcher, twice,
 * as two starts of one device, and prints what its screen shows and where push registration stands.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity is marked as launcher, and
        // getComponent would then fail.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        for (int start = 1; start <= 2; start++) {
            // The cast needs the launcher to be this package's Splash or a subclass of it; any
            // other activity throws ClassCastException.
            Activity screen = PushRegistrationTest.awaitRegistration(
                    (Splash) Robolectric.buildActivity(activity, launcher).setup().get());
            System.out.println("== start " + start + ": " + activity.getName());
            print(screen.getWindow().getDecorView());
            System.out.println("push registration id: " + GCMRegistrar.getRegistrationId(context)
                    + ", registered on the app server: " + GCMRegistrar.isRegisteredOnServer(context));
        }
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden text is
        // skipped; the image check is reached only for views that are not shown text.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("text: \"" + ((TextView) view).getText() + "\"");
        } else if (view.getId() == R.id.imageView1) {
            System.out.println("fingerprint image: " + (view.getBackground() != null ? "shown" : "none"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
