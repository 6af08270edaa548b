/*
 * Tests the buyer's refund detail screen after the merchant answers. setUp buys and pays an order
 * as the buyer, asks a refund and leaves the merchant signed in, so each test can answer it
 * through the API. open signs the buyer back in, builds the screen from the refund id and waits
 * for the status text. The tests cover a refusal with its reason, an unknown refund id, and an
 * agreed refund paid back through the admin call with its voucher.
 */
package com.lorravex.union.module.order;

import android.content.Intent;
import android.view.View;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.httptranslator.MapTranslator;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.module.auth.view.PreviewBlackImageActivity;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.order.OrderApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.lorravex.union.module.order.OrderSteps.status;
import static com.lorravex.union.module.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The refund detail after the merchant's answer and after the money went back. */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundDetailActivityTest {

    private OrderModel order;
    /**
     * The id OrderSteps.refund got back; the screen reads it from the refundOrderId extra.
     */
    private String refundId;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
        order = OrderSteps.buy();
        OrderSteps.pay(order.getId());
        refundId = OrderSteps.refund(order.getId(), "重复购买");
        // The merchant stays signed in after setUp, so the answers in the tests are sent as the
        // merchant.
        TestBackend.signIn(TestBackend.MERCHANT);
    }

    private OrderRefundDetailActivity open(String shown) throws Exception {
        // Back to the buyer, whose refund this screen loads.
        TestBackend.signIn(TestBackend.BUYER);
        OrderRefundDetailActivity detail = Robolectric.buildActivity(OrderRefundDetailActivity.class,
                new Intent().putExtra("refundOrderId", refundId)).setup().get();
        TestBackend.waitUntil(() -> shown.equals(text(detail, R.id.refund_status)));
        return detail;
    }

    @Test
    public void refusedRefundShowsTheMerchantsReason() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        OrderApi.refundsRefuse(refundId, Collections.singletonMap("refuseReason", "服务已开始办理"), new MapTranslator() {
            @Override
            public void onRequestFinish() {
                done.set(true);
            }
        });
        // The refusal must be finished before the screen loads, or it would show the earlier
        // state.
        TestBackend.waitUntil(done::get);
        OrderRefundDetailActivity detail = open("退款失败");

        assertEquals(View.VISIBLE, detail.findViewById(R.id.refusal_reason_view).getVisibility());
        assertEquals("服务已开始办理", text(detail, R.id.refusal_reason));
        // After the refusal the order reads back as 2, the status it had once paid.
        assertEquals("2", status(order.getId()));
    }

    @Test
    public void backLeavesTheScreenWhenTheRefundCannotBeLoaded() throws Exception {
        // setUp never made this id; message waits for the load's error dialog, after which back
        // still closes the screen.
        OrderRefundDetailActivity detail = Robolectric.buildActivity(OrderRefundDetailActivity.class,
                new Intent().putExtra("refundOrderId", "999999")).setup().get();
        OrderSteps.message();
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void refundedShowsTheFlowAndOpensTheVoucher() throws Exception {
        OrderSteps.call(t -> OrderApi.refundsAgree(refundId, t));
        // Agreeing and then the admin/refund call take the refund to 退款成功.
        TestBackend.admin("admin/refund", "{\"refundId\":\"" + refundId + "\"}");
        OrderRefundDetailActivity detail = open("退款成功");

        assertEquals(View.VISIBLE, detail.findViewById(R.id.refund_flow_view).getVisibility());
        // Only the first character of the flow text is asserted.
        assertEquals("T", text(detail, R.id.refund_flow).substring(0, 1));
        detail.findViewById(R.id.refund_prove).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreviewBlackImageActivity.class.getName(), preview.getComponent().getClassName());
        // The voucher address is Http.getOSSUrl() followed by voucher/refund-, the refund id and
        // .png, passed as the first entry of imageList.
        assertEquals(Http.getOSSUrl() + "voucher/refund-" + refundId + ".png", preview.getStringArrayListExtra("imageList").get(0));
        // Once refunded the order reads back as -10.
        assertEquals("-10", status(order.getId()));
    }
}
