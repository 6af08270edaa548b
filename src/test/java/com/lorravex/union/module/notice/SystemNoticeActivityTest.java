package com.lorravex.union.module.notice;

import android.view.View;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lorravex.union.module.order.OrderSteps.row;
import static com.lorravex.union.module.order.OrderSteps.rows;
import static com.lorravex.union.module.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;

/** Job 19: system notices are all read on opening and deleted from the popup. */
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
        assertEquals(0, NoticeSteps.unread().getSystemNotice());
        assertEquals("平台服务协议更新通知", text(row(list, 2), R.id.title));

        NoticeSteps.longPress(row(list, 2), R.id.delete);
        TestBackend.waitUntil(() -> rows(list) == 2);
        assertEquals(2, reopened());
    }

    private int reopened() throws Exception {
        View list = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get().findViewById(R.id.recycler_view);
        TestBackend.waitUntil(() -> rows(list) > 0);
        return rows(list);
    }
}
