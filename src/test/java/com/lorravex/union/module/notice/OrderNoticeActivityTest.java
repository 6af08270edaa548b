/*
 * Drives the order-notice screen: setUp buys and pays one order as the buyer, and each test signs
 * in as buyer or merchant and opens the screen through open. The tests check the unread count in
 * the R.id.number header, each row's red dot, read and delete from the popup through NoticeSteps,
 * and the notice centre's own count via NoticeSteps.unread. The merchant test follows a row tap to
 * the merchant's side of the order detail.
 */
package com.lorravex.union.module.notice;

import android.view.View;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.module.order.OrderSteps;
import com.lorravex.union.module.workplatform.BusinessOrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lorravex.union.module.order.OrderSteps.row;
import static com.lorravex.union.module.order.OrderSteps.rows;
import static com.lorravex.union.module.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;

/** Order notices read from the popup, deleted, all read; a merchant's notice opens its side of the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderNoticeActivityTest {

    /**
     * Bought in setUp; the merchant test compares its id with the id extra of the screen the row
     * opens.
     */
    private OrderModel order;
    private OrderNoticeActivity screen;
    private View list;

    @Before
    public void setUp() throws Exception {
        // The expected counts below assume that this setUp's one order made the only order
        // notices.
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
        order = OrderSteps.buy();
        OrderSteps.pay(order.getId());   // two buyer notices: submitted, paid
    }

    /**
     * Signs in before building the activity, so the screen loads that user's notices; waiting for
     * rows keeps tests from reading an empty list before the load answers.
     */
    private void open(String phone) throws Exception {
        TestBackend.signIn(phone);
        screen = Robolectric.buildActivity(OrderNoticeActivity.class).setup().get();
        list = screen.findViewById(R.id.recycler_view);
        TestBackend.waitUntil(() -> rows(list) > 0);
    }

    @Test
    public void popupMarksOneReadThenDeletesIt() throws Exception {
        open(TestBackend.BUYER);
        // Before any tap the header counts both unread notices from setUp.
        assertEquals("全部已读(2条未读)", text(screen, R.id.number));
        // Marking row 0 read takes the header from 2 to 1 and hides that row's dot; the wait
        // covers the request sent after NoticeSteps' delay.
        NoticeSteps.longPress(row(list, 0), R.id.read_status);
        TestBackend.waitUntil(() -> "全部已读(1条未读)".equals(text(screen, R.id.number)));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.red_circle).getVisibility());

        // The same row is pressed again; it is read now, so the popup hides read_status and
        // longPress taps delete.
        View read = NoticeSteps.longPress(row(list, 0), R.id.delete).getContentView().findViewById(R.id.read_status);
        assertEquals(View.GONE, read.getVisibility());   // a read notice offers only delete
        TestBackend.waitUntil(() -> rows(list) == 1);
        // The row left is the submitted notice, still unread, so the centre's order count is 1.
        assertEquals("订单已提交，请尽快完成付款", text(row(list, 0), R.id.status));
        assertEquals(1, NoticeSteps.unread().getOrderNotice());
    }

    @Test
    public void allReadClearsEveryDot() throws Exception {
        open(TestBackend.BUYER);
        // The header tap marks all read; the call goes out only after the delay that
        // waitOutTheDelay idles through.
        screen.findViewById(R.id.number).performClick();
        NoticeSteps.waitOutTheDelay();
        // Both rows are checked because setUp left exactly two notices.
        TestBackend.waitUntil(() -> row(list, 0).findViewById(R.id.red_circle).getVisibility() == View.GONE
                && row(list, 1).findViewById(R.id.red_circle).getVisibility() == View.GONE);
        assertEquals("全部已读(0条未读)", text(screen, R.id.number));
        // Checks the count the server reports, not only what the screen shows.
        assertEquals(0, NoticeSteps.unread().getOrderNotice());
    }

    @Test
    public void merchantsNoticeOpensTheMerchantsOrderDetail() throws Exception {
        // Paying the order also left a notice for the merchant, and that notice is the row shown
        // here.
        open(TestBackend.MERCHANT);
        assertEquals("买家已付款，请及时接单", text(row(list, 0), R.id.status));
        row(list, 0).performClick();
        // next fails unless BusinessOrderDetailActivity was started; the order id travels as its
        // id extra.
        assertEquals(order.getId(), OrderSteps.next(screen, BusinessOrderDetailActivity.class).getIntent().getStringExtra("id"));
    }
}
