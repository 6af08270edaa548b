/*
 * Shows one status tab of merchant orders as a paged pull-to-refresh list and runs order actions
 * from its rows. Page 1 is requested on every onResume and on every pull-down, and further pages
 * are requested on load-more. Each result goes into this fragment's dataList and into the adapter,
 * and pageNum advances after each non-empty page. Row events open a confirm dialog or an editor
 * and then call a MerchantOrderApi endpoint; a success reloads page 1 through initRefresh, and
 * errors are shown by the host activity. The fields isRefresh and loadSeq together let only the
 * latest list request's callbacks change the list.
 */
package com.lorravex.union.module.workplatform.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melmemex.common.base.BaseFragment;
import com.melmemex.common.base.BaseModel;
import com.melmemex.common.widget.OnLoadMoreListener;
import com.melmemex.common.widget.PageLoadingView;
import com.melmemex.common.widget.ptr.PullToRefreshBase;
import com.melmemex.common.widget.ptr.PullToRefreshRecyclerView;
import com.lorravex.union.R;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.OrderListDTO;
import com.lorravex.union.httptranslator.OrderListTranslator;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.model.OrderModel;
import com.lorravex.union.module.workplatform.BusinessOrderManageActivity;
import com.lorravex.union.module.workplatform.adapter.BusinessOrderManageAdapter;
import com.lorravex.union.module.workplatform.view.BusinessCancelOrderView;
import com.lorravex.union.module.workplatform.view.FixPriceView;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.order.MerchantOrderApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.RequestMap;
import com.lorravex.union.view.EmptyView;
import com.lorravex.union.view.ServiceTipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessOrderManageFragment extends BaseFragment {
    /**
     * Read from the arguments in findViews and sent unchanged with every list request.
     */
    private String statusTab;
    private PageLoadingView pageView;
    private PullToRefreshRecyclerView recyclerView;
    private BusinessOrderManageAdapter adapter;
    /**
     * Holds the same rows as the adapter, and decides between the content view and the empty view
     * after a page-1 load.
     */
    private List<OrderModel> dataList = new ArrayList<>();
    /**
     * The next page to request. initRefresh sets it to 1, and it is incremented after each
     * non-empty page, so it goes from 1 to 2 when the first page arrives.
     */
    private int pageNum;
    /**
     * Set when a page comes back empty. Load-more then does nothing until initRefresh clears it.
     */
    private boolean noMoreData;
    /**
     * True while a list request is in flight. It is cleared in onRequestFinish, and by initRefresh
     * so that its load replaces the running one.
     */
    private boolean isRefresh;
    /**
     * Counts list requests. Only callbacks of the latest request are applied.
     */
    private int loadSeq;

    /**
     * The tab is stored in the arguments bundle, which Android keeps when it recreates the
     * fragment. findViews reads it back from there.
     */
    public static BusinessOrderManageFragment getInstance(String statusTab) {
        BusinessOrderManageFragment businessOrderManageFragment = new BusinessOrderManageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("statusTab", statusTab);
        businessOrderManageFragment.setArguments(bundle);
        return businessOrderManageFragment;
    }

    /**
     * 获取设置的布局
     */
    @Override
    public int getContentLayout() {
        return R.layout.fragment_business_order_manage;
    }

    /**
     * 查找控件
     */
    @Override
    public void findViews(View view) {
        // Depends on the fragment having been built through getInstance, which is where the
        // arguments are set.
        statusTab = (String) getArguments().getString("statusTab");
        recyclerView = view.findViewById(R.id.recycler_view);
        pageView = view.findViewById(R.id.page_view_fragment);

        // The pull-to-refresh wrapper holds the real RecyclerView, so the layout manager is set on
        // getRefreshableView.
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BusinessOrderManageAdapter(getContext());
        recyclerView.setAdapter(adapter);

        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setTitle("您还没有相关的订单哦");

        pageView.setEmptyView(emptyView);
        pageView.setContentView(recyclerView);
        // The loading state stays until the first page-1 request finishes, and that request
        // switches to the content or empty view.
        pageView.showLoading();
    }

    /**
     * 业务处理
     */
    @Override
    public void process() {

    }

    /**
     * 设置监听器
     */
    @Override
    public void setListeners() {
        recyclerView.setPtrEnabled(true);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                if (noMoreData) return;
                // Skips while a list request is in flight, so reaching the bottom cannot start a
                // second page request.
                if (isRefresh) return;
                // Uses the field, which already points at the next page not yet loaded.
                loadData(pageNum, statusTab);
            }
        });
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                //下拉刷新
                initRefresh();
            }
        });
        adapter.setOnOrderManageItemClickListener(new BusinessOrderManageAdapter.OnOrderManageItemClickListener() {
            @Override
            public void onDelete(OrderModel model) {

            }

            @Override
            public void onCancel(OrderModel model) {
                // The id taken here is carried through the reason dialog into the cancel request.
                if (model == null) {
                    return;
                }
                cancelDialog(model.getId());
            }

            @Override
            public void onFix(OrderModel model) {
                fixPriceDialog(model);
            }

            @Override
            public void onRemind(OrderModel model) {

            }

            @Override
            public void onComplete(OrderModel model) {
                complete(model);
            }

            @Override
            public void onReceivedOrder(OrderModel model) {
                receivedOrder(model);
            }

            @Override
            public void onClick(OrderModel model) {
                NavigationUtils.startBusinessOrderDetailActivity(getContext(), model.getId());
            }
        });
    }

    /**
     * Only one list request runs at a time. A load-more made while one is in flight returns without
     * requesting; a refresh replaces it.
     */
    private void loadData(int pageNum, String statusTab) {
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        // Each call takes a new number, and the callbacks ignore themselves once a newer request
        // has started. For example, a page-2 request gets seq 4 and a pull-down then starts seq 5;
        // when page 2 answers, 4 != 5, so nothing is applied.
        final int seq = ++loadSeq;
        // The pageNum parameter, not the field, is sent. The callbacks below also test this
        // parameter for page 1.
        Map<String, String> map = RequestMap.getOrderListRequestParams(pageNum, statusTab);
        MerchantOrderApi.merchantOrders(map, new OrderListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                if (seq != loadSeq) {
                    return;
                }
                // This runs before success and on every failure, so the pull indicator and the
                // in-flight flag are always reset, and page 1 always leaves the loading view.
                recyclerView.refreshComplete();
                isRefresh = false;
                // Only a page-1 load chooses between content and empty, based on the rows already
                // held. Later pages leave the view as it is.
                if (pageNum == 1) {
                    pageView.showContent(!BusinessOrderManageFragment.this.dataList.isEmpty());
                    pageView.showEmpty(BusinessOrderManageFragment.this.dataList.isEmpty());
                }
            }

            @Override
            public void onRequestSuccess(List<OrderModel> dataList) {
                super.onRequestSuccess(dataList);
                if (seq != loadSeq) {
                    return;
                }
                // An empty or null page marks the end of the list. noMoreData then stops further
                // load-more, and on page 1 the empty view is shown.
                if (dataList != null && dataList.size() > 0) {
                    if (pageNum == 1) {
                        BusinessOrderManageFragment.this.dataList.clear();
                    }
                    BusinessOrderManageFragment.this.dataList.addAll(dataList);
                    // The adapter receives the field pageNum before it is incremented, so it
                    // clears its rows on page 1 and appends on later pages.
                    adapter.setData(BusinessOrderManageFragment.this.pageNum, dataList);
                    // Advanced only here, so after a failed request the next load-more asks for
                    // the same page again.
                    BusinessOrderManageFragment.this.pageNum++;

                    pageView.showContent(!dataList.isEmpty());
                    pageView.showEmpty(BusinessOrderManageFragment.this.dataList.isEmpty());

                    recyclerView.refreshComplete();

                } else {
                    noMoreData = true;
                    if (pageNum == 1) {
                        pageView.showEmpty(true);
                    }
                }
            }

            @Override
            public void onRequestError(OrderListDTO dto) {
                String errorMsg;
                if (dto != null) {
                    // Builds the message from the error code and the detail carried in the
                    // response data.
                    errorMsg = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                } else {
                    errorMsg = "服务器未返回错误信息";
                }
                // A dialog is shown only while attached, and the host must be a
                // BusinessOrderManageActivity for the cast.
                if (getActivity() != null && isAdded()) {
                    ((BusinessOrderManageActivity)getActivity()).showDialog(errorMsg);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the fragment resumes, which discards the pages loaded so far.
        initRefresh();
    }

    public void initRefresh() {
        pageNum = 1;
        noMoreData = false;
        // Cleared so that the in-flight guard in loadData lets this load through even while an
        // older request is running. loadSeq then makes the older request's callbacks be ignored.
        isRefresh = false;
        // Page 1 is passed explicitly. The field was also just reset to 1, so a success will
        // advance it to 2.
        loadData(1, statusTab);
        Log.e("statusTab", statusTab);
    }


    /**
     * Asks for confirmation first. Only the positive button sends the performanceEnd request for
     * the model's id.
     */
    private void complete(OrderModel model) {
        ServiceTipDialog serviceTipDialog = new ServiceTipDialog(getContext());
        serviceTipDialog
                .setTip("您确认完成了该交易吗？")
                .setNegativeBtn("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        serviceTipDialog.dismiss();
                    }
                })
                .setPositiveBtn("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calls the String overload, which sends the request. The dialog is
                        // dismissed right away without waiting for the answer.
                        complete(model.getId());
                        serviceTipDialog.dismiss();
                    }
                })
                .setBtnBackgroundResource(R.drawable.app_color_bg_shape_radius_15)
                .setCancelable(true)
                .show();
    }

    /**
     * Shows a progress overlay that onRequestFinish dismisses. On success the list reloads from
     * page 1, so the row reflects the server's new state.
     */
    private void complete(String orderId) {
        showProgressLoading();
        MerchantOrderApi.performanceEnd(orderId, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel model) {
                super.onRequestSuccess(model);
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
                    ((BusinessOrderManageActivity)getActivity()).showDialog(errorMsg);
                }
            }
        });
    }

    /**
     * The dialog returns the chosen reason as an int, which is passed on as its decimal text; for
     * example, 2 becomes "2".
     */
    private void cancelDialog(String id) {
        BusinessCancelOrderView cancelOrderView = new BusinessCancelOrderView(getContext());
        cancelOrderView.setOnServiceOrderCancelListener(new BusinessCancelOrderView.OnServiceOrderCancelListener() {
            @Override
            public void onServiceOrderCancel(int cancelReason) {
                cancel(id, "" + cancelReason);
                cancelOrderView.dismiss();
            }
        });
        cancelOrderView.show();
    }

    /**
     * Sends the reason under the key unbindReason for this order. A success reloads page 1, and an
     * error goes to the host activity's dialog.
     */
    private void cancel (String orderId, String unbindReason) {
        showProgressLoading();
        Map<String, String> map = new HashMap<>();
        map.put("unbindReason", unbindReason);
        MerchantOrderApi.sellerCancel(orderId, map, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel model) {
                super.onRequestSuccess(model);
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
                    ((BusinessOrderManageActivity)getActivity()).showDialog(errorMsg);
                }
            }
        });
    }

    /**
     * The price editor is filled from the model. Saving closes it and then sends the entered text
     * for that order's id.
     */
    public void fixPriceDialog(OrderModel model) {
        FixPriceView fixPriceView = new FixPriceView(getContext());
        fixPriceView.setData(model);
        fixPriceView.setOnServicePriceChangeListener(new FixPriceView.OnServicePriceChangeListener() {
            @Override
            public void onPriceSave(String price) {
                fixPriceView.dismiss();
                fixPrice(model.getId(), price);
            }
        });
        fixPriceView.show();
    }

    /**
     * The amount is sent exactly as the editor returned it, with no parsing or checking in this
     * method.
     */
    private void fixPrice(String orderId, String amount) {
        showProgressLoading();
        Map<String, String> map = new HashMap<>();
        map.put("amount", amount);
        MerchantOrderApi.updateOrderAmount(orderId, map, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel model) {
                super.onRequestSuccess(model);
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
                    ((BusinessOrderManageActivity)getActivity()).showDialog(errorMsg);
                }
            }
        });
    }

    /**
     * Confirms taking the order. The positive button calls performanceBegin for the model's id,
     * and the negative button only closes the dialog.
     */
    private void receivedOrder(OrderModel model) {
        ServiceTipDialog serviceTipDialog = new ServiceTipDialog(getContext());
        serviceTipDialog
                .setTip("接单后您需要按时\n完成交易，确认接单吗？")
                .setNegativeBtn("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        serviceTipDialog.dismiss();
                    }
                })
                .setPositiveBtn("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receivedOrder(model.getId());
                        serviceTipDialog.dismiss();
                    }
                })
                .setBtnBackgroundResource(R.drawable.app_color_bg_shape_radius_15)
                .setCancelable(true)
                .show();
    }

    /**
     * Follows the same pattern as complete(String): a progress overlay, a page-1 reload on
     * success, and a dialog in the host activity on error.
     */
    private void receivedOrder(String orderId) {
        showProgressLoading();
        MerchantOrderApi.performanceBegin(orderId, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel model) {
                super.onRequestSuccess(model);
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
                    ((BusinessOrderManageActivity)getActivity()).showDialog(errorMsg);
                }
            }
        });
    }
}
