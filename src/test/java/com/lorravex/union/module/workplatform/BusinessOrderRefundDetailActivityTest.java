/*
 * Opens BusinessOrderRefundDetailActivity as the merchant for a refund the buyer asks for on a
 * paid order in setUp. It waits for the refund status label, then checks the buyer fields and the
 * button row. Agreeing on a refund that awaits review finishes the screen, and reopening the same
 * refund id shows a later status with the button row GONE.
 */
package com.lorravex.union.module.workplatform;

import android.content.Intent;
import android.view.View;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.module.order.OrderSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lorravex.union.module.order.OrderSteps.tap;
import static com.lorravex.union.module.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;

/** The merchant's refund detail answers only a refund awaiting its review. */
@RunWith(RobolectricTestRunner.class)
public class BusinessOrderRefundDetailActivityTest {

    /**
     * Returned by OrderSteps.refund and passed to the screen as the "refundOrderId" extra.
     */
    private String refundId;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
        String orderId = OrderSteps.buy().getId();
        OrderSteps.pay(orderId);
        refundId = OrderSteps.refund(orderId, "不需要了");
        // The session switches to the merchant only after the buyer has bought, paid and asked for
        // the refund.
        TestBackend.signIn(TestBackend.MERCHANT);
    }

    /**
     * Builds a new activity on each call, so the test can reopen the refund after agreeing and see
     * its reloaded state.
     */
    private BusinessOrderRefundDetailActivity open(String shown) throws Exception {
        BusinessOrderRefundDetailActivity detail = Robolectric.buildActivity(BusinessOrderRefundDetailActivity.class,
                new Intent().putExtra("refundOrderId", refundId)).setup().get();
        TestBackend.waitUntil(() -> shown.equals(text(detail, R.id.refund_status)));
        return detail;
    }

    @Test
    public void pendingRefundShowsTheBuyerAndIsAgreedFromTheDetail() throws Exception {
        BusinessOrderRefundDetailActivity detail = open("等待商家审核");
        assertEquals("张小北", text(detail, R.id.buyer_name));
        assertEquals("不需要了", text(detail, R.id.refund_reason));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button_view).getVisibility());
        detail.findViewById(R.id.access).performClick();
        tap(R.id.positive_btn);

        TestBackend.waitUntil(detail::isFinishing);
        assertEquals(View.GONE, open("待退款").findViewById(R.id.button_view).getVisibility());
    }
}
