/*
 * Loads one status of the user's coupons page by page into a pull-to-refresh list, with a loading
 * view, an empty view and an error dialog. The status string comes from getInstance's arguments
 * and goes with the page number into each CouponApi request. initRefresh starts over at page one;
 * it runs on each resume, on pull-down, and when the host activity selects this tab. Scrolling to
 * the end asks for pageNum. isRefresh lets only one request run at a time, and noMoreData stops
 * load-more after a page comes back empty.
 */
package com.lorravex.union.module.mine.coupon.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melmemex.common.base.BaseFragment;
import com.melmemex.common.widget.OnLoadMoreListener;
import com.melmemex.common.widget.PageLoadingView;
import com.melmemex.common.widget.ptr.PullToRefreshBase;
import com.melmemex.common.widget.ptr.PullToRefreshRecyclerView;
import com.lorravex.union.R;
import com.lorravex.union.dto.CouponListDTO;
import com.lorravex.union.httptranslator.CouponTranslator;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.module.mine.coupon.adapter.CouponAdapter;
import com.lorravex.union.module.mine.coupon.CouponActivity;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.coupon.CouponApi;
import com.lorravex.union.utils.RequestMap;
import com.lorravex.union.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment {
    private String statusTab;
    private PullToRefreshRecyclerView recyclerView;
    private CouponAdapter adapter;
    private PageLoadingView pageView;
    /**
     * The next page to request: 1 after initRefresh, then one past the last page that returned
     * rows.
     */
    private int pageNum;
    /**
     * Set when a page returns no rows; cleared only by initRefresh.
     */
    private boolean noMoreData;
    /**
     * True while a request is in flight; set in loadData and cleared only in onRequestFinish.
     */
    private boolean isRefresh;
    /**
     * Holds every row shown so far; used only to decide whether the empty view is needed.
     */
    private List<DataModel> dataList = new ArrayList<>();


    public static CouponFragment getInstance(String statusTab) {
        CouponFragment fragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("statusTab", statusTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_coupon;
    }

    @Override
    public void findViews(View contentView) {
        statusTab = getArguments().getString("statusTab");
        recyclerView = contentView.findViewById(R.id.recycler_view);
        pageView = contentView.findViewById(R.id.page_view);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CouponAdapter(getContext());
        recyclerView.setAdapter(adapter);
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setTitle("暂时还没有优惠券哦");
        pageView.setEmptyView(emptyView);
        pageView.setContentView(recyclerView);
        // The loading view stays until a response shows content or the empty view.
        pageView.showLoading();
    }

    @Override
    public void setListeners() {
        recyclerView.setPtrEnabled(true);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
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
    }

    @Override
    public void process() {
    }

    private void loadData(final int page, String statusTab) {
        // Drops the call while another request runs, so two pages never load at once.
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        CouponApi.coupons(RequestMap.getCouponRequestParams(page, statusTab), new CouponTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                recyclerView.refreshComplete();
                isRefresh = false;
            }


            @Override
            public void onRequestSuccess(List<DataModel> list) {
                super.onRequestSuccess(list);
                // A null or empty page marks the end of the list; on page 1 it means there are no
                // coupons at all, so the empty view shows.
                if (list != null && list.size() > 0) {
                    if (page == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(list);
                    // With page at 1 the adapter replaces its rows; otherwise it appends.
                    // Example: page 1 loads, pageNum becomes 2, and the next scroll requests page
                    // 2.
                    adapter.setData(page, list);
                    pageNum = page + 1;
                    // The list is non-empty here, so content shows and the empty view is hidden.
                    pageView.showContent(!list.isEmpty());
                    pageView.showEmpty(dataList.isEmpty());
                    recyclerView.refreshComplete();
                } else {
                    noMoreData = true;
                    if (page == 1) {
                        pageView.showEmpty(true);
                    }
                }
            }

            @Override
            public void onRequestError(CouponListDTO couponListDTO) {
                // The status passed to ErrorUtils is always empty; only code and detail come from
                // the response.
                String errorMsg="";
                if(couponListDTO!=null) {
                    String code = couponListDTO.getData().getCode();
                    String status = "";
                    String detail = couponListDTO.getData().getDetail();
                    errorMsg = ErrorUtils.getMsg(code, status, detail);
                }else{
                    errorMsg = "服务器未返回错误信息";
                }
                // The message is shown only when the host is CouponActivity and the fragment
                // is still attached.
                if (getActivity() instanceof CouponActivity && isAdded()) {
                    ((CouponActivity) getActivity()).showDialog(errorMsg);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initRefresh();
    }

    /**
     * If a request is still running, loadData returns at once and only the counters are reset.
     */
    public void initRefresh() {
        pageNum = 1;
        noMoreData = false;
        loadData(1, statusTab);

    }
}
