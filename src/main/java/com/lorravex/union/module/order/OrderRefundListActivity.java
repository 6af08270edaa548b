/*
 * Lists refund requests page by page, with pull-to-refresh, load-more and keyword search.
 * onResume, a pull refresh and the search button each reset paging to page 1, while load-more asks
 * for the stored next page. loadData is the single entry point; isRefreshing lets only one request
 * run at a time and is cleared in onRequestFinish. On success, page 1 replaces the collected rows,
 * an empty page sets noMoreData, and the next page number moves forward by one.
 */
package com.lorravex.union.module.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.widget.OnLoadMoreListener;
import com.melmemex.common.widget.PageLoadingView;
import com.melmemex.common.widget.ptr.PullToRefreshBase;
import com.melmemex.common.widget.ptr.PullToRefreshRecyclerView;
import com.lorravex.union.R;
import com.lorravex.union.httptranslator.OrderRefundListTranslator;
import com.lorravex.union.model.OrderRefundModel;
import com.lorravex.union.module.order.adapter.OrderRefundAdapter;
import com.lorravex.union.module.order.view.EmptyOrderView;
import com.lorravex.union.network.order.OrderApi;
import com.lorravex.union.utils.RequestMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款列表
 */
public class OrderRefundListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private PageLoadingView pageViewLoading;
    private LinearLayout recyclerContent;
    private TextView search;
    private EditText searchEdit;
    private ImageView searchDelete;
    //上拉下拉刷新
    private PullToRefreshRecyclerView recyclerView;

    private OrderRefundAdapter adapter;

    /**
     * Rows collected across all loaded pages; it is used only to choose between the empty and
     * content views, because the adapter gets each page separately.
     */
    private List<OrderRefundModel> serviceList = new ArrayList<OrderRefundModel>();

    /**
     * Stays true until a refresh, search or resume resets it, so load-more sends nothing after an
     * empty page.
     */
    private boolean noMoreData;//没有更多数据
    /**
     * True from the moment loadData sends a request until its onRequestFinish runs.
     */
    private boolean isRefreshing;//正在加载
    /**
     * Changes only when search is tapped, so text typed but not searched has no effect on refresh
     * or load-more; it is null before the first search.
     */
    private String keyword;
    //下一次要加载的页码，加载成功后+1
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_list);
        back = findViewById(R.id.back);
        pageViewLoading = findViewById(R.id.page_view);
        recyclerContent = (LinearLayout) findViewById(R.id.recycler_content);
        search = findViewById(R.id.search);
        searchEdit = findViewById(R.id.search_edit);
        searchDelete = findViewById(R.id.search_delete);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));

        adapter = new OrderRefundAdapter(this);
        recyclerView.setAdapter(adapter);

        //初始化加载PageLoading
        pageViewLoading.setContentView(recyclerContent);
        EmptyOrderView emptyView = new EmptyOrderView(this);
        emptyView.setTitle("暂无退款哦");
        pageViewLoading.setEmptyView(emptyView);
        //页面数据加载
        pageViewLoading.showLoading();
        initListener();
    }

    private void initListener() {
        recyclerView.setPtrEnabled(true);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // A pull refresh starts over from page 1 with the current keyword.
                page = 1;
                noMoreData = false;
                loadData(page);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is skipped after an empty page or while a request is pending.
                if (noMoreData) {
                    return;
                }
                if (isRefreshing) {
                    return;
                }
                loadData(page);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the box has text.
                if (!TextUtils.isEmpty(s.toString()))
                    searchDelete.setVisibility(View.VISIBLE);
                else
                    searchDelete.setVisibility(View.GONE);
            }
        });
        searchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box neither reloads the list nor resets the stored keyword.
                searchEdit.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                page = 1;
                noMoreData = false;
                showProgressLoading();
                // The keyword is captured before loadData, so this request and later pages use it.
                keyword = searchEdit.getText().toString();
                loadData(page);
                break;
        }
    }

    //加载数据
    private void loadData(final int page) {
        // A call made while a request is pending returns without sending anything.
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        // The page parameter shadows the field; the callbacks use this value, not the field.
        OrderApi.refunds(RequestMap.getRefundsListRequestParams(page, keyword), new OrderRefundListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
                recyclerView.refreshComplete();
                isRefreshing = false;
            }

            @Override
            public void onRequestSuccess(List<OrderRefundModel> modelList) {
                super.onRequestSuccess(modelList);
                // A null list leaves the rows and page number unchanged; onRequestFinish still
                // clears the loading flags.
                if(modelList == null){
                    return;
                }
                // Page 1 replaces earlier rows, whether it came from a refresh, a search or a
                // resume.
                if(page == 1){
                    serviceList.clear();
                }
                // An empty page ends paging; only on page 1 does it switch to the empty view.
                if (modelList == null || modelList.size() <= 0) {
                    noMoreData = true;
                    if(page == 1) {
                        pageViewLoading.showEmpty(serviceList.isEmpty());
                    }
                    return;
                }
                serviceList.addAll(modelList);
                // The adapter receives the page number and only the new rows, not the collected
                // list.
                adapter.setData(page,modelList);
                pageViewLoading.showContent(!serviceList.isEmpty());
                pageViewLoading.showEmpty(serviceList.isEmpty());
                recyclerView.refreshComplete();
                // Advances the field; for example, after page 1 succeeds, the next load-more asks
                // for page 2.
                OrderRefundListActivity.this.page = page + 1;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every return to the screen, including the first start.
        page = 1;
        noMoreData = false;
        loadData(page);
    }
}
