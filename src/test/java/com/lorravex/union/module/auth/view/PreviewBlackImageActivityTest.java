/*
 * Checks the ID-card photo preview against the test backend. A signed-in merchant's personal auth
 * result screen is built, and once it shows the approved status, tapping the back-of-card photo
 * must start a preview whose image list holds the one seeded URL on the OSS base. That captured
 * intent then builds PreviewBlackImageActivity, whose pager must hold a single page with a
 * PhotoDraweeView, and a click on that page must finish the activity.
 */
package com.lorravex.union.module.auth.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.module.auth.PersonalAuthResultActivity;
import com.lorravex.union.network.Http;
import com.melmemex.common.widget.photoview.PhotoDraweeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo on a result screen opens full screen; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class PreviewBlackImageActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test sees a freshly started backend with the merchant
        // already signed in.
        TestBackend.start();
        TestBackend.signIn(TestBackend.MERCHANT);
    }

    @Test
    public void photoOpensFullScreenAndATapClosesIt() throws Exception {
        PersonalAuthResultActivity result = Robolectric.buildActivity(PersonalAuthResultActivity.class).setup().get();
        // The result is filled in asynchronously; waiting for the status text keeps the click
        // below from running before the screen has its data.
        TestBackend.waitUntil(() -> "审核成功".contentEquals(((TextView) result.findViewById(R.id.access_status)).getText()));
        result.findViewById(R.id.id_card_behind).performClick();
        // Robolectric only records the start, so the preview is built by hand from this captured
        // intent.
        Intent intent = shadowOf(result).getNextStartedActivity();
        assertEquals(Collections.singletonList(Http.getOSSUrl() + "seed/idcard-back-2.png"),
                intent.getStringArrayListExtra("imageList"));

        PreviewBlackImageActivity preview = Robolectric.buildActivity(PreviewBlackImageActivity.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.view_pager);
        // The main looper is paused under Robolectric; idling it lets the pager's posted work run,
        // so its page exists before the child count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, pager.getChildCount());
        // Fresco cannot decode under Robolectric (it refuses the bitmap BitmapFactory hands back), so the
        // picture itself is not checked; the page holds the photo view that loads it
        assertTrue(pager.getChildAt(0).findViewById(R.id.image) instanceof PhotoDraweeView);
        pager.getChildAt(0).performClick();
        assertTrue(preview.isFinishing());
    }
}
