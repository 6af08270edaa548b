/*
 * Tests the policy list with its filter drawer and search, a policy's detail with attachments and
 * related policies, and the interpretation list, all against the test backend. Each test asks
 * NavigationUtils to start a screen from a plain caller activity, then open takes the recorded
 * intent and builds the class it names with that intent, so the screen gets exactly what the app's
 * navigation sends. Lists load asynchronously, so assertions wait until a seeded title appears or
 * disappears before checking the rest. P1 to P4 are the seeded policy titles whose presence shows
 * which filter is in force.
 */
package com.lorravex.union.module.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.module.servicemall.FileOpenActivity;
import com.lorravex.union.network.Http;
import com.lorravex.union.utils.NavigationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.lorravex.union.Screen.find;
import static com.lorravex.union.Screen.settle;
import static com.lorravex.union.Screen.shows;
import static com.lorravex.union.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The policy list with its filter drawer and search, a policy's detail, the interpretations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // a tall screen, so every row is laid out
public class PoliciesTest {

    /**
     * Seeded titles; which of them are shown tells the tests which filter or search is applied.
     */
    private static final String P1 = "关于进一步做好稳就业工作的若干措施";
    private static final String P2 = "关于支持高新技术企业发展的实施意见";
    private static final String P3 = "高校毕业生就业见习补贴办法";
    private static final String P4 = "企业研发费用补助实施细则";

    private Application app;
    /**
     * A bare Activity, used only as the context from which navigation starts screens.
     */
    private Activity caller; // the screen the user comes from

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        caller = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void filterSearchAndReadAPolicyWithItsAttachmentsAndRelatedItems() throws Exception {
        // Only records the start; open below builds the screen.
        NavigationUtils.startPolicyActivity(caller);
        Activity list = open();
        TestBackend.waitUntil(() -> shows(list, P1));

        list.findViewById(R.id.select).performClick();
        // Opening the drawer posts layout work; settle lets it run so the drawer rows exist before
        // they are tapped.
        settle(list);
        tap(list.findViewById(R.id.drawer_layout_recycle_view), "市级");
        // The confirm button counts the chosen options: one after a single tap.
        assertTrue(shows(list, "确定（1个选项）"));
        list.findViewById(R.id.drawer_layout_selected_data_view).performClick();
        // Waiting for P1 to leave marks the filtered answer; only then are P3 and P4 checked as
        // remaining.
        TestBackend.waitUntil(() -> !shows(list, P1));
        assertTrue(shows(list, P3) && shows(list, P4));

        EditText search = list.findViewById(R.id.search_edit_text);
        search.setText("见习");
        // Acts as the keyboard's search key, without a search button click.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitUntil(() -> !shows(list, P4));
        assertTrue(shows(list, P3));

        NavigationUtils.startPolicyDetailActivity(caller, "p2");
        // The detail is opened by id from the same caller; its attachment count text is the sign
        // the answer is in.
        Activity detail = open();
        TestBackend.waitUntil(() -> shows(detail, "附件（2个）"));
        assertTrue(shows(detail, P2));
        assertTrue(shows(detail, P4)); // the related policy
        tap(detail.getWindow().getDecorView(), P4);
        // Tapping the related title starts the detail for its own id.
        assertEquals("p4", next().getStringExtra("id"));

        // The download button sits in the same row as the file name, so the row is reached as the
        // name view's parent.
        ViewGroup attachment = (ViewGroup) find(detail.getWindow().getDecorView(), "奖励申请表.pdf").getParent();
        attachment.findViewById(R.id.download).performClick();
        Intent file = next();
        assertEquals(FileOpenActivity.class.getName(), file.getComponent().getClassName());
        assertEquals(Http.getOSSUrl() + "seed/attachment-p2-form.pdf", file.getStringExtra("fileUrl"));
        assertEquals("奖励申请表.pdf", file.getStringExtra("fileName"));
    }

    @Test
    public void aTopicFromTheServiceHallLimitsTheListUntilASearch() throws Exception {
        // A topic id given at start limits the list to that topic's policies, P2 and P4 here.
        NavigationUtils.startPolicyActivity(caller, "sp2");
        Activity list = open();
        TestBackend.waitUntil(() -> shows(list, P2));
        assertTrue(shows(list, P4));
        assertFalse(shows(list, P1));

        EditText search = list.findViewById(R.id.search_edit_text);
        search.setText("稳就业");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword search drops the topic limit: P1, outside the topic, appears and P2 goes.
        TestBackend.waitUntil(() -> shows(list, P1));
        assertFalse(shows(list, P2));
    }

    @Test
    public void resetClearsTheChoicesAndASearchWithoutMatchShowsTheEmptyPage() throws Exception {
        NavigationUtils.startPolicyActivity(caller);
        Activity list = open();
        TestBackend.waitUntil(() -> shows(list, P1));
        list.findViewById(R.id.select).performClick();
        settle(list);
        tap(list.findViewById(R.id.drawer_layout_recycle_view), "国家级");
        tap(list.findViewById(R.id.drawer_layout_recycle_view), "补贴");
        assertTrue(shows(list, "确定（2个选项）"));
        list.findViewById(R.id.reset).performClick();
        // Reset clears both choices at once, back to zero.
        assertTrue(shows(list, "确定（0个选项）"));
        list.findViewById(R.id.drawer_layout_selected_data_view).performClick();
        // Lets the drawer's closing run before the search field is used.
        settle(list);

        ((EditText) list.findViewById(R.id.search_edit_text)).setText("没有这样的政策");
        // The search button starts the same search as the keyboard action.
        list.findViewById(R.id.search).performClick();
        // A keyword matching nothing shows the empty page, not an unchanged list.
        TestBackend.waitUntil(() -> shows(list, "暂无数据"));
        assertFalse(shows(list, P1));
    }

    @Test
    public void interpretationsAreListedAndSearched() throws Exception {
        NavigationUtils.startPolicyInterpretationActivity(caller, "");
        Activity list = open();
        TestBackend.waitUntil(() -> shows(list, "一图读懂稳就业若干措施"));
        assertTrue(shows(list, "创业担保贷款贴息政策问答"));

        ((EditText) list.findViewById(R.id.search_edit_text)).setText("贷款");
        list.findViewById(R.id.search).performClick();
        TestBackend.waitUntil(() -> !shows(list, "一图读懂稳就业若干措施"));
        assertTrue(shows(list, "创业担保贷款贴息政策问答"));
    }

    /** Opens the screen the app last asked for. */
    private Activity open() throws Exception {
        // Class.forName and asSubclass turn the recorded component name into an activity class; a
        // name that is not an Activity throws.
        Intent intent = next();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    private Intent next() {
        // Takes the next start recorded for the application, or null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }
}
