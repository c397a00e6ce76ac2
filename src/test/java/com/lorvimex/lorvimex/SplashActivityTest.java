/*
 * Runs SplashActivity against the shared GameServer and checks where it sends the user. A fresh
 * install goes to LoginActivity after saving the helpline and WhatsApp numbers. login_status
 * "true" leads to MainActivity, and a failed request brings up a retry dialog. A newer version
 * brings up an "Update Found" dialog whose skip button depends on the server's minimum version.
 * The server is one object for the whole run, so the version fields a test changes are put back
 * after each test.
 */
package com.lorvimex.lorvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * StandIn.server() hands the same GameServer to every test class, starting it on the first
     * call.
     */
    private final GameServer server = StandIn.server();

    @After
    public void restoreVersions() {
        // Restores the values the other tests expect; without this, a later test would still see
        // the forced-update versions.
        server.versionCurrent = "2";
        server.versionMin = "1";
    }

    private SplashActivity startSplash() {
        // setup() takes the activity through create, start and resume, which starts the splash
        // request.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    @Test
    public void freshInstallLoadsStaticDataThenOpensLogin() {
        SplashActivity splash = startSplash();
        StandIn.waitFor(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        SharedPreference preferences = new SharedPreference();
        assertEquals(server.helpline, preferences.getValue(splash, "mobile"));
        assertEquals(server.whatsapp, preferences.getValue(splash, "whatsapp"));
    }

    @Test
    public void loggedInOpensMain() {
        // Saved before the activity is built, so the splash finds it when it starts.
        new SharedPreference().save(RuntimeEnvironment.getApplication(), "login_status", "true");
        SplashActivity splash = startSplash();
        StandIn.waitFor(splash::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedRequestOffersRetryWhichGoesOn() {
        // Only built here: setup runs inside whileDown, so the first request meets the server
        // while it answers with errors.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        StandIn.whileDown(() -> {
            controller.setup();
            StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        });
        SplashActivity splash = controller.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(StandIn.FAILED, shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, splash.findViewById(R.id.img_loader).getVisibility());

        // whileDown has already put the server back up, so the retry succeeds and the flow goes on
        // to LoginActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionOffersSkipOnlyWhileInstalledMeetsMinimum() {
        server.versionCurrent = "3";
        server.versionMin = "2";
        SplashActivity splash = startSplash();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Found", shadowOf(dialog).getTitle().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(splash.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The skip button's work goes through the main looper, so the looper is idled before
        // checking that the splash finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Clears the first dialog so that the wait below finds the forced one rather than
        // returning at once.
        ShadowAlertDialog.reset();
        // With the minimum raised to the current version 3, the negative button is hidden and the
        // splash starts nothing.
        server.versionMin = "3";
        SplashActivity forced = startSplash();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog forcedDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, forcedDialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertNull(shadowOf(forced).getNextStartedActivity());
    }
}
