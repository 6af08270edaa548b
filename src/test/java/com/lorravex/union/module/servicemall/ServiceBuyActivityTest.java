/*
 * Robolectric tests of the purchase flow. ServiceBuyActivity is started with a service id, a spec
 * and a quantity. It waits for its quote and the default address, then submits the order through a
 * payment sheet dialog. setUp signs in the buyer against the test backend. The tests then check
 * the screen, the dialogs recorded by ShadowDialog and the intents started, and read stored orders
 * back with order(...). Backend answers arrive asynchronously, so checks on loaded data go through
 * TestBackend.waitUntil, and waitForScreen also idles the main looper for answers posted from a
 * worker thread.
 */
package com.lorravex.union.module.servicemall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.httptranslator.DeliveryAddressListTranslator;
import com.lorravex.union.model.AddressModel;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.model.ServiceDetailPriceModel;
import com.lorravex.union.module.mine.AddressManageActivity;
import com.lorravex.union.module.order.OrderDetailActivity;
import com.lorravex.union.network.address.AddressApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static com.lorravex.union.Screen.find;
import static com.lorravex.union.Screen.tap;
import static com.lorravex.union.module.order.OrderSteps.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a service (quantity, address, coupon, remark, submit) and paying (unpaid here). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ServiceBuyActivityTest {

    private Activity caller; // the service's detail

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // The expected buyer name, addresses and coupons belong to this signed-in account.
        TestBackend.signIn(TestBackend.BUYER);
        caller = Robolectric.setupActivity(Activity.class);
    }

    /** 企业社保公积金代缴's spec 10人/月 (880), as the service's detail hands it on. */
    private static ServiceDetailPriceModel spec() {
        // Gson fills the name and value from the JSON. The index is set by hand because the JSON
        // carries none.
        ServiceDetailPriceModel spec = new Gson().fromJson("{\"name\":\"10人/月\",\"value\":880}",
                ServiceDetailPriceModel.class);
        spec.setIndex(1);
        return spec;
    }

    private ServiceBuyActivity open() throws Exception {
        // Quantity 1 at 880 gives the starting total of 880.
        NavigationUtils.startServiceBuyActivity(caller, "s1", spec(), 1);
        ServiceBuyActivity buy = Robolectric.buildActivity(ServiceBuyActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The buyer name appears only once the default address has loaded, so every test starts
        // from a loaded screen.
        TestBackend.waitUntil(() -> text(buy, R.id.buyer_name).equals("张小北"));
        return buy;
    }

    @Test
    public void buyTwoWithACouponAndARemarkThenPayByAlipayWhichLeavesTheOrderUnpaid() throws Exception {
        ServiceBuyActivity buy = open();
        // One tap raises the quantity from 1 to 2, so the total becomes 2 × 880 = 1760.00.
        buy.findViewById(R.id.service_number_add).performClick();
        TestBackend.waitUntil(() -> text(buy, R.id.order_total).equals("¥ 1760.00"));
        assertEquals("2", text(buy, R.id.service_number));
        // the best usable coupon (平台满减券, 20 off from 200) is chosen for the buyer
        TestBackend.waitUntil(() -> text(buy, R.id.real_pay).equals("￥1740.00"));
        // The discount line shows the 20 taken off, matching 1760.00 − 20.00 = 1740.00 above.
        assertEquals("- 20.00", text(buy, R.id.order_coupon));
        ((EditText) buy.findViewById(R.id.remark)).setText("请开具发票");

        // Pay submits the order and opens the payment sheet. The sheet's views exist only once the
        // dialog is shown, so it is polled for.
        buy.findViewById(R.id.pay).performClick();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alipay_payment_view) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.alipay_payment_view).performClick();
        pay.findViewById(R.id.cancel).performClick(); // the sheet's pay button
        // The pay call answers on a worker thread, so waitForScreen keeps idling the looper until
        // a screen is started.
        Intent result = waitForScreen(buy);
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        assertNotEquals(0, result.getIntExtra("status", 0)); // not paid

        OrderModel order = order(result.getStringExtra("orderId"));
        // The stored status is "0" while unpaid. After payment, the third test reads "2".
        assertEquals("0", order.getStatus());
        assertEquals("请开具发票", order.getRemark());
        // The backend may send "1760.00". The regex strips a point followed only by zeros at the
        // end, leaving "1760"; "1760.5" would stay as it is.
        assertEquals("1760", order.getTotalPrice().replaceAll("\\.0+$", ""));
        assertEquals("1740", order.getPaidAmount().replaceAll("\\.0+$", ""));
    }

    @Test
    public void anAddressPickedBeforeTheQuantityChangesIsTheOneOrdered() throws Exception {
        ServiceBuyActivity buy = open();
        buy.findViewById(R.id.address_select_view).performClick();
        // The address list opens from this intent. The same intent is passed back with the result
        // below.
        Intent pick = shadowOf(buy).getNextStartedActivity();
        ActivityController<AddressManageActivity> list = Robolectric.buildActivity(AddressManageActivity.class, pick).setup();
        TestBackend.waitUntil(() -> find(list.get().getWindow().getDecorView(), "王芳") != null);
        tap(list.get().getWindow().getDecorView(), "王芳");
        // The list's result code and intent are delivered to the buy screen by hand, as the system
        // would on return.
        shadowOf(buy).receiveResult(pick, shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        assertEquals("王芳", text(buy, R.id.buyer_name));

        buy.findViewById(R.id.service_number_add).performClick(); // a new quote, which names the default address
        TestBackend.waitUntil(() -> text(buy, R.id.order_total).equals("¥ 1760.00"));
        // The picked address survives the new quote instead of being replaced by the default
        // address the quote names.
        assertEquals("王芳", text(buy, R.id.buyer_name));
        buy.findViewById(R.id.pay).performClick();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick(); // leaves the order unpaid
        // Closing the sheet opens the order's detail. Its id extra is used to look up the stored
        // order.
        Intent detail = shadowOf(buy).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The stored order, not just the screen, carries the picked address's name.
        assertEquals("王芳", order(detail.getStringExtra("id")).getOrderAddress().getDeliveryAddress().getRealName());
    }

    @Test
    public void aPaidOrderEndsOnTheResultPageWithRecommendations() throws Exception {
        ServiceBuyActivity buy = open();
        buy.findViewById(R.id.pay).performClick();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        String orderId = shadowOf(buy).getNextStartedActivity().getStringExtra("id");
        // The admin call marks the order paid with payment type 1 before the callback screen
        // opens, so the result page and the order detail both see a paid order.
        TestBackend.admin("admin/pay", "{\"orderId\":\"" + orderId + "\",\"paymentType\":1}");

        NavigationUtils.startWXPayEntryActivity(caller, 0, orderId); // WeChat reports the payment
        // The callback screen starts the result page. That page is built from the intent the
        // callback recorded.
        Activity callback = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ServiceBuyResultActivity result = Robolectric.buildActivity(ServiceBuyResultActivity.class,
                shadowOf(callback).getNextStartedActivity()).setup().get();
        assertEquals("支付成功", text(result, R.id.title));
        // The recommendations load asynchronously, so the check waits for at least one row.
        TestBackend.waitUntil(() -> ((RecyclerView) result.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        result.findViewById(R.id.check_order).performClick();
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Status "2" is the paid state, against "0" for the unpaid orders above.
        assertEquals("2", order(detail.getStringExtra("id")).getStatus());
    }

    @Test
    public void wechatPayNeedsTheWeChatApp() throws Exception {
        ServiceBuyActivity buy = open();
        buy.findViewById(R.id.pay).performClick();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.cancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick(); // WeChat is the default
        // No WeChat app is installed in the test environment, so choosing it stops at a toast and
        // no screen is started.
        assertEquals("未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void withoutAnAddressNoOrderIsSubmitted() throws Exception {
        for (AddressModel address : addresses()) { // the buyer has removed its addresses
            // gone is set by onRequestFinish, so each delete finishes before the next one starts.
            AtomicBoolean gone = new AtomicBoolean();
            AddressApi.deliveryAddressDelete(address.getId(), new DeliveryAddressListTranslator() {
                @Override
                public void onRequestFinish() {
                    gone.set(true);
                }
            });
            // Waits for this delete before moving to the next address.
            TestBackend.waitUntil(gone::get);
        }
        // open() is not used here: it waits for a buyer name, and with no address none would
        // appear.
        NavigationUtils.startServiceBuyActivity(caller, "s1", spec(), 1);
        ServiceBuyActivity buy = Robolectric.buildActivity(ServiceBuyActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The total for one unit of the 880 spec shows that the quote has loaded.
        TestBackend.waitUntil(() -> text(buy, R.id.order_total).equals("¥ 880.00"));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.address_null_view).getVisibility());
        buy.findViewById(R.id.pay).performClick();
        // Without an address, pay shows a dialog naming the missing delivery address instead of
        // submitting the order.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未选择收货地址") != null);
    }

    @Test
    public void aRefusedQuoteShowsTheBackendsMessage() throws Exception {
        ServiceDetailPriceModel spec = new Gson().fromJson("{\"name\":\"方案设计\",\"value\":2000}",
                ServiceDetailPriceModel.class);
        // This spec is built like spec() but has no index set.
        NavigationUtils.startServiceBuyActivity(caller, "s2", spec, 1); // 劳务派遣 is for companies only
        ServiceBuyActivity buy = Robolectric.buildActivity(ServiceBuyActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The refusal arrives as a dialog while the screen loads. Any dialog ends the wait, then
        // its text is checked.
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该服务仅限完成企业认证的用户购买") != null);
        // Pay on a refused quote starts nothing.
        buy.findViewById(R.id.pay).performClick();
        assertEquals(null, shadowOf(buy).getNextStartedActivity());
    }

    /** Waits for the pay call's answer, which comes from a worker thread, and returns the screen it opens. */
    private static Intent waitForScreen(Activity activity) throws Exception {
        // The holder lets the polling lambda pass the intent out.
        AtomicReference<Intent> next = new AtomicReference<>();
        TestBackend.waitUntil(() -> {
            // Each poll advances the main looper by 10 ms, so callbacks posted from the worker
            // thread run. Otherwise the started screen would never be recorded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // getNextStartedActivity consumes the intent, so it is stored the moment it appears.
            next.set(shadowOf(activity).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    private static List<AddressModel> addresses() throws Exception {
        AtomicReference<List<AddressModel>> list = new AtomicReference<>();
        // Only success is handled. If the call fails, list stays null and the wait below never
        // succeeds.
        AddressApi.deliveryAddress(new DeliveryAddressListTranslator() {
            @Override
            public void onRequestSuccess(List<AddressModel> models) {
                list.set(models);
            }
        });
        TestBackend.waitUntil(() -> list.get() != null);
        return list.get();
    }

    private static String text(Activity activity, int id) {
        // The view under id must be a TextView; otherwise the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
