/*
 * Opens CouponActivity for a signed-in user and reads each tab's coupon list from the fragments
 * held by its pager. page idles the main looper and returns the fragment view for a tab index.
 * collect walks a view tree, gathering the shown views that carry a given id, and names turns the
 * coupon_name views into their texts. Tests poll with waitUntil because each tab's list arrives
 * from the backend.
 */
package com.lorravex.union.module.mine.coupon;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.lorravex.union.R;
import com.lorravex.union.Screen;
import com.lorravex.union.TestBackend;
import com.lorravex.union.module.servicemall.ServiceMallListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coupons by state: unused, used, expired. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    /**
     * Set by open; all helpers read it.
     */
    private CouponActivity coupons;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private void open(String phone) throws Exception {
        // Sign-in comes before the build, so the screen loads that user's coupons.
        TestBackend.signIn(phone);
        coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
    }

    /** The page of the tab (the pager keeps all three). */
    private View page(int tab) {
        // The short idle lets queued main-looper work run, so rows bound since the last check are
        // attached before the tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<Fragment> pages = coupons.getSupportFragmentManager().getFragments();
        // The tab index is used directly as a fragment index, which relies on the fragment list
        // being in tab order.
        return pages.get(tab).getView();
    }

    private static void collect(View root, int id, List<View> into) {
        // isShown skips views that are hidden themselves or sit under a hidden parent, so only
        // visible coupon rows count.
        if (root.getId() == id && root.isShown()) {
            into.add(root);
        }
        // Depth-first, with a parent before its children, so results follow the on-screen order of
        // the tree.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), id, into);
            }
        }
    }

    private List<String> names(int tab) {
        List<View> views = new ArrayList<>();
        collect(page(tab), R.id.coupon_name, views);
        List<String> names = new ArrayList<>();
        views.forEach(v -> names.add(((TextView) v).getText().toString()));
        return names;
    }

    /**
     * Clicks the tab's own view, as a user would, rather than selecting the tab in code.
     */
    private void tapTab(int tab) {
        ((TabLayout) coupons.findViewById(R.id.tab)).getTabAt(tab).view.performClick();
    }

    @Test
    public void eachTabListsTheCouponsInItsState() throws Exception {
        open(TestBackend.BUYER);
        // The buyer has three unused coupons; containsAll ignores their order.
        TestBackend.waitUntil(() -> names(0).size() == 3);
        assertTrue(names(0).containsAll(List.of("平台满减券", "平台折扣券", "星河企服满减券")));

        tapTab(1);
        TestBackend.waitUntil(() -> names(1).size() == 1);
        assertEquals("平台满减券", names(1).get(0));
        List<View> stamps = new ArrayList<>();
        collect(page(1), R.id.coupon_icon, stamps);
        // A coupon on the used tab carries the used stamp.
        assertEquals(R.mipmap.coupons_icon_used, shadowOf(((ImageView) stamps.get(0)).getDrawable()).getCreatedFromResId());

        tapTab(2);
        TestBackend.waitUntil(() -> names(2).size() == 1);
        assertEquals("春季满减券", names(2).get(0));
        stamps.clear();
        collect(page(2), R.id.coupon_icon, stamps);
        // A coupon on the expired tab carries the overdue stamp.
        assertEquals(R.mipmap.coupons_icon_overdue, shadowOf(((ImageView) stamps.get(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anUnusedCouponShowsItsTermsAndLeadsToTheMall() throws Exception {
        open(TestBackend.BUYER);
        TestBackend.waitUntil(() -> names(0).contains("平台折扣券"));
        List<View> names = new ArrayList<>();
        collect(page(0), R.id.coupon_name, names);
        // The name view sits inside nested layouts, so the loop climbs from its parent until it
        // reaches the row that holds to_use.
        View row = (View) names.stream().filter(v -> "平台折扣券".equals(((TextView) v).getText().toString())).findFirst().get().getParent();
        while (row.findViewById(R.id.to_use) == null) {
            row = (View) row.getParent();
        }
        // A discount coupon shows its rate, and its condition shows the minimum spend of 3000.
        assertEquals("8.8折", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        assertEquals("满3000使用", ((TextView) row.findViewById(R.id.condition)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tag).getVisibility());
        // Using a coupon leads to the service mall list.
        row.findViewById(R.id.to_use).performClick();
        assertEquals(ServiceMallListActivity.class.getName(),
                shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noCouponsShowsTheEmptyPage() throws Exception {
        // The merchant has no coupons, so the first tab shows its empty page.
        open(TestBackend.MERCHANT);
        TestBackend.waitUntil(() -> Screen.shows(page(0), "暂时还没有优惠券哦"));
    }
}
