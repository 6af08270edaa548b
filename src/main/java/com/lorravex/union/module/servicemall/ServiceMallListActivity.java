/*
 * Shows a paged list of services. onCreate wires the views and sends the first request,
 * pull-to-refresh starts again from page 1, and load-more asks for the next page. Every request
 * goes through loadData, which sends the keyword from the launching intent and lets only one
 * request run at a time. The listeners and the network callbacks share the fields page,
 * noMoreData, isRefreshing and requestSeq. Each callback compares the request number it captured
 * with requestSeq, so a response from a superseded request changes nothing.
 */
package com.lorravex.union.module.servicemall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.widget.OnLoadMoreListener;
import com.melmemex.common.widget.PageLoadingView;
import com.melmemex.common.widget.ptr.PullToRefreshBase;
import com.melmemex.common.widget.ptr.PullToRefreshRecyclerView;
import com.lorravex.union.R;
import com.lorravex.union.dto.ServiceMallListDTO;
import com.lorravex.union.httptranslator.ServiceMallListTranslator;
import com.lorravex.union.model.ServiceListModel;
import com.lorravex.union.module.home.adapter.HotServiceAdapter;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.servicemall.ServiceMallApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.RequestMap;
import com.lorravex.union.view.EmptyView;

/**
 * 服务商城列表：全部服务（可带关键词 keyword），下拉刷新，上拉加载更多
 */
public class ServiceMallListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TextView searchView;

    private PageLoadingView pageViewLoading;
    private RelativeLayout recyclerContent;
    private PullToRefreshRecyclerView recyclerView;
    private HotServiceAdapter adapter;

    private String keyword;
    /**
     * 下一次要请求的页码
     */
    private int page = 1;
    /**
     * Set once a page comes back empty, which stops load-more; only a pull-to-refresh clears it.
     */
    private boolean noMoreData;
    /**
     * True while any request is in flight, refresh or load-more alike; loadData returns at once
     * while it is set.
     */
    private boolean isRefreshing;
    /**
     * 最近一次请求的序号，用于忽略过期请求的回调
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_mall_list);

        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        searchView = findViewById(R.id.search_view);
        pageViewLoading = findViewById(R.id.page_view);
        recyclerContent = findViewById(R.id.recycler_content);
        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotServiceAdapter(this);
        recyclerView.setAdapter(adapter);

        // May be null when the extra is absent; it is passed to the request as it is, and the
        // search view then keeps its layout text.
        keyword = getIntent().getStringExtra("keyword");
        title.setText("服务商城");
        if (!TextUtils.isEmpty(keyword)) {
            searchView.setText(keyword);
        }

        pageViewLoading.setContentView(recyclerContent);
        pageViewLoading.setEmptyView(new EmptyView(this, "暂无服务"));
        pageViewLoading.showLoading();

        initListener();
        loadData(page);
    }

    private void initListener() {
        back.setOnClickListener(this);
        searchView.setOnClickListener(this);
        recyclerView.setPtrEnabled(true);

        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Clearing isRefreshing lets a refresh start even while a load-more is still
                // running; the older request's callbacks are then ignored because requestSeq has
                // moved on.
                page = 1;
                noMoreData = false;
                isRefreshing = false;
                loadData(page);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skips while a request is in flight or after an empty page, so repeated scroll
                // events do not queue duplicate pages.
                if (noMoreData || isRefreshing) {
                    return;
                }
                loadData(page);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_view:
                NavigationUtils.startSearchServiceActivity(this);
                break;
            default:
                break;
        }
    }

    private void loadData(final int pagenum) {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        // Pre-increment, so the first request is 1 and each later one gets a larger number that
        // its callbacks capture.
        final int requestNo = ++requestSeq;
        // serviceCategory 和 sort 不能为 null（Retrofit 的 QueryMap 不接受 null）
        ServiceMallApi.servicesMall(RequestMap.getServicesMallRequestParams(pagenum, "MA", keyword, "", ""), new ServiceMallListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // A superseded request must not clear isRefreshing, or it would release the flag
                // held by the newer request still in flight.
                if (requestNo != requestSeq) {
                    return;
                }
                recyclerView.refreshComplete();
                isRefreshing = false;
            }

            @Override
            public void onRequestSuccess(ServiceListModel result) {
                super.onRequestSuccess(result);
                if (requestNo != requestSeq) {
                    return;
                }
                if (result == null) {
                    return;
                }
                // An empty page ends paging. Only on page 1 is the adapter given the empty list
                // and the empty view shown; on later pages the items already loaded stay.
                if (result.getServiceModelList().isEmpty()) {
                    noMoreData = true;
                    if (pagenum == 1) {
                        adapter.setData(pagenum, result.getServiceModelList());
                        pageViewLoading.showEmpty();
                    }
                    return;
                }
                adapter.setData(pagenum, result.getServiceModelList());
                pageViewLoading.showContent();
                // page advances only after a non-empty result: page 1 with items sets page to 2,
                // while a failed or null page 2 leaves page at 2, so the next load-more asks for
                // it again.
                page = pagenum + 1;
            }

            @Override
            public void onRequestError(ServiceMallListDTO dto) {
                super.onRequestError(dto);
                if (requestNo != requestSeq) {
                    return;
                }
                // A failed first page would otherwise leave the loading view up, so the content
                // area is shown behind the error dialog.
                if (pagenum == 1) {
                    pageViewLoading.showContent();
                }
                String msg = "服务器未返回错误信息";
                if (dto != null && dto.getData() != null) {
                    msg = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                showDialog(msg);
            }
        });
    }
}
