/*
 * Shows the user's service-provider authentication results as a paged, pull-to-refresh list, with
 * a back button and an add button that opens the authentication screen. Every resume and every
 * pull-down calls initRefresh, which restarts at page 1, while scrolling to the end loads the page
 * held in mPage. isRefreshing lets only one request run at a time and is cleared when the request
 * finishes. Each non-empty page goes to the adapter, which replaces its rows on page 1 and appends
 * them otherwise.
 */
package com.lorravex.union.module.auth;

import android.os.Bundle;
import android.view.View;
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
import com.lorravex.union.dto.WorkPlatformListDTO;
import com.lorravex.union.httptranslator.WorkPlatformListTranslator;
import com.lorravex.union.model.WorkPlatformModel;
import com.lorravex.union.module.auth.adapter.ServiceAuthResultAdapter;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.platform.PlatformApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.RequestMap;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description: 服务商认证结果界面
 */
public class ServiceAuthResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;

    private TextView add;
    private PageLoadingView pageViewLoading;
    private LinearLayout content;
    private PullToRefreshRecyclerView recyclerView;
    private ServiceAuthResultAdapter adapter;
    /**
     * Set once a page comes back empty, which turns load-more into a no-op until initRefresh
     * clears it.
     */
    private boolean noMoreData;
    /**
     * Next page to request, counted from 1; reset by initRefresh and advanced only after a
     * non-empty page.
     */
    private int mPage;
    private List<WorkPlatformModel> dataList = new ArrayList<>();
    /**
     * True while a request is in flight; initRefresh, load-more and loadData all check it, so
     * requests never overlap.
     */
    private boolean isRefreshing;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_auth_result);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        add = findViewById(R.id.add);
        pageViewLoading = findViewById(R.id.page_view);
        content = findViewById(R.id.content);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new ServiceAuthResultAdapter(this);
        recyclerView.setAdapter(adapter);
        pageViewLoading.setContentView(content);
        // The loading view stays up until the first page arrives and calls showContent or showEmpty.
        pageViewLoading.showLoading();
        initHeader();
        initListener();
    }

    private void initHeader() {
        title.setText("服务商认证");
    }

    private void initListener() {
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        recyclerView.setPtrEnabled(true);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (noMoreData) {
                    return;
                }
                if (isRefreshing) {
                    return;
                }
                // mPage already points past the last page loaded, for example 2 after page 1
                // succeeded.
                loadData(mPage);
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
    public void onResume() {
        super.onResume();
        // Refetches from page 1 on each return to this screen, including after coming back from
        // the authentication screen.
        initRefresh();
    }

    /**
     * A pull-down that arrives while a load-more request is running is ignored here and does not
     * reset paging.
     */
    public void initRefresh() {
        if (isRefreshing) {
            return;
        }
        mPage = 1;
        noMoreData = false;
        loadData(mPage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //返回
                finish();
                break;
            case R.id.add:
                //添加
                NavigationUtils.startServiceAuthActivity(this);
                break;
        }
    }

    private void loadData(int page) {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        PlatformApi.serviceProviders(RequestMap.getListBaseParams(page), new WorkPlatformListTranslator() {

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // This override does not look at the response, so it ends the refresh animation
                // and releases the in-flight flag for success and error alike.
                recyclerView.refreshComplete();
                isRefreshing = false;
            }

            @Override
            public void onRequestSuccess(List<WorkPlatformModel> list) {
                super.onRequestSuccess(list);
                // For example, page 1 with 10 rows clears the old rows, shows these 10 and sets
                // mPage to 2, so the next load-more asks for page 2.
                if (list != null && list.size() > 0) {
                    if (page == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(list);
                    adapter.setData(page, list);
                    mPage++;
                    pageViewLoading.showContent(!list.isEmpty());
                    recyclerView.refreshComplete();
                } else {
                    // On page 1 an empty result empties the list and shows the empty state; on any
                    // page it stops paging until the next refresh.
                    if (page == 1) {
                        dataList.clear();
                        adapter.setData(page, new ArrayList<>());
                        pageViewLoading.showEmpty(true);
                    }
                    noMoreData = true;
                }
            }

            @Override
            public void onRequestError(WorkPlatformListDTO errorDto) {
                // Used when no error DTO arrives; otherwise the text is built from the code and
                // detail in the DTO's data.
                String msg = "服务器未返回错误信息";
                if (errorDto != null) {
                    msg = ErrorUtils.getMsg(errorDto.getData().getCode(), "", errorDto.getData().getDetail());
                }
                showDialog(msg);
            }
        });
    }

}
