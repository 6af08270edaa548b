/*
 * Robolectric tests that send push-SDK broadcasts to the app and check whether the main screen is
 * started. The push helper builds and delivers each broadcast, then drains the main looper, so the
 * receiver has already run when each test reads the application's queue of started activities.
 */
package com.lorravex.union.module.reveiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lorravex.union.module.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push notification the user opens brings up the main screen; other push broadcasts open nothing. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /**
     * Both tests share this application. The helper uses its package name as both the category and
     * the target package, so only receivers in this app get the broadcast.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A broadcast as the push SDK sends it to the app's receiver. */
    private void push(String action) {
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                .putExtra("cn.jpush.android.EXTRA", "{\"orderId\":\"1023\"}");
        app.sendBroadcast(intent);
        // Broadcast delivery is queued on the main looper. Without this idle, the receiver would
        // not have run yet, and getNextStartedActivity would return null even in the opened case.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openedNotificationBringsUpTheMainScreen() {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED");
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("{\"orderId\":\"1023\"}", main.getStringExtra("cn.jpush.android.EXTRA"));
    }

    @Test
    public void aReceivedNotificationOpensNothing() {
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
