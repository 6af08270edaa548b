/*
 * Drives the home screen of MainActivity against the test backend, with location permissions
 * granted and, unless a test signs in, no user signed in. Every test starts with openHome, which
 * builds the activity and waits until the home content shows the policy-search entry. Taps are
 * checked through next, which takes one recorded start intent per call, so each assertion consumes
 * the screen the previous tap opened. The pull test feeds raw touch events through pull and idles
 * the looper until the refresh header closes. The bell test changes the backend's state and pauses
 * and resumes the controller so the screen reads it again.
 */
package com.lorravex.union.module.home;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.module.EmptyActivity;
import com.lorravex.union.module.MainActivity;
import com.lorravex.union.module.LoginActivity;
import com.lorravex.union.module.notice.NoticeActivity;
import com.lorravex.union.module.servicemall.ServiceMallListActivity;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.notice.NoticeApi;
import com.lorravex.union.utils.PermissionUtils;
import com.lorravex.union.view.BannerMarginView;
import com.lorravex.union.view.webview.WebViewActivity;
import com.melmemex.common.network.HttpHandler;
import com.melmemex.common.widget.ptr.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.lorravex.union.Screen.find;
import static com.lorravex.union.Screen.shows;
import static com.lorravex.union.Screen.tap;
import static com.lorravex.union.Screen.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page's four header tabs, pull to refresh and the notices dot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // a tall screen, so every row of the home list is laid out
public class HomeFragmentTest {

