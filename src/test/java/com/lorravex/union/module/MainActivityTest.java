/*
 * Robolectric tests of MainActivity's tab shell against the test backend with location granted.
 * setUp builds the screen and keeps its TabHost. shown() flushes pending fragment transactions and
 * looks up the fragment tagged with the current tab, so the tab tests see what a switch produced.
 * The tests cover the three tabs and their dot badge, and the centre button that opens the add
 * page only when its tab is not shown. They also cover the two-press back exit and the city label
 * filled from the location. Another test checks the push alias and role tags written to a
 * SharedPreferences file after each sign-in.
 */
package com.lorravex.union.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.module.home.HomeAddActivity;
import com.lorravex.union.module.home.HomeAddFragment;
import com.lorravex.union.module.home.HomeFragment;
import com.lorravex.union.module.mine.MineFragment;
import com.lorravex.union.utils.PermissionUtils;
import com.lorravex.union.utils.UserUtils;
import com.melmemex.common.widget.tab.TabBarItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell's three tabs, its centre button, the back-twice exit, the location and the push binding. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    private TabHost tabs;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // location was allowed at the splash
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.locationPermissions);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The TabHost carries the framework id android.R.id.tabhost.
        tabs = main.findViewById(android.R.id.tabhost);
    }

    private Fragment shown() {
        // Tab switches commit fragments later; without this flush the lookup could return the
        // previous tab's fragment or null.
        main.getSupportFragmentManager().executePendingTransactions();
        // Each tab's fragment is tagged with the tab's tag.
        return main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }

    @Test
    public void threeTabsShowHomeAddAndMine() {
        assertEquals(3, tabs.getTabWidget().getTabCount());
        assertTrue(shown() instanceof HomeFragment);
        // Clicking the tab view and setCurrentTab both switch tabs; index 2 is mine, index 1 the
        // add page.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        assertTrue(shown() instanceof MineFragment);
        tabs.setCurrentTab(1);
        assertTrue(shown() instanceof HomeAddFragment);
        // the tabs mark a badge with a dot, not a number
        TabBarItemView mine = (TabBarItemView) tabs.getTabWidget().getChildTabViewAt(2);
        // With a count of 3 the dot shows and the number view stays gone.
        mine.setBadgeNumber(3);
        assertEquals(View.VISIBLE, mine.findViewById(com.melmemex.common.R.id.tab_item_badge_dot).getVisibility());
        assertEquals(View.GONE, mine.findViewById(com.melmemex.common.R.id.tab_item_badge_number).getVisibility());
    }

    @Test
    public void centreButtonOpensTheAddPageUnlessItsTabIsShown() {
        // From the home tab the centre button starts HomeAddActivity; with tab 1 shown, the second
        // click starts nothing.
        main.findViewById(R.id.fix_credit).performClick();
        assertEquals(HomeAddActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tabs.setCurrentTab(1);
        main.findViewById(R.id.fix_credit).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backExitsOnlyWhenPressedTwice() {
        // The first back only shows the home_quit_tip toast; the second finishes the screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.home_quit_tip), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void locationReachesTheHomeCityLabel() throws Exception {
        // One second on the main looper's clock runs the location's delayed steps; the wait then
        // needs the city view filled with the province and city.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.waitUntil(() -> main.findViewById(R.id.city) != null
                && "浙江省·杭州市".equals(((TextView) main.findViewById(R.id.city)).getText().toString()));
    }

    /** After a login the main screen binds the push alias (the user id) and the tags of the user's roles. */
    @Test
    public void loginBindsPushAliasAndRoleTags() throws Exception {
        // The push alias and tags are kept in this SharedPreferences file; the alias is absent
        // before any sign-in.
        SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        assertNull(push.getString("alias", null));
        TestBackend.signIn(TestBackend.MERCHANT);
        // A new MainActivity built after the merchant's sign-in binds the alias to the user id and
        // the tags to BUYER and SELLER.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(UserUtils.getUserId(), push.getString("alias", null));
        assertEquals(new HashSet<>(Arrays.asList("BUYER", "SELLER")), push.getStringSet("tags", null));

        // After clear and the buyer's sign-in, the tags become COMMON alone, so the earlier set is
        // replaced, not merged.
        UserUtils.clear();
        TestBackend.signIn(TestBackend.BUYER);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(UserUtils.getUserId(), push.getString("alias", null));
        assertEquals(Collections.singleton("COMMON"), push.getStringSet("tags", null));
    }
}
