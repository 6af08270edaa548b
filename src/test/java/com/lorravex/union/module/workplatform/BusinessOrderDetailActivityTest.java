/*
 * Exercises BusinessOrderDetailActivity as the merchant, on an order the buyer creates in setUp
 * through OrderSteps. Each test first moves that order into a starting state with OrderSteps calls
 * such as pay and refund. Then open switches to the merchant session and waits for the expected
 * status text before the test clicks actions and confirms their dialogs through OrderSteps.tap.
 * Results are checked on screen and, where it matters, against the order's status code on the
 * backend.
 */
package com.lorravex.union.module.workplatform;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.module.order.OrderSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lorravex.union.module.order.OrderSteps.dialog;
import static com.lorravex.union.module.order.OrderSteps.status;
import static com.lorravex.union.module.order.OrderSteps.tap;
import static com.lorravex.union.module.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The merchant's order detail, its actions by status and its errors. */
@RunWith(RobolectricTestRunner.class)
public class BusinessOrderDetailActivityTest {

    /**
     * Bought by the buyer in setUp, so each test starts from a new unpaid order.
     */
    private OrderModel order;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
        order = OrderSteps.buy();
    }

    /**
     * Signs in as the merchant before building the activity, so the order loads under that
     * session. A null shown skips the wait, for the case where no status is expected to appear.
     */
    private BusinessOrderDetailActivity open(String id, String shown) throws Exception {
        TestBackend.signIn(TestBackend.MERCHANT);
        BusinessOrderDetailActivity detail = Robolectric.buildActivity(BusinessOrderDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        if (shown != null) {
            TestBackend.waitUntil(() -> shown.equals(text(detail, R.id.order_status)));
        }
        return detail;
    }

    @Test
    public void detailTakesTheOrderAndFinishesTheService() throws Exception {
        OrderSteps.pay(order.getId());
        BusinessOrderDetailActivity detail = open(order.getId(), "商家待接单");
        assertEquals("张小北", text(detail, R.id.buyer_name));
        // The complete button is checked only after the status text changes, because it appears
        // once the order has reloaded in its new state.
        detail.findViewById(R.id.received_order).performClick();
        tap(R.id.positive_btn);
        TestBackend.waitUntil(() -> "交易进行中".equals(text(detail, R.id.order_status)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.complete).getVisibility());

        detail.findViewById(R.id.complete).performClick();
        tap(R.id.positive_btn);
        TestBackend.waitUntil(() -> "等待买家确认".equals(text(detail, R.id.order_status)));
        // Besides the label, the raw status code on the backend must now read "6".
        assertEquals("6", status(order.getId()));
    }

    @Test
    public void unpaidOrderShowsItsAutoCloseCountdownAndTakesANewPrice() throws Exception {
        BusinessOrderDetailActivity detail = open(order.getId(), "买家待付款");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.remaining_time).getVisibility());
        assertTrue(text(detail, R.id.remaining_time).endsWith("自动关闭"));

        // The price saved here is 66.5, and after the reload the real pay field shows it with two
        // decimals as "¥ 66.50".
        detail.findViewById(R.id.fix_price).performClick();
        ((EditText) dialog().findViewById(R.id.price)).setText("66.5");
        tap(R.id.save);
        TestBackend.waitUntil(() -> "¥ 66.50".equals(text(detail, R.id.real_pay)));
        // the merchant's discount shows on the reloaded order
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_coupon_view).getVisibility());
    }

    @Test
    public void refundingOrderShowsHowItWasPaid() throws Exception {
        OrderSteps.pay(order.getId());
        OrderSteps.refund(order.getId(), "不需要了");
        BusinessOrderDetailActivity detail = open(order.getId(), "退款中");
        // The refund state still shows how the order was paid, while buy_view stays GONE on the
        // merchant's detail.
        assertEquals("支付方式：微信支付", text(detail, R.id.pay_method));
        assertEquals(View.GONE, detail.findViewById(R.id.buy_view).getVisibility());
    }

    @Test
    public void unknownOrderShowsTheBackendsMessage() throws Exception {
        // No order has this id, so no status text will ever load and shown is null.
        BusinessOrderDetailActivity detail = open("999999", null);
        assertEquals("订单不存在", OrderSteps.message());
        // with no order loaded, its buttons do nothing (and throw nothing)
        detail.findViewById(R.id.copy).performClick();
    }
}