    /**
     * Kept so a test can pause and resume the same activity after it changes what the backend
     * holds.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Granted before MainActivity is built, so the screen starts as it would for a user who
        // already allowed location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.locationPermissions);
    }

    private void openHome() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The home data arrives asynchronously; waitUntil polls until the content shows the text,
        // so no test taps a half-filled page.
        TestBackend.waitUntil(() -> shows(main.findViewById(R.id.content), "找政策"));
    }

    @Test
    public void fourHeaderTabsShowTheirPages() throws Exception {
        openHome();
        BannerMarginView banner = find(main.findViewById(R.id.content), BannerMarginView.class);
        // the backend's three banners, not the four placeholders
        assertEquals(3, find(banner, RecyclerView.class).getAdapter().getItemCount());
        assertTrue(shows(main.findViewById(R.id.content), "关于进一步做好稳就业工作的若干措施"));
        assertTrue(shows(main.findViewById(R.id.content), "全部"));

        main.findViewById(R.id.service).performClick();
        // The service tab loads its own data, so its text is awaited rather than asserted straight
        // after the click.
        TestBackend.waitUntil(() -> shows(main.findViewById(R.id.content), "13条"));
        assertTrue(shows(main.findViewById(R.id.content), "热门服务"));

        main.findViewById(R.id.service_hall).performClick();
        TestBackend.waitUntil(() -> shows(main.findViewById(R.id.content), "一图读懂稳就业若干措施"));
        assertTrue(shows(main.findViewById(R.id.content), "推荐政策"));

        main.findViewById(R.id.finance).performClick();
        // The finance tab shows no page of its own; it only starts EmptyActivity.
        assertEquals(EmptyActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeEntriesOpenTheirScreens() throws Exception {
        openHome();
        View content = main.findViewById(R.id.content);
        touch(currentPage(find(content, BannerMarginView.class))); // the first banner
        // Each next call takes a different recorded intent, so this is the one started by the
        // banner touch.
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Http.getUrl() + "share/policy?id=p1", page.getStringExtra("url"));

        touch(find(content, "政策申报")); // the newest service's notice
        assertEquals("s13", next().getStringExtra("id"));
        tap(content, "法律服务");
        assertEquals("法律服务", next().getStringExtra("keyword"));
        tap(content, "全部");
        assertEquals(ServiceMallListActivity.class.getName(), next().getComponent().getClassName());
        TextView hotKey = main.findViewById(R.id.search_key_words2);
        hotKey.performClick();
        // The hot key is whatever the backend served, so the expected keyword is read from the
        // shown text rather than fixed.
        assertEquals(hotKey.getText().toString(), next().getStringExtra("keyword"));
        main.findViewById(R.id.search).performClick();
        // The search screen receives the whole hot-key list, three entries here.
        assertEquals(3, next().getStringArrayListExtra("hotKey").size());

        main.findViewById(R.id.service_hall).performClick();
        // The service hall content is loaded after the tab click; touching before it appears would
        // find no view.
        TestBackend.waitUntil(() -> shows(content, "科技创新专题"));
        touch(find(content, "科技创新专题"));
        assertEquals("sp2", next().getStringExtra("specials"));
    }

    @Test
    public void pullToRefreshReloadsTheShownTabAfterTheFinancePlaceholder() throws Exception {
        openHome();
        main.findViewById(R.id.finance).performClick();
        assertEquals(EmptyActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        PullToRefreshRecyclerView list = main.findViewById(R.id.recycler_view);
        pull(list);
        // The drag must have opened the refresh header for the wait below to mean anything.
        assertTrue(list.isRefreshing());
        // At most 100 rounds: each runs 100 ms of looper time, which advances the header, and
        // sleeps 20 ms of real time so the backend's answer can arrive.
        for (int i = 0; i < 100 && list.isRefreshing(); i++) { // the header closes once the answer is in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertFalse(list.isRefreshing());
        // The finance tap only started another activity, so the home tab is still the one shown
        // and reloaded.
        assertTrue(shows(main.findViewById(R.id.content), "找政策"));
    }

    @Test
    public void bellAndDotFollowTheSignInAndUnreadNotices() throws Exception {
        openHome();
        // No one is signed in yet: the dot is hidden, the login entry is shown and the bell leads
        // to LoginActivity.
        assertEquals(View.GONE, main.findViewById(R.id.red_circle).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_view).getVisibility());
        main.findViewById(R.id.notice_black).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestBackend.signIn(TestBackend.BUYER); // the seed's system notices are unread
        // The sign-in happens behind the running screen; pausing and resuming makes it read the
        // session and the unread count again.
        controller.pause().resume();
        TestBackend.waitUntil(() -> main.findViewById(R.id.red_circle).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.login_view).getVisibility());
        main.findViewById(R.id.notice_black).performClick();
        assertEquals(NoticeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AtomicBoolean read = new AtomicBoolean();
        // Notices are marked read through the app's own NoticeApi; onRequestFinish only sets the
        // flag, and the wait needs it before the next resume.
        NoticeApi.memberSystemNoticesAllRead(new HttpHandler() {
            @Override
            public void onRequestFinish() {
                read.set(true);
            }
        });
        TestBackend.waitUntil(read::get);
        controller.pause().resume();
        TestBackend.waitUntil(() -> main.findViewById(R.id.red_circle).getVisibility() == View.GONE);
    }

    private Intent next() {
        // Returns null once no start is left, so a missing start surfaces as a
        // NullPointerException in the caller's assertion.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The banner page on show. */
    private static View currentPage(View banner) {
        // The pager's current index picks the banner page; findViewByPosition gives null if that
        // position is not laid out.
        int current = find(banner, ViewPager2.class).getCurrentItem();
        return find(banner, RecyclerView.class).getLayoutManager().findViewByPosition(current);
    }

    /**
     * The user's pull: a finger drags the list down 300 px and lets go. The header's scroll animations are turned off
     * first, as for UI tests on a device: they re-post themselves until their time is up, and the paused looper's
     * clock stands still while it runs them.
     */
    private static void pull(PullToRefreshRecyclerView list) {
        list.setDurationToClose(0);
        list.setDurationToCloseHeader(0);
        // All events share the down time t and their event times grow with y, so the 15 moves from
        // 120 to 400 px arrive 20 ms apart; down at 100 and up at 400 make the 300 px drag.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int y = 120; y <= 400; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, 400, 0));
    }
}
