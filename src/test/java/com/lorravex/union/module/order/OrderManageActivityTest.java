/*
 * Tests the buyer's 我的订单 screen: open starts it at a tab through the index extra and finds that
 * tab's list inside the pager's fragment. Each test puts orders into a state with OrderSteps,
 * waits for the tab to load, then acts on a row: opening the detail and asking a refund,
 * cancelling with a reason, confirming completion, or a cancel the backend refuses. Results are
 * checked on the screens or dialogs that follow and by the status read back through the API.
 */
package com.lorravex.union.module.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.model.OrderModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lorravex.union.module.order.OrderSteps.dialog;
import static com.lorravex.union.module.order.OrderSteps.dialogTip;
import static com.lorravex.union.module.order.OrderSteps.next;
import static com.lorravex.union.module.order.OrderSteps.row;
import static com.lorravex.union.module.order.OrderSteps.rows;
import static com.lorravex.union.module.order.OrderSteps.status;
import static com.lorravex.union.module.order.OrderSteps.tap;
import static com.lorravex.union.module.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My orders by tab, and the actions on a list row. */
@RunWith(RobolectricTestRunner.class)
public class OrderManageActivityTest {

    /**
     * Kept so a test can follow the screen a row opens with next.
     */
    private OrderManageActivity screen;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
    }

    /** Opens 我的订单 at the tab (0 全部, 1 待付款, 2 待接单, 3 待确认 …) and returns that tab's list. */
    private View open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderManageActivity.class).putExtra("index", index);
        screen = Robolectric.buildActivity(OrderManageActivity.class, intent).setup().get();
        // The tag follows FragmentPagerAdapter's naming, android:switcher:pagerId:position, so it
        // finds the page at the tab the index extra selected.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
        return page.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void paidOrderShowsUnderItsTabAndItsDetailTakesARefundRequest() throws Exception {
        // The first order stays unpaid, so the 待接单 tab must hold only the paid one, which the
        // exact count of 1 checks.
        OrderSteps.buy();
        OrderModel paid = OrderSteps.buy();
        OrderSteps.pay(paid.getId());

        View list = open(2);
        TestBackend.waitUntil(() -> rows(list) > 0);
        assertEquals(1, rows(list));
        View row = row(list, 0);
        assertEquals("商家待接单", text(row, R.id.order_status));
        row.performClick();

        OrderDetailActivity detail = next(screen, OrderDetailActivity.class);
        TestBackend.waitUntil(() -> "商家待接单".equals(text(detail, R.id.order_status)));
        detail.findViewById(R.id.refund).performClick();
        ((EditText) dialog().findViewById(R.id.reason)).setText("公司已自行办理");
        tap(R.id.confirm);
        // The refund screen starts only once the request answers, hence the wait before next.
        TestBackend.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);

        OrderRefundDetailActivity refund = next(detail, OrderRefundDetailActivity.class);
        TestBackend.waitUntil(() -> "等待商家审核".equals(text(refund, R.id.refund_status)));
        assertEquals("公司已自行办理", text(refund, R.id.refund_reason));
        // After the refund request the order reads back as -8.
        assertEquals("-8", status(paid.getId()));
    }

    @Test
    public void cancelFromTheRowSendsTheChosenReasonAndEmptiesTheUnpaidTab() throws Exception {
        OrderModel order = OrderSteps.buy();
        View list = open(1);
        TestBackend.waitUntil(() -> rows(list) > 0);
        row(list, 0).findViewById(R.id.cancel_order).performClick();
        tap(R.id.reason3_view);   // 按错了
        tap(R.id.save);
        // The tab's single order is cancelled, and the list view is hidden rather than left
        // showing no rows.
        TestBackend.waitUntil(() -> list.getVisibility() == View.GONE);

        assertEquals("-2", status(order.getId()));
        // A fresh detail screen shows the reason the row's dialog sent.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("id", order.getId())).setup().get();
        TestBackend.waitUntil(() -> "交易已取消".equals(text(detail, R.id.order_status)));
        assertEquals("关闭类型：买家取消\n关闭原因：按错了", text(detail, R.id.remaining_time));
    }

    @Test
    public void confirmFromTheRowCompletesTheOrderAndShowsTheRewardCoupon() throws Exception {
        OrderModel order = OrderSteps.buy();
        OrderSteps.pay(order.getId());
        OrderSteps.serve(order.getId());
        View list = open(3);
        TestBackend.waitUntil(() -> rows(list) > 0);
        row(list, 0).findViewById(R.id.complete).performClick();
        assertEquals("您确认完成了该交易吗？", dialogTip());
        tap(R.id.positive_btn);

        // Waits for the coupon dialog that follows confirmation; the tip dialog before it has no
        // coupon_name.
        TestBackend.waitUntil(() -> dialog().findViewById(R.id.coupon_name) != null);
        // View.findViewById matches the view itself, so passing coupon_name as both view and id
        // reads its own text.
        assertEquals("订单完成奖励券", text(dialog().findViewById(R.id.coupon_name), R.id.coupon_name));
        assertEquals("8", status(order.getId()));
    }

    @Test
    public void refusedRowActionShowsTheBackendsMessage() throws Exception {
        OrderModel order = OrderSteps.buy();
        View list = open(1);
        TestBackend.waitUntil(() -> rows(list) > 0);
        OrderSteps.pay(order.getId());   // paid meanwhile: the list still offers cancel
        row(list, 0).findViewById(R.id.cancel_order).performClick();
        // The cancel goes out for an order the backend already has as paid.
        tap(R.id.save);

        // message waits for the one-button dialog, which the two-button confirm dialog does not
        // match.
        assertEquals("订单状态已变更，请刷新后重试", OrderSteps.message());
        // The status stays 2, as paid, so the refused cancel changed nothing.
        assertEquals("2", status(order.getId()));
    }
}
