/*
 * Tests the buyer's refund list: setUp buys, pays and refunds one order, so the list holds exactly
 * one refund. One test checks the row's order number and state and that tapping it opens the
 * detail with that refund's id. The other searches for a keyword with no hits, then for one that
 * matches, and watches recycler_content hide and show again.
 */
package com.lorravex.union.module.order;

import android.view.View;
import android.widget.EditText;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.model.OrderModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lorravex.union.module.order.OrderSteps.next;
import static com.lorravex.union.module.order.OrderSteps.row;
import static com.lorravex.union.module.order.OrderSteps.rows;
import static com.lorravex.union.module.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;

/** My refunds, searched by the service's name, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundListActivityTest {

    private OrderModel order;
    private String refundId;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
        order = OrderSteps.buy();
        OrderSteps.pay(order.getId());
        refundId = OrderSteps.refund(order.getId(), "重复购买");
    }

    @Test
    public void refundRowShowsItsStateAndOpensItsDetail() throws Exception {
        OrderRefundListActivity screen = Robolectric.buildActivity(OrderRefundListActivity.class).setup().get();
        View list = screen.findViewById(R.id.recycler_view);
        TestBackend.waitUntil(() -> rows(list) > 0);
        View row = row(list, 0);
        assertEquals(order.getOrderno(), text(row, R.id.order_number));
        // The row's state text ends in a semicolon, unlike the same state on the detail screen.
        assertEquals("等待商家审核;", text(row, R.id.progress_status));
        row.performClick();

        OrderRefundDetailActivity detail = next(screen, OrderRefundDetailActivity.class);
        TestBackend.waitUntil(() -> "等待商家审核".equals(text(detail, R.id.refund_status)));
        // The detail receives the same refundId the backend returned in setUp.
        assertEquals(refundId, detail.getIntent().getStringExtra("refundOrderId"));
    }

    @Test
    public void searchWithoutHitsShowsTheEmptyViewAndClearingBringsTheRefundBack() throws Exception {
        OrderRefundListActivity screen = Robolectric.buildActivity(OrderRefundListActivity.class).setup().get();
        View content = screen.findViewById(R.id.recycler_content);
        // The test waits on content's visibility, not on rows, because a search without hits is
        // seen only as content hiding.
        TestBackend.waitUntil(() -> content.getVisibility() == View.VISIBLE);
        EditText keyword = screen.findViewById(R.id.search_edit);
        keyword.setText("商标注册");
        screen.findViewById(R.id.search).performClick();
        TestBackend.waitUntil(() -> content.getVisibility() == View.GONE);
        // With no hits the screen's empty view shows the title 暂无退款哦.
        assertEquals("暂无退款哦", text(screen, R.id.title));

        // search_delete clears the field before the new keyword is typed.
        screen.findViewById(R.id.search_delete).performClick();
        keyword.setText("社保");
        screen.findViewById(R.id.search).performClick();
        TestBackend.waitUntil(() -> content.getVisibility() == View.VISIBLE);
        // 社保 is part of the service's name, 企业社保公积金代缴, so searching by name finds the one refund
        // again.
        assertEquals(1, rows(screen.findViewById(R.id.recycler_view)));
    }
}
