/*
 * Checks the system-notice screen for the signed-in buyer: three system notices start unread,
 * opening the screen marks them all read, a popup delete removes one for good, and the header tap
 * shows a spinner until the list reloads. Counts are checked through NoticeSteps.unread and by
 * opening a fresh screen in reopened.
 */
package com.lorravex.union.module.notice;

import android.app.Dialog;
import android.view.View;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.lorravex.union.module.order.OrderSteps.row;
import static com.lorravex.union.module.order.OrderSteps.rows;
import static com.lorravex.union.module.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** System notices are all read on opening and deleted from the popup; "全部已读" reloads the list. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
    }

    @Test
    public void openingReadsAllAndDeleteRemovesOne() throws Exception {
        assertEquals(3, NoticeSteps.unread().getSystemNotice());
        SystemNoticeActivity screen = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get();
        View list = screen.findViewById(R.id.recycler_view);
        TestBackend.waitUntil(() -> rows(list) == 3);
        // Three were unread before opening and none are now, so loading the screen is what marked
        // them read.
        assertEquals(0, NoticeSteps.unread().getSystemNotice());
        assertEquals("平台服务协议更新通知", text(row(list, 2), R.id.title));

        // Row 2 is the last of the three.
        NoticeSteps.longPress(row(list, 2), R.id.delete);
        TestBackend.waitUntil(() -> rows(list) == 2);
        // A new activity loads from the backend again, so 2 here shows the delete was stored, not
        // only taken out of the adapter.
        assertEquals(2, reopened());

        // "全部已读": the spinner shows for the call and is gone once the list is reloaded
        screen.findViewById(R.id.number).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        NoticeSteps.waitOutTheDelay();
        TestBackend.waitUntil(() -> !spinner.isShowing());
        assertEquals(2, rows(list));
    }

    /**
     * Builds a second screen and waits for any rows rather than a fixed count, so a wrong count
     * fails the assertion instead of the wait.
     */
    private int reopened() throws Exception {
        View list = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get().findViewById(R.id.recycler_view);
        TestBackend.waitUntil(() -> rows(list) > 0);
        return rows(list);
    }
}
