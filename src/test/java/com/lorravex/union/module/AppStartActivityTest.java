/*
 * Each test starts a fresh backend with nobody signed in. nextScreen opens the splash and accepts
 * any permission request. It then advances the clock by the splash delay and reads which activity
 * the splash started.
 */
package com.lorravex.union.module;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.lorravex.union.TestBackend;
import com.lorravex.union.sp.SettingPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash sends a first run to the guide and a later run to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

    @Before
    public void setUp() throws Exception {
        // Gives each test seed data and clears the signed-in user kept in memory.
        TestBackend.start();
    }

    /** Opens the splash, answers its permission request as a user who allows all, waits out its delay. */
    private String nextScreen() throws Exception {
        AppStartActivity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // Null when the splash asked for no permissions, so both the grant and the callback are
        // skipped.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            // An int array starts as all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
            // every permission reads as allowed.
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        // The clock must pass the splash's delay before it starts the next screen and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppStartActivity.DEFAULT_TIME));
        assertTrue(splash.isFinishing());
        // Throws if nothing was started, which also fails the test.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunOpensTheGuide() throws Exception {
        assertEquals(GuideActivity.class.getName(), nextScreen());
    }

    @Test
    public void runAfterTheGuideOpensTheMainScreen() throws Exception {
        // Opening the guide sets the flag that the splash reads, and the assertion below confirms
        // the flag was set before the splash runs.
        Robolectric.buildActivity(GuideActivity.class).setup();
        assertTrue(SettingPref.getIsScanGuide());
        assertEquals(MainActivity.class.getName(), nextScreen());
    }
}
