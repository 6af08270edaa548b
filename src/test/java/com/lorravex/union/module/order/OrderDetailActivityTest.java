/*
 * Tests the buyer's order detail screen across the order's life. setUp buys one order as the
 * buyer; each test moves it on with OrderSteps.pay and serve or a merchant price change, then
 * opens the screen through open, which waits until the status label shows the expected text.
 * Actions go through the screen's buttons and the last shown dialog via tap, and each outcome is
 * checked on screen and by the status the API reads back. The pause and resume steps check that
 * the screen reloads what changed while it stayed open.
 */
package com.lorravex.union.module.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.network.order.MerchantOrderApi;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.lorravex.union.module.order.OrderSteps.dialog;
import static com.lorravex.union.module.order.OrderSteps.dialogTip;
import static com.lorravex.union.module.order.OrderSteps.next;
import static com.lorravex.union.module.order.OrderSteps.rows;
import static com.lorravex.union.module.order.OrderSteps.status;
import static com.lorravex.union.module.order.OrderSteps.tap;
import static com.lorravex.union.module.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order detail's actions by status, its countdown and its snapshot. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /**
     * A new order for each test, unpaid until the test pays it.
     */
    private OrderModel order;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
        order = OrderSteps.buy();
    }

    /**
     * Returns the controller, not the activity, so tests can pause and resume it; shown is the
     * status text that proves the detail has loaded.
     */
    private ActivityController<OrderDetailActivity> open(String shown) throws Exception {
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("id", order.getId())).setup();
        TestBackend.waitUntil(() -> shown.equals(text(controller.get(), R.id.order_status)));
        return controller;
    }

    @Test
    public void cancelShowsTheClosedOrderWithTheChosenReason() throws Exception {
        OrderDetailActivity detail = open("买家待付款").get();
        detail.findViewById(R.id.cancel_order).performClick();
        tap(R.id.reason2_view);   // 缺货
        tap(R.id.save);

        TestBackend.waitUntil(() -> "交易已取消".equals(text(detail, R.id.order_status)));
        // Once the order is cancelled, remaining_time carries the close type and the reason tapped
        // in the dialog.
        assertEquals("关闭类型：买家取消\n关闭原因：缺货", text(detail, R.id.remaining_time));
        assertEquals(View.GONE, detail.findViewById(R.id.buy_view).getVisibility());
        // The cancel reached the backend: the order now reads back as status -2.
        assertEquals("-2", status(order.getId()));
    }

    @Test
    public void reloadAfterPaymentAndServiceShowsTheConfirmCountdownAndTheSnapshotLink() throws Exception {
        ActivityController<OrderDetailActivity> controller = open("买家待付款");
        OrderDetailActivity detail = controller.get();
        // While unpaid, the countdown ends in 自动关闭 and no snapshot link is offered.
        assertTrue(text(detail, R.id.remaining_time).endsWith("自动关闭"));
        assertEquals(View.GONE, detail.findViewById(R.id.snapshot_view).getVisibility());

        OrderSteps.pay(order.getId());
        OrderSteps.serve(order.getId());
        controller.pause().resume();   // the buyer comes back to the screen
        // The reload on resume picks up both changes made through the API while the screen stayed
        // open.
        TestBackend.waitUntil(() -> "待确认".equals(text(detail, R.id.order_status)));

        // The pattern fixes only the hour, 23, so it passes whatever minutes and seconds have gone
        // by since serve; the text is the assertion message so a mismatch shows it.
        assertTrue(text(detail, R.id.remaining_time), text(detail, R.id.remaining_time).matches("剩23小时\\d\\d分\\d\\d秒自动确认"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.snapshot_view).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.complete).getVisibility());
    }

    @Test
    public void priceChangedWhileOpenShowsTheDiscountOnReturn() throws Exception {
        ActivityController<OrderDetailActivity> controller = open("买家待付款");
        OrderDetailActivity detail = controller.get();
        assertEquals(View.GONE, detail.findViewById(R.id.order_coupon_view).getVisibility());

        // updateOrderAmount is a merchant call, so the merchant signs in for it and the buyer
        // signs back in before the screen reloads.
        TestBackend.signIn(TestBackend.MERCHANT);
        Map<String, String> amount = new HashMap<>();
        amount.put("amount", "90");
        OrderSteps.call(t -> MerchantOrderApi.updateOrderAmount(order.getId(), amount, t));
        TestBackend.signIn(TestBackend.BUYER);
        controller.pause().resume();
        // The amount shown with two decimals, ¥ 90.00, is the sign that the reload finished.
        TestBackend.waitUntil(() -> "¥ 90.00".equals(text(detail, R.id.real_pay)));

        // The discount row was hidden before the price change and shows only after it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_coupon_view).getVisibility());
        assertEquals("- 9", text(detail, R.id.order_coupon));
    }

    @Test
    public void confirmCompletesTheOrder() throws Exception {
        OrderSteps.pay(order.getId());
        OrderSteps.serve(order.getId());
        OrderDetailActivity detail = open("待确认").get();
        detail.findViewById(R.id.complete).performClick();
        // Confirming first asks in a tip dialog; nothing is sent until positive_btn is tapped.
        assertEquals("您确认完成了该交易吗？", dialogTip());
        tap(R.id.positive_btn);

        TestBackend.waitUntil(() -> "交易已完成".equals(text(detail, R.id.order_status)));
        // A completed order reads back as status 8.
        assertEquals("8", status(order.getId()));
    }

    @Test
    public void refundWithoutAReasonIsRefusedBeforeAnyRequest() throws Exception {
        OrderSteps.pay(order.getId());
        OrderDetailActivity detail = open("商家待接单").get();
        detail.findViewById(R.id.refund).performClick();
        // The refund reason is left empty, so confirm is refused on the screen.
        tap(R.id.confirm);

        assertEquals("请填写退款理由", ShadowToast.getTextOfLatestToast());
        // The dialog stays open and the status stays 2, the one it had once paid, so no refund
        // request was made.
        assertTrue(dialog().isShowing());
        assertEquals("2", status(order.getId()));
    }

    @Test
    public void copyTakesTheOrderNumberAndTheSnapshotShowsWhatWasBought() throws Exception {
        OrderSteps.pay(order.getId());
        OrderDetailActivity detail = open("商家待接单").get();
        detail.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds orderno, the order number, not the id.
        assertEquals(order.getOrderno(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.check_snapshot).performClick();
        // next checks that the snapshot screen was the one started and builds it from that intent.
        OrderSnapshotActivity snapshot = next(detail, OrderSnapshotActivity.class);
        View list = snapshot.findViewById(R.id.recycler_view);
        TestBackend.waitUntil(() -> rows(list) > 0);
        assertEquals(View.VISIBLE, snapshot.findViewById(R.id.content).getVisibility());
        snapshot.findViewById(R.id.check_service).performClick();
        // The snapshot links back to the bought service by its id, SERVICE.
        assertEquals(OrderSteps.SERVICE, shadowOf(snapshot).getNextStartedActivity().getStringExtra("id"));
    }
}
