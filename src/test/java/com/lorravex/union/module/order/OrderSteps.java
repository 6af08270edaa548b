package com.lorravex.union.module.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.httptranslator.MapTranslator;
import com.lorravex.union.httptranslator.OrderDetailTranslator;
import com.lorravex.union.httptranslator.OrderSubmitListTranslator;
import com.lorravex.union.model.MapModel;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.model.OrderSubmitModel;
import com.lorravex.union.network.order.MerchantOrderApi;
import com.lorravex.union.network.order.OrderApi;
import com.melmemex.common.network.HttpHandler;
import com.melmemex.common.widget.ptr.PullToRefreshRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the order, work-platform and notice tests share: orders bought through the app's API and paid, and screens. */
public final class OrderSteps {

    /** 企业社保公积金代缴: the merchant's service, open to any buyer. */
    public static final String SERVICE = "s1";

    private OrderSteps() {
    }

    /** Buys one of SERVICE (first spec) as ServiceBuyActivity does: the quote, then the order with its snapshots. */
    public static OrderModel buy() throws Exception {
        Map<String, String> query = new HashMap<>();
        query.put("serviceId", SERVICE);
        query.put("number", "1");
        query.put("sKuIndex", "0");
        AtomicReference<OrderSubmitModel> quote = new AtomicReference<>();
        OrderApi.ordersAdd(query, new OrderSubmitListTranslator() {
            @Override
            public void onRequestSuccess(OrderSubmitModel model) {
                quote.set(model);
            }
        });
        TestBackend.waitUntil(() -> quote.get() != null);
        Map<String, Object> address = new HashMap<>();
        address.put("cellphone", quote.get().getDeliveryAddress().getCellphone());
        address.put("snapshotId", quote.get().getDeliveryAddress().getSnapshots().get("id"));
        Map<String, Object> item = new HashMap<>();
        item.put("snapshotId", quote.get().getService().getSnapshots().get("id"));
        item.put("number", "1");
        item.put("sKuIndex", "0");
        List<Object> commodity = new ArrayList<>();
        commodity.add(item);
        Map<String, Object> params = new HashMap<>();
        params.put("remark", "");
        params.put("address", address);
        params.put("commodity", commodity);
        AtomicReference<OrderModel> order = new AtomicReference<>();
        OrderApi.ordersSubmit(params, new OrderDetailTranslator() {
            @Override
            public void onRequestSuccess(OrderModel model) {
                order.set(model);
            }
        });
        TestBackend.waitUntil(() -> order.get() != null);
        return order.get();
    }

    /** The payment provider reports the order paid. */
    public static void pay(String orderId) throws Exception {
        TestBackend.admin("admin/pay", "{\"orderId\":\"" + orderId + "\",\"paymentType\":1}");
    }

    /** The order's status as the app reads it (GET api/orders/{id}, open to its buyer and its seller). */
    public static String status(String orderId) throws Exception {
        return order(orderId).getStatus();
    }

    /** The order as the app's own Api reads it. */
    public static OrderModel order(String orderId) throws Exception {
        AtomicReference<OrderModel> order = new AtomicReference<>();
        OrderApi.ordersDetail(orderId, new OrderDetailTranslator() {
            @Override
            public void onRequestSuccess(OrderModel model) {
                order.set(model);
            }
        });
        TestBackend.waitUntil(() -> order.get() != null);
        return order.get();
    }

    /** The merchant takes the paid order and finishes the service (status 6); the buyer is signed in again after. */
    public static void serve(String orderId) throws Exception {
        TestBackend.signIn(TestBackend.MERCHANT);
        call(t -> MerchantOrderApi.performanceBegin(orderId, t));
        call(t -> MerchantOrderApi.performanceEnd(orderId, t));
        TestBackend.signIn(TestBackend.BUYER);
    }

    /** Sends one call of the app's Api and waits for its answer, e.g. t -> MerchantOrderApi.performanceBegin(id, t). */
    @SuppressWarnings("rawtypes")
    public static void call(Consumer<HttpHandler> request) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        request.accept(new HttpHandler() {
            @Override
            public void onRequestFinish() {
                done.set(true);
            }
        });
        TestBackend.waitUntil(done::get);
    }

    /** The buyer asks for a refund of a paid order; returns the refund's id. */
    public static String refund(String orderId, String reason) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("id", orderId);
        params.put("refundReason", reason);
        AtomicReference<String> id = new AtomicReference<>();
        OrderApi.refund(orderId, params, new MapTranslator() {
            @Override
            public void onRequestSuccess(MapModel model) {
                id.set(model.getMap().get("refundId"));
            }
        });
        TestBackend.waitUntil(() -> id.get() != null);
        return id.get();
    }

    /** Opens the screen the activity started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row at the position of a list, laid out as on a phone screen. */
    public static View row(View list, int position) {
        RecyclerView recycler = list instanceof PullToRefreshRecyclerView
                ? ((PullToRefreshRecyclerView) list).getRefreshableView() : (RecyclerView) list;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    public static int rows(View list) {
        RecyclerView recycler = list instanceof PullToRefreshRecyclerView
                ? ((PullToRefreshRecyclerView) list).getRefreshableView() : (RecyclerView) list;
        return recycler.getAdapter().getItemCount();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The dialog shown last (tip dialogs, bottom sheets). */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a view of the dialog shown last. */
    public static void tap(int id) {
        dialog().findViewById(id).performClick();
    }

    /** Waits for BaseActivity.showDialog's message dialog (one "确定" button) and returns its message. */
    public static String message() throws Exception {
        TestBackend.waitUntil(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.negative_btn) != null
                && dialog().findViewById(R.id.positive_btn) == null);
        return dialogTip();
    }

    /** The message of the tip dialog shown last (BaseActivity.showDialog, TipDialog, ServiceTipDialog). */
    public static String dialogTip() {
        return ((TextView) dialog().findViewById(R.id.tip)).getText().toString();
    }
}
