/*
 * Robolectric tests that drive the service search screens through NavigationUtils, with a local
 * TestBackend answering the screens. Each test opens the next screen from the intent the previous
 * one started. The open helper turns that recorded intent into a running activity, while rows,
 * firstTitle and tags read what the result list and the history panel show. Results load
 * asynchronously, so list checks poll with TestBackend.waitUntil. Each test starts the backend in
 * setUp and launches from a bare Activity.
 */
package com.lorravex.union.module.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.module.servicemall.ServiceDetailActivity;
import com.lorravex.union.utils.NavigationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.lorravex.union.Screen.find;
import static com.lorravex.union.Screen.settle;
import static com.lorravex.union.Screen.shows;
import static com.lorravex.union.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service search with its history and hot keys, the results with sort and category filter, the mall list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp") // a tall screen, so every result row is laid out
public class ServiceSearchTest {

    private Activity caller; // the home page

    @Before
    public void setUp() throws Exception {
        // The backend is started before any screen is built, so requests made while a screen is
        // set up have something to answer them.
        TestBackend.start();
        caller = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void searchByHotKeyOrTypedWordAndFindItInTheHistory() throws Exception {
        // The hot keys travel to the search screen inside the starting intent. The tap below finds
        // one of them by its text.
        NavigationUtils.startSearchServiceActivity(caller, new ArrayList<>(Arrays.asList("知识产权", "工商代理", "管理咨询")));
        ActivityController<Activity> search = open(caller);
        View hot = search.get().findViewById(R.id.hot_view);
        tap(hot, "工商代理");
        // Tapping a hot key starts the results screen and passes the word in the keyword extra.
        Intent results = shadowOf(search.get()).getNextStartedActivity();
        assertEquals("工商代理", results.getStringExtra("keyword"));

        ((EditText) search.get().findViewById(R.id.search_edit_text)).setText("商标");
        search.get().findViewById(R.id.search).performClick();
        // open takes the results intent that the search button just started, so the typed word
        // becomes the list's keyword.
        ActivityController<Activity> list = open(search.get());
        TestBackend.waitUntil(() -> shows(list.get(), "商标注册申请（单类）"));
        // Only one service matches the typed word, so the adapter holds a single row.
        assertEquals(1, rows(list.get()));
        tap(list.get().findViewById(R.id.recycler_view), "商标注册申请（单类）");
        assertEquals(ServiceDetailActivity.class.getName(),
                shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());

        // The history is read only after a pause and resume. Resume is when the screen is expected
        // to show the words searched so far.
        search.pause().resume(); // back from the results
        View history = search.get().findViewById(R.id.history_view);
        // Both the typed word and the tapped hot key appear, so both ways of searching are
        // recorded.
        assertTrue(find(history, "商标") != null && find(history, "工商代理") != null);
        tap(history, "工商代理");
        assertEquals("工商代理", shadowOf(search.get()).getNextStartedActivity().getStringExtra("keyword"));
    }

    @Test
    public void historyKeepsTheTenNewestWordsOnceEachAndCanBeCleared() throws Exception {
        NavigationUtils.startSearchServiceActivity(caller);
        ActivityController<Activity> search = open(caller);
        // With no searches yet, the history panel is hidden entirely.
        assertEquals(View.GONE, search.get().findViewById(R.id.history_view).getVisibility());
        // There are twelve searches: eleven distinct words, then w5 again. Eleven is one more than
        // the ten kept, so w1 is dropped, and the repeat of w5 keeps the count at ten.
        for (String word : new String[]{"w1", "w2", "w3", "w4", "w5", "w6", "w7", "w8", "w9", "w10", "w11", "w5"}) {
            ((EditText) search.get().findViewById(R.id.search_edit_text)).setText(word);
            search.get().findViewById(R.id.search).performClick();
        }
        search.pause().resume();
        View history = search.get().findViewById(R.id.history_view);
        // w1 made way for w11; the repeated w5 moved to the front instead of taking a second place
        assertEquals("w5 w11 w10 w9 w8 w7 w6 w4 w3 w2", tags(history.findViewById(R.id.tag_view)).trim());

        // Clearing hides the whole panel, the same state as having no history.
        search.get().findViewById(R.id.clear_history).performClick();
        assertEquals(View.GONE, history.getVisibility());
        // The queue still holds the twelve results screens the loop started. Emptying it lets the
        // null check below see only what the blank search does.
        shadowOf(search.get().getApplication()).clearNextStartedActivities();
        ((EditText) search.get().findViewById(R.id.search_edit_text)).setText("  ");
        search.get().findViewById(R.id.search).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search.get()).getNextStartedActivity());
    }

    @Test
    public void resultsSortBySalesAndPrice() throws Exception {
        // A null keyword opens the results without a keyword filter, and all 13 services come
        // back, the same count the mall list shows.
        ActivityController<Activity> list = results(null);
        // Rows arrive asynchronously, so the count is polled rather than read once.
        TestBackend.waitUntil(() -> rows(list.get()) == 13);
        assertEquals("小规模纳税人代理记账", firstTitle(list.get())); // most sold first

        // text1 toggles the sales order. Each tap reloads the list, so the first title is polled
        // until it changes to the expected one.
        list.get().findViewById(R.id.text1).performClick();
        TestBackend.waitUntil(() -> firstTitle(list.get()).equals("中小企业发展战略咨询")); // least sold first
        // view2 sorts by price. The first tap sorts ascending and the second tap reverses it.
        list.get().findViewById(R.id.view2).performClick();
        TestBackend.waitUntil(() -> firstTitle(list.get()).equals("企业社保公积金代缴（全国可办）")); // cheapest first
        list.get().findViewById(R.id.view2).performClick();
        TestBackend.waitUntil(() -> firstTitle(list.get()).equals("高新技术企业认定申报辅导")); // dearest first
        // After four re-sorts, all 13 rows are still there: sorting reorders but drops nothing.
        assertEquals(13, rows(list.get()));
    }

    @Test
    public void theCategoryFilterNarrowsTheResults() throws Exception {
        ActivityController<Activity> list = results(null);
        TestBackend.waitUntil(() -> rows(list.get()) == 13);
        // text3 opens the category drawer. settle runs before the drawer's rows are tapped, so
        // they are laid out and can be found by text.
        list.get().findViewById(R.id.text3).performClick();
        settle(list.get());
        View drawer = list.get().findViewById(R.id.drawer_layout_recycle_view);
        tap(drawer, "商标注册");
        tap(drawer, "公司注册");
        // The confirm button's label counts the picked categories, here two.
        assertTrue(shows(list.get(), "确定（2个选项）"));
        list.get().findViewById(R.id.drawer_layout_selected_data_view).performClick();
        // Two picked categories narrow the list to two rows, one service from each.
        TestBackend.waitUntil(() -> rows(list.get()) == 2);
        assertTrue(shows(list.get(), "商标注册申请（单类）") && shows(list.get(), "公司注册一站式代办"));

        list.get().findViewById(R.id.text3).performClick();
        settle(list.get());
        // Reset clears the picks. Confirming with none picked brings back all 13 rows.
        list.get().findViewById(R.id.reset).performClick();
        list.get().findViewById(R.id.drawer_layout_selected_data_view).performClick();
        TestBackend.waitUntil(() -> rows(list.get()) == 13);
    }

    @Test
    public void aNewKeywordReplacesTheResultsAndNoMatchShowsTheEmptyPage() throws Exception {
        // This keyword matches two services.
        ActivityController<Activity> list = results("工商");
        TestBackend.waitUntil(() -> shows(list.get(), "公司注册一站式代办"));
        assertEquals(2, rows(list.get()));

        NavigationUtils.startSearchServiceMallListActivity(caller, "培训"); // a new search reaches the open screen
        // newIntent hands the second search to the list that is already open instead of building
        // another screen. Both the search text and the rows must switch to the new keyword.
        list.newIntent(shadowOf(caller).getNextStartedActivity());
        TestBackend.waitUntil(() -> shows(list.get(), "财务人员实务技能培训"));
        assertEquals(1, rows(list.get()));
        assertEquals("培训", ((TextView) list.get().findViewById(R.id.search_view)).getText().toString());

        NavigationUtils.startSearchServiceMallListActivity(caller, "没有这样的服务");
        list.newIntent(shadowOf(caller).getNextStartedActivity());
        // A keyword with no match shows the empty page, and the previous rows are not left behind.
        TestBackend.waitUntil(() -> shows(list.get(), "暂无数据"));
        assertFalse(shows(list.get(), "财务人员实务技能培训"));
    }

    @Test
    public void theMallListShowsEveryService() throws Exception {
        NavigationUtils.startServiceMallListActivity(caller);
        ActivityController<Activity> mall = open(caller);
        // Without a keyword, the mall list shows all 13 services.
        TestBackend.waitUntil(() -> rows(mall.get()) == 13);
        mall.get().findViewById(R.id.search_view).performClick();
        assertEquals(SearchServiceActivity.class.getName(),
                shadowOf(mall.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Starts the keyword results list from caller and opens it. With null, no keyword is sent,
     * which the callers pair with a 13-row list.
     */
    private ActivityController<Activity> results(String keyword) throws Exception {
        NavigationUtils.startSearchServiceMallListActivity(caller, keyword);
        return open(caller);
    }

    /** Opens the screen the given one asked for. */
    private static ActivityController<Activity> open(Activity from) throws Exception {
        // Each call consumes one recorded intent. If nothing was started, intent is null and the
        // next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The target class is loaded from the intent's component name, so only explicit intents
        // can be opened this way.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(type, intent);
        // setup drives the activity through create, start and resume, so it is showing before the
        // test touches it.
        return controller.setup();
    }

    private static int rows(Activity list) {
        // Screen.find looks under the recycler_view id for a RecyclerView. The adapter's item
        // count covers every loaded row, whether laid out or not.
        return ((RecyclerView) find(list.findViewById(R.id.recycler_view), RecyclerView.class)).getAdapter().getItemCount();
    }

    private static String firstTitle(Activity list) {
        RecyclerView rows = (RecyclerView) find(list.findViewById(R.id.recycler_view), RecyclerView.class);
        // Only laid-out rows have a view. The tall-screen qualifier keeps row 0 laid out once it
        // is bound.
        View first = rows.getLayoutManager().findViewByPosition(0);
        // Before row 0 exists, an empty string comes back, so the waitUntil equals checks simply
        // stay false rather than throwing.
        return first == null ? "" : ((TextView) first.findViewById(R.id.title)).getText().toString();
    }

    /** The texts shown under the view, in order. */
    private static String tags(View view) {
        // Hidden TextViews add nothing. Each shown text is followed by a space, which is why the
        // caller trims; children showing w5 and w11 give "w5 w11 ".
        if (view instanceof TextView) return view.isShown() ? ((TextView) view).getText() + " " : "";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Children are walked depth-first in index order, so the result follows the order of
            // the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(tags(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
