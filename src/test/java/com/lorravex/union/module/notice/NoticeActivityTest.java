/*
 * Places an order with OrderSteps.buy so the buyer has one unread order notice, then checks the
 * notice centre's tips and badges. It opens the order-notice list, and from its row the order
 * detail, carrying the order id. After NoticeSteps.waitOutTheDelay, the notice reads as read both
 * in the counter and on the row. The centre's controller is kept so that pausing and resuming it
 * refreshes its order tip.
 */
package com.lorravex.union.module.notice;

import android.view.View;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.module.order.OrderDetailActivity;
import com.lorravex.union.module.order.OrderSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.lorravex.union.module.order.OrderSteps.row;
import static com.lorravex.union.module.order.OrderSteps.rows;
import static com.lorravex.union.module.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;

/** The notice centre's unread counts, and an order notice read by opening it. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
    }

    @Test
    public void unreadOrderNoticeIsCountedAndReadByOpeningItsOrder() throws Exception {
        OrderModel order = OrderSteps.buy();
        // The controller is kept so the centre can be paused and resumed at the end.
        ActivityController<NoticeActivity> controller = Robolectric.buildActivity(NoticeActivity.class).setup();
        NoticeActivity centre = controller.get();
        TestBackend.waitUntil(() -> "您有一条新的订单通知".equals(text(centre, R.id.order_notice_tip)));
        // The order badge's number is read from the red_circle_number view nested inside it.
        assertEquals("1", text(centre.findViewById(R.id.order_notice_number), R.id.red_circle_number));
        assertEquals("暂无通知", text(centre, R.id.business_notice_tip));
        // With no business notice, the tip shows the no-notice text and the badge is hidden.
        assertEquals(View.GONE, centre.findViewById(R.id.business_notice_number).getVisibility());
        // Three system notices count as unread for this user.
        assertEquals("3", text(centre.findViewById(R.id.system_notice_number), R.id.red_circle_number));

        centre.findViewById(R.id.order_notice_view).performClick();
        OrderNoticeActivity notices = OrderSteps.next(centre, OrderNoticeActivity.class);
        View list = notices.findViewById(R.id.recycler_view);
        TestBackend.waitUntil(() -> rows(list) > 0);
        assertEquals("全部已读(1条未读)", text(notices, R.id.number));
        View row = row(list, 0);
        assertEquals("订单已提交，请尽快完成付款", text(row, R.id.status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.red_circle).getVisibility());
        // Opening the row leads to the order detail with the order's id in the "id" extra.
        row.performClick();
        assertEquals(order.getId(), OrderSteps.next(notices, OrderDetailActivity.class).getIntent().getStringExtra("id"));
        // Marking the notice read happens after a delay, which must pass before the counter is
        // checked.
        NoticeSteps.waitOutTheDelay();
        TestBackend.waitUntil(() -> "全部已读(0条未读)".equals(text(notices, R.id.number)));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.red_circle).getVisibility());

        controller.pause().resume();   // back to the centre
        // Resuming reloads the centre, and the order tip falls back to the no-notice text.
        TestBackend.waitUntil(() -> "暂无通知".equals(text(centre, R.id.order_notice_tip)));
    }
}
