/*
 * Covers BusinessOrderRefundListActivity, opened as the merchant in setUp after the buyer has
 * bought, paid and asked for a refund; setUp waits until the first row shows. Tests agree or
 * refuse through row buttons and OrderSteps dialogs, wait for the row's progress label to change,
 * and compare the backend's order status code.
 */
package com.lorravex.union.module.workplatform;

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
import org.robolectric.shadows.ShadowToast;

import static com.lorravex.union.module.order.OrderSteps.dialog;
import static com.lorravex.union.module.order.OrderSteps.dialogTip;
import static com.lorravex.union.module.order.OrderSteps.row;
import static com.lorravex.union.module.order.OrderSteps.rows;
import static com.lorravex.union.module.order.OrderSteps.status;
import static com.lorravex.union.module.order.OrderSteps.tap;
import static com.lorravex.union.module.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The refunds the merchant agrees to or refuses from its list. */
@RunWith(RobolectricTestRunner.class)
public class BusinessOrderRefundListActivityTest {

    private OrderModel order;
    /**
     * The recycler view of the one screen built in setUp; every test works on row 0, the refund
     * made there.
     */
    private View list;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
        order = OrderSteps.buy();
        OrderSteps.pay(order.getId());
        OrderSteps.refund(order.getId(), "不需要了");
        TestBackend.signIn(TestBackend.MERCHANT);
        BusinessOrderRefundListActivity screen = Robolectric.buildActivity(BusinessOrderRefundListActivity.class).setup().get();
        list = screen.findViewById(R.id.recycler_view);
        TestBackend.waitUntil(() -> rows(list) > 0);
    }

    @Test
    public void agreeAfterConfirmingLeavesTheRefundToTheBackOffice() throws Exception {
        // The progress label ends in a semicolon, so each expected text includes it.
        assertEquals("待处理;", text(row(list, 0), R.id.progress_status));
        row(list, 0).findViewById(R.id.access).performClick();
        assertEquals("确认同意该笔退款申请吗？", dialogTip());
        tap(R.id.positive_btn);

        // After agreeing, the row reloads with its new label while the order's status code stays
        // "-8".
        TestBackend.waitUntil(() -> "待退款;".equals(text(row(list, 0), R.id.progress_status)));
        assertEquals("-8", status(order.getId()));
    }

    @Test
    public void refuseNeedsAReasonAndGivesTheOrderBack() throws Exception {
        row(list, 0).findViewById(R.id.refusal).performClick();
        // Confirming with an empty reason shows a toast and leaves the dialog open.
        tap(R.id.confirm);
        assertEquals("请填写驳回理由", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());

        ((EditText) dialog().findViewById(R.id.reason)).setText("服务已开始办理");
        tap(R.id.confirm);
        TestBackend.waitUntil(() -> "退款失败;".equals(text(row(list, 0), R.id.progress_status)));
        // A refused refund puts the order back to status code "2".
        assertEquals("2", status(order.getId()));
    }

    @Test
    public void answeringAHandledRefundShowsTheBackendsMessage() throws Exception {
        row(list, 0).findViewById(R.id.access).performClick();
        tap(R.id.positive_btn);
        TestBackend.waitUntil(() -> "待退款;".equals(text(row(list, 0), R.id.progress_status)));

        row(list, 0).findViewById(R.id.refusal).performClick();   // still offered on the handled refund
        ((EditText) dialog().findViewById(R.id.reason)).setText("服务已开始办理");
        tap(R.id.confirm);
        // The backend turns down a refusal of an already agreed refund, and its message reaches
        // the screen.
        assertEquals("退款单已处理", OrderSteps.message());
    }
}
