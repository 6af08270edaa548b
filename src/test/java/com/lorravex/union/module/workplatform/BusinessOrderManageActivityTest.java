/*
 * Drives BusinessOrderManageActivity as the merchant, acting on an order the buyer creates in
 * setUp. The activity's view pager holds one list fragment per order tab. open starts the screen
 * on the tab given in the "index" extra and waits for rows. page finds a tab's list by the tag
 * FragmentPagerAdapter gives its fragments, so screen must be set before page is called. Tests
 * click row buttons, answer the dialogs through OrderSteps, and then check rows, list visibility,
 * toasts and the backend status code. One test arrives from the work platform's receive button,
 * and one checks the cancel from the buyer's side.
 */
package com.lorravex.union.module.workplatform;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lorravex.union.module.order.OrderSteps.dialog;
import static com.lorravex.union.module.order.OrderSteps.dialogTip;
import static com.lorravex.union.module.order.OrderSteps.next;
import static com.lorravex.union.module.order.OrderSteps.row;
import static com.lorravex.union.module.order.OrderSteps.rows;
import static com.lorravex.union.module.order.OrderSteps.status;
import static com.lorravex.union.module.order.OrderSteps.tap;
import static com.lorravex.union.module.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The merchant's orders by tab: take the order, finish the service, change the price, cancel. */
@RunWith(RobolectricTestRunner.class)
public class BusinessOrderManageActivityTest {

    /**
     * Bought in setUp by the buyer, so every tab test acts on a fresh unpaid order.
     */
    private OrderModel order;
    /**
     * Read by page, so open or the work-platform path must assign it before any tab is looked up.
     */
    private BusinessOrderManageActivity screen;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
        order = OrderSteps.buy();
    }

    /** The list of the tab at the position (0 全部, 1 待付款, 2 待接单, 3 进行中 …) of the open screen. */
    private View page(int index) {
        // The tag is "android:switcher:", then the view pager id, a colon and the position, which
        // is how FragmentPagerAdapter tags its fragments. Only a fragment the pager has already
        // created can be found this way.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index)
                .getView().findViewById(R.id.recycler_view);
    }

    /**
     * Signs in as the merchant first, then returns only after the chosen tab's list holds at least
     * one row, so the order is already listed.
     */
    private View open(int index) throws Exception {
        TestBackend.signIn(TestBackend.MERCHANT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessOrderManageActivity.class).putExtra("index", index);
        screen = Robolectric.buildActivity(BusinessOrderManageActivity.class, intent).setup().get();
        View list = page(index);
        TestBackend.waitUntil(() -> rows(list) > 0);
        return list;
    }

    @Test
    public void merchantTakesAPaidOrderFromTheWorkPlatformAndFinishesTheService() throws Exception {
        OrderSteps.pay(order.getId());
        TestBackend.signIn(TestBackend.MERCHANT);
        // The wait on the company name makes sure the platform's data is in before the receive
        // button is pressed.
        CompanyWorkPlatformActivity platform = Robolectric.buildActivity(CompanyWorkPlatformActivity.class).setup().get();
        TestBackend.waitUntil(() -> "星河企业服务（杭州）有限公司".equals(text(platform, R.id.name)));
        platform.findViewById(R.id.receive_order).performClick();
        // next gives back the BusinessOrderManageActivity reached from the platform, and it is
        // stored in screen so page can look up its tabs.
        screen = next(platform, BusinessOrderManageActivity.class);
        // The receive button opens on position 2, the tab for orders awaiting acceptance.
        View waiting = page(2);
        TestBackend.waitUntil(() -> rows(waiting) > 0);

        assertEquals("待商家接单", text(row(waiting, 0), R.id.order_status));
        row(waiting, 0).findViewById(R.id.received_order).performClick();
        assertEquals("接单后您需要按时\n完成交易，确认接单吗？", dialogTip());
        tap(R.id.positive_btn);
        TestBackend.waitUntil(() -> waiting.getVisibility() == View.GONE);   // the tab is empty now

        ((TabLayout) screen.findViewById(R.id.tab)).getTabAt(3).select();
        View doing = page(3);
        TestBackend.waitUntil(() -> rows(doing) > 0 && doing.getVisibility() == View.VISIBLE);
        assertEquals("进行中", text(row(doing, 0), R.id.order_status));
        row(doing, 0).findViewById(R.id.complete).performClick();
        tap(R.id.positive_btn);
        TestBackend.waitUntil(() -> doing.getVisibility() == View.GONE);
        assertEquals("6", status(order.getId()));
    }

    @Test
    public void priceChangeAcceptsOnlyAPositiveAmountAndPreviewsWhatTheBuyerPays() throws Exception {
        View list = open(1);
        row(list, 0).findViewById(R.id.fix_price).performClick();
        // A price of 0 is refused with a toast and the dialog stays open; only a positive amount
        // moves on.
        EditText price = dialog().findViewById(R.id.price);
        price.setText("0");
        tap(R.id.save);
        assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());

        price.setText("88");
        // The dialog's preview follows the typed price, so 88 shows as "¥ 88.00" before saving.
        TestBackend.waitUntil(() -> "¥ 88.00".equals(text(dialog().findViewById(R.id.pay_amount), R.id.pay_amount)));
        tap(R.id.save);
        TestBackend.waitUntil(() -> "¥ 88.00".equals(text(row(list, 0), R.id.total_money)));
        // A price change leaves the order's status code at "0".
        assertEquals("0", status(order.getId()));
    }

    @Test
    public void cancelSendsTheChosenReason() throws Exception {
        View list = open(1);
        row(list, 0).findViewById(R.id.cancel_order).performClick();
        tap(R.id.reason1_view);   // 买家误拍或重拍
        tap(R.id.save);
        // Once the cancel goes through, the unpaid tab has nothing left and its list turns GONE.
        TestBackend.waitUntil(() -> list.getVisibility() == View.GONE);

        assertEquals("-3", status(order.getId()));
        // Switching back to the buyer shows the same cancel from the other side, with the close
        // type and reason on two lines in remaining_time.
        TestBackend.signIn(TestBackend.BUYER);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("id", order.getId())).setup().get();
        TestBackend.waitUntil(() -> "交易已取消".equals(text(detail, R.id.order_status)));
        assertEquals("关闭类型：卖家取消\n关闭原因：买家误拍或重拍", text(detail, R.id.remaining_time));
    }

    @Test
    public void refusedRowActionShowsTheBackendsMessage() throws Exception {
        OrderSteps.pay(order.getId());
        View list = open(2);
        TestBackend.signIn(TestBackend.BUYER);
        OrderSteps.refund(order.getId(), "不需要了");   // asked while the merchant's list still offers 接单
        TestBackend.signIn(TestBackend.MERCHANT);
        // The row still offers accept from its stale data. The backend refuses, its message
        // reaches the screen, and the status code stays "-8".
        row(list, 0).findViewById(R.id.received_order).performClick();
        tap(R.id.positive_btn);

        assertEquals("订单状态已变更，请刷新后重试", OrderSteps.message());
        assertEquals("-8", status(order.getId()));
    }
}
