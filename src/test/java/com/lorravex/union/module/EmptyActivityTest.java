/*
 * Each placeholder page is opened, checked for the "no data" text, and closed with its back
 * button.
 */
package com.lorravex.union.module;

import android.app.Activity;

import com.lorravex.union.R;
import com.lorravex.union.module.home.HomeAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lorravex.union.Screen.shows;
import static org.junit.Assert.assertTrue;

/** The placeholder pages (wallet and others; the centre button's page) show "no data" and go back. */
@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

    @Test
    public void placeholderPagesShowNoDataAndGoBack() {
        // Both pages are expected to share the same layout ids, because R.id.back is looked up on
        // each of them.
        for (Class<? extends Activity> page : java.util.List.of(EmptyActivity.class, HomeAddActivity.class)) {
            Activity screen = Robolectric.buildActivity(page).setup().get();
            assertTrue(shows(screen.getWindow().getDecorView(), "暂无数据"));
            // A click on the back view must finish the activity, and isFinishing confirms it.
            screen.findViewById(R.id.back).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
