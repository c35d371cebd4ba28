/*
 * Checks push registration against a local AppServer. The first start only gets a GCM id, the
 * second posts it to the server once and marks the device registered, and later starts post
 * nothing. Each test runs its own server and routes the app's HTTP through it as a proxy.
 * awaitRegistration is shared with Launch.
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
import android.content.Context;

import appserver.AppServer;

import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        Splash.flag = false;
        // Port 0 lets the system pick a free port, which port() reads back.
        server = new AppServer(0);
        // With the proxy set, the app's plain HTTP POST to SERVER_URL reaches this local server,
        // which matches it by path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // An account of type com.google gives Splash an email to send, and the test expects that
        // email in the posted record.
        shadowOf(AccountManager.get(context)).addAccount(new Account("owner@example.com", "com.google"));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static Splash startAndWait() throws Exception {
        return awaitRegistration(SplashTest.start());
    }

    /** Waits for Splash's registration on the app server, if it began one. */
    static Splash awaitRegistration(Splash splash) throws Exception {
        if (splash.mRegisterTask != null) {
            // Blocks until the registration task ends; idle(0) then runs whatever it posted back
            // to the main thread.
            splash.mRegisterTask.get();
        }
        SplashTest.idle(0);
        return splash;
    }

    @Test
    public void secondStartPostsRegistrationOnceAndWakesDevice() throws Exception {
        startAndWait();
        String regId = GCMRegistrar.getRegistrationId(context);
        assertFalse(regId.isEmpty());
        assertTrue(server.users.isEmpty());

        startAndWait();

        assertEquals(1, server.users.size());
        assertEquals(Map.of("name", "Sample", "email", "owner@example.com", "regId", regId), server.users.get(0));
        assertTrue(GCMRegistrar.isRegisteredOnServer(context));
        assertNotNull(ShadowPowerManager.getLatestWakeLock());

        // Once the device is registered on the server, a further start begins no task and the
        // server still holds one user.
        assertNull(startAndWait().mRegisterTask);
        assertEquals(1, server.users.size());
    }

    @Test
    public void unreachableServerLeavesDeviceUnregistered() throws Exception {
        // With the server stopped, the proxy connection is refused, register catches the
        // IOException and the flag stays false. Two starts are needed because the first one only
        // gets the GCM id.
        server.stop();
        startAndWait();
        startAndWait();
        assertFalse(GCMRegistrar.isRegisteredOnServer(context));
    }
}
