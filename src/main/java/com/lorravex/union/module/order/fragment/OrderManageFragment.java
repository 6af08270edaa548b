/*
 * Shows one tab of the user's orders as a paged pull-to-refresh list, filtered by the status
 * string passed to getInstance. initRefresh resets paging and loads page 1, and it runs on every
 * resume and every pull. Scrolling to the end loads the next page through the same loadData, which
 * allows one request at a time and applies only the latest request's callbacks. Row actions from
 * OrderManageAdapter open dialogs: cancelling, refunding and confirming completion call OrderApi
 * under a progress indicator and reload from page 1 on success, while paying opens a method picker
 * that leads to the purchase result screen. Errors are shown through the host
 * OrderManageActivity's dialog.
 */
package com.lorravex.union.module.order.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melmemex.common.base.BaseFragment;
import com.melmemex.common.base.BaseModel;
import com.melmemex.common.utils.ToastUtils;
import com.melmemex.common.widget.OnLoadMoreListener;
import com.melmemex.common.widget.PageLoadingView;
import com.melmemex.common.widget.ptr.PullToRefreshBase;
import com.melmemex.common.widget.ptr.PullToRefreshRecyclerView;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.MapDTO;
import com.lorravex.union.dto.OrderListDTO;
import com.lorravex.union.httptranslator.MapTranslator;
import com.lorravex.union.httptranslator.OrderListTranslator;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.model.MapModel;
import com.lorravex.union.model.OrderCommodityModel;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.module.order.OrderManageActivity;
import com.lorravex.union.module.order.adapter.OrderManageAdapter;
import com.lorravex.union.module.order.view.CancelOrderView;
import com.lorravex.union.module.order.view.CouponView;
import com.lorravex.union.module.order.view.EmptyOrderView;
import com.lorravex.union.module.order.view.RefundView;
import com.lorravex.union.module.servicemall.view.SelectPayMethodView;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.order.OrderApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.RequestMap;
import com.lorravex.union.view.ServiceTipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManageFragment extends BaseFragment {

    /**
     * The status filter sent with every order list request. findViews sets it from the fragment
     * arguments.
     */
    private String statusTab;

    private PullToRefreshRecyclerView recyclerView;
    private PageLoadingView pageView;
    private OrderManageAdapter adapter;
    /**
     * The next page to request. initRefresh sets it to 1, and each non-empty page raises it by
     * one.
     */
    private int pageNum;
    /**
     * Set when a page comes back empty. It stops load-more until initRefresh clears it.
     */
    private boolean noMoreData;
    /**
     * True while an order list request is running, until onRequestFinish clears it. initRefresh
     * also clears it so that its load replaces the running one.
     */
    private boolean isRefresh;
    /**
     * Counts order list requests. Only callbacks of the latest request are applied.
     */
    private int loadSeq;
    /**
     * Rows received since the last page 1, kept here to decide whether the empty view shows.
     */
    private List<OrderModel> dataList = new ArrayList<>();

    /**
     * The tab is stored in the arguments so it is kept when the fragment is recreated. findViews
     * reads it back with getString.
     */
    public static OrderManageFragment getInstance(String statusTab){
        OrderManageFragment fragment = new OrderManageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("statusTab", statusTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_order_manage;
    }

    @Override
    public void findViews(View contentView) {
        statusTab = getArguments().getString("statusTab");
        recyclerView = contentView.findViewById(R.id.recycler_view);
        pageView = contentView.findViewById(R.id.page_view);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderManageAdapter(getContext());
        recyclerView.setAdapter(adapter);
        EmptyOrderView emptyView = new EmptyOrderView(getContext());
        pageView.setEmptyView(emptyView);
        // The loading state stays until the first list response switches the page to content or
        // empty.
        pageView.setContentView(recyclerView);
        pageView.showLoading();
    }

    @Override
    public void process() {

    }

    @Override
    public void setListeners() {
        recyclerView.setPtrEnabled(true);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more does nothing after an empty page or while a request is running.
                // Otherwise it asks for the page held in pageNum.
                if (noMoreData) {
                    return;
                }
                if (isRefresh) {
                    return;
                }
                loadData(pageNum, statusTab);
            }
        });
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                initRefresh();
            }
        });
        // Delete, evaluation and remind have empty bodies, so those row actions do nothing in this
        // tab. Cancel, pay and refund ignore a null model.
        adapter.setOnOrderManageItemClickListener(new OrderManageAdapter.OnOrderManageItemClickListener() {
            @Override
            public void onDelete(OrderModel orderModel) {

            }

            @Override
            public void onCancel(OrderModel orderModel) {
                if (orderModel == null) {
                    return;
                }
                cancelDialog(orderModel.getId());
            }

            @Override
            public void onPay(OrderModel orderModel) {
                if (orderModel == null) {
                    return;
                }
                payDialog(orderModel);
            }

            @Override
            public void onReFund(OrderModel orderModel) {
                if (orderModel == null) {
                    return;
                }
                refundDialog(orderModel);
            }

            @Override
            public void onComplete(OrderModel orderModel) {
                complete(orderModel);
            }

            @Override
            public void onEvaluation(OrderModel orderModel) {

            }

            @Override
            public void onRemind(OrderModel orderModel) {

            }

            @Override
            public void onClick(OrderModel orderModel) {
                NavigationUtils.startOrderDetailActivity(getContext(), orderModel.getId());
            }
        });
    }
    /**
     *
     * 获取数据
     */
    private void loadData(int pageNum,String statusTab) {
        // A call made while a request is running returns without sending anything. initRefresh
        // clears the flag first, so its load replaces the running one.
        if(isRefresh){
            return;
        }
        isRefresh = true;
        // Each call takes a new number, so the callbacks of an earlier request still in flight
        // find seq != loadSeq and return. Example: a resume sends request 1, and a pull sends
        // request 2 before request 1 ends. Request 1's finish is dropped, so isRefresh stays true
        // until request 2 finishes.
        final int seq = ++loadSeq;
        OrderApi.orders(RequestMap.getOrderListRequestParams(pageNum,statusTab), new OrderListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                if (seq != loadSeq) {
                    return;
                }
                recyclerView.refreshComplete();
                isRefresh = false;
            }

            @Override
            public void onRequestSuccess(List<OrderModel> list) {
                super.onRequestSuccess(list);
                if (seq != loadSeq) {
                    return;
                }
                // A null or empty page ends paging. Only page 1 shows the empty view; on later
                // pages the rows already shown stay.
                if (list == null || list.size() <= 0) {
                    noMoreData = true;
                    if(pageNum == 1){
                        pageView.showEmpty(true);
                    }
                    return;
                }
                // The parameter is the page this request asked for. The field passed to the
                // adapter holds the same value for the latest request, because it changes only in
                // initRefresh, which starts a newer request, and just below. Example: page 1
                // returns 10 orders, the adapter replaces its rows, pageNum becomes 2, and the
                // next load-more appends page 2.
                if (pageNum == 1) {
                    dataList.clear();
                }
                dataList.addAll(list);
                adapter.setData(OrderManageFragment.this.pageNum,list);
                OrderManageFragment.this.pageNum ++;
                // At this point list holds rows and dataList is not empty, so the content shows
                // and the empty view hides.
                pageView.showContent(!list.isEmpty());
                pageView.showEmpty(dataList.isEmpty());
                recyclerView.refreshComplete();
            }

            @Override
            public void onRequestError(OrderListDTO dto) {
                // ErrorUtils builds the message from the response code and detail. A null dto gets
                // a fixed fallback text.
                String errorMsg;
                if (dto != null) {
                    errorMsg = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                } else {
                    errorMsg = "服务器未返回错误信息";
                }
                // The dialog is shown only while the fragment is attached. The host must be an
                // OrderManageActivity for the cast to hold.
                if (getActivity() != null && isAdded()) {
                    ((OrderManageActivity) getActivity()).showDialog(errorMsg);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this fragment reloads the list from page 1.
        initRefresh();
    }

    public void initRefresh() {
        // Clearing isRefresh lets loadData start at once even while a request is running. loadData
        // then raises loadSeq, so the running request's callbacks are dropped.
        pageNum = 1;
        noMoreData = false;
        isRefresh = false;
        loadData(pageNum, statusTab);
    }

    /**
     * 完成
     *
     * @param model
     */
    private void complete(OrderModel model) {
        // Asks the user to confirm completion. The positive button sends the confirmation for the
        // model's id and closes the dialog; the negative button only closes it.
        ServiceTipDialog serviceTipDialog = new ServiceTipDialog(getContext());
        serviceTipDialog.setTip("您确认完成了该交易吗？")
        .setNegativeBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceTipDialog.dismiss();
            }
        })
        .setPositiveBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete(model.getId());
                serviceTipDialog.dismiss();
            }
        })
        .setCancelable(true)
        .show();
    }

    /**
     * 完成
     *
     * @param orderId
     */
    private void complete(String orderId) {
        // The progress indicator shown here is dismissed in onRequestFinish. On success the list
        // reloads from page 1 and couponViewDialog runs.
        showProgressLoading();
        OrderApi.confirmation(orderId, new OrderListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(List<OrderModel> list) {
                super.onRequestSuccess(list);
                initRefresh();
                couponViewDialog();
            }

            @Override
            public void onRequestError(OrderListDTO dto) {
                String errorMsg;
                if (dto != null) {
                    errorMsg = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                } else {
                    errorMsg = "服务器未返回错误信息";
                }
                if (getActivity() != null && isAdded()) {
                    ((OrderManageActivity) getActivity()).showDialog(errorMsg);
                }
            }
        });
    }

    //优惠券
    public void couponViewDialog(){
        // Builds a CouponView whose positive button dismisses it.
        CouponView couponView = new CouponView(getActivity(), "MQ");
        couponView.setPositiveBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponView.dismiss();
            }
        });
    }

    /**
     * 取消
     *
     * @param id
     */
    private void cancelDialog(String id) {
        // The reason chosen in the dialog arrives as an int and is sent as its decimal string, for
        // example 2 as "2".
        CancelOrderView cancelOrderView = new CancelOrderView(getContext());
        cancelOrderView.setOnServiceOrderCancelListener(new CancelOrderView.OnServiceOrderCancelListener() {
            @Override
            public void onServiceOrderCancel(int reason) {
                cancel(id, "" + reason);
                cancelOrderView.dismiss();
            }
        });
        cancelOrderView.show();
    }

    /**
     * 取消
     *
     * @param reason
     * @param orderId
     */
    private void cancel(String orderId, String reason) {
        showProgressLoading();
        // The reason goes into the params map under unbindReason, and the order id is passed as
        // its own argument.
        Map<String,String> params = new HashMap<>();
        params.put("unbindReason",reason);
        OrderApi.orderCancel(orderId,params, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel baseModel) {
                super.onRequestSuccess(baseModel);
                // A successful cancel reloads the list from page 1.
                initRefresh();
            }

            @Override
            public void onRequestError(DTO dto) {
                String errorMsg;
                if (dto != null) {
                    errorMsg = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                } else {
                    errorMsg = "服务器未返回错误信息";
                }
                if (getActivity() != null && isAdded()) {
                    ((OrderManageActivity) getActivity()).showDialog(errorMsg);
                }
            }
        });
    }

    /**
     * 选择支付方式
     */
    private void payDialog(OrderModel model) {
        SelectPayMethodView selectPayMethodView = new SelectPayMethodView(getContext());
        selectPayMethodView.setCanceledOnTouchOutside(true);
        // The dialog is given the whole order.
        selectPayMethodView.setPaymentId(model);
        selectPayMethodView.setOnSelectServiceSpecsListener(new SelectPayMethodView.OnSelectMethodListener() {
            @Override
            public void OnSelect(String number) {
                selectPayMethodView.dismiss();
                // All activities tracked by ActivityManager are finished before the result screen
                // opens. The result screen gets the commodity id of the first order commodity and
                // the order id, so the order must have at least one commodity and its first entry
                // must be an OrderCommodityModel.
                ActivityManager.getManager().finishAllActivity();
                NavigationUtils.startServiceBuyResultActivity(getContext(), ((OrderCommodityModel) model.getOrderCommodities().get(0)).getCommodity().getId(), model.getId());
            }

            @Override
            public void onClose() {
                selectPayMethodView.dismiss();
            }
        });
        selectPayMethodView.show();
    }

    /**
     * 退款原因
     *
     * @param model
     */
    private void refundDialog(OrderModel model) {
        RefundView refundView = new RefundView(getContext());
        refundView.setCanceledOnTouchOutside(true);
        refundView.setData(model.getId());
        refundView.setPositiveBtn("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = refundView.getContent();
                // An empty reason shows a toast and keeps the dialog open. Otherwise the refund is
                // sent and the dialog closes.
                if (!TextUtils.isEmpty(content)) {
                    refund(model.getId(),content);
                    refundView.dismiss();
                } else {
                    ToastUtils.showToastMessage("请填写退款理由");
                }
            }
        });
        refundView.show();
    }

    /**
     * 订单退款
     * @param orderId
     * @param content 退款理由
     */
    private void refund(String orderId,String content){
        showProgressLoading();
        Map<String,String> params = new HashMap<>();
        // The order id is sent both as the first argument and in the params under id, with the
        // typed reason under refundReason.
        params.put("id",orderId);
        params.put("refundReason",content);
        OrderApi.refund(orderId, params, new MapTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(MapModel model) {
                super.onRequestSuccess(model);
                // The list reloads from page 1 before the refund detail can open.
                initRefresh();
                if(model != null){
                    Map<String,String> map = model.getMap();
                    // The refund detail opens only when the response map holds a refundId.
                    if (map != null && map.size() > 0 && map.get("refundId") != null) {
                        String refundId = map.get("refundId");
                        NavigationUtils.startOrderRefundDetailActivity(getContext(),refundId);
                    }
                }
            }

            @Override
            public void onRequestError(MapDTO dto) {
                String errorMsg;
                if (dto != null) {
                    errorMsg = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                } else {
                    errorMsg = "服务器未返回错误信息";
                }
                if (getActivity() != null && isAdded()) {
                    ((OrderManageActivity) getActivity()).showDialog(errorMsg);
                }
            }
        });
    }

}
