/*
 * Shows a paged, pull-to-refresh list of order notices and lets the user mark one notice read,
 * mark all read, or delete one. Page loads go through loadData, which shares mPage, noMoreData and
 * the isRefreshing guard with loadUnreadData, so only one list request runs at a time. Item taps
 * and the unread counter go through request, which shows a progress indicator and, after 500 ms,
 * calls the read, delete or read-all endpoint; each of those dismisses the indicator when it
 * finishes. A successful read or delete re-queries page 1 only to refresh the counter, and a read
 * also updates the app badge.
 */
package com.lorravex.union.module.notice;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jpush.android.api.JPushInterface;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.base.BaseModel;
import com.melmemex.common.widget.OnLoadMoreListener;
import com.melmemex.common.widget.PageLoadingView;
import com.melmemex.common.widget.ptr.PullToRefreshBase;
import com.melmemex.common.widget.ptr.PullToRefreshRecyclerView;
import com.lorravex.union.R;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.FetchNoticeDTO;
import com.lorravex.union.dto.OrderNoticeListDTO;
import com.lorravex.union.httptranslator.FetchNoticeTranslator;
import com.lorravex.union.httptranslator.OrderNoticesListTranslator;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.model.FetchNoticeModel;
import com.lorravex.union.model.OrderNoticeListModel;
import com.lorravex.union.model.OrderNoticeModel;
import com.lorravex.union.module.notice.adapter.OrderNoticeAdapter;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.notice.NoticeApi;
import com.lorravex.union.utils.RequestMap;
import com.lorravex.union.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderNoticeActivity extends BaseActivity implements View.OnClickListener {


    private PullToRefreshRecyclerView recyclerView;
    private ImageView back;
    private TextView number;
    private RelativeLayout content;
    private PageLoadingView pageViewLoading;
    private OrderNoticeAdapter adapter;
    /**
     * Holds every row loaded so far. A non-empty page 1 replaces it, later pages append to it, and
     * read and delete edit it in place before passing it back to the adapter as page 1.
     */
    private List<OrderNoticeModel> dataList = new ArrayList<>();
    /**
     * Set to 1 by initRefresh and raised by one after each non-empty page, so it always names the
     * page the next load-more asks for.
     */
    private int mPage;//加载更多页码
    /**
     * Set while a list request from loadData or loadUnreadData is out and cleared in its
     * onRequestFinish. While it is set, load-more, initRefresh and both loaders return without
     * sending anything.
     */
    private boolean isRefreshing;
    /**
     * Set once a page comes back empty, and it blocks load-more until initRefresh clears it.
     */
    private boolean noMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_notice);
        back = findViewById(R.id.back);
        number = findViewById(R.id.number);
        pageViewLoading = findViewById(R.id.page_view);
        content = findViewById(R.id.content);
        recyclerView = findViewById(R.id.recycler_view);
        // The pull-to-refresh widget wraps the RecyclerView, so the layout manager is set on the
        // inner view.
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderNoticeAdapter(this);
        recyclerView.setAdapter(adapter);

        pageViewLoading.setContentView(content);
        pageViewLoading.setEmptyView(new EmptyView(this, "暂时还没有通知哦"));
        // The screen stays in the loading state until the first page response switches it to
        // content or empty.
        pageViewLoading.showLoading();

        initListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.number:
                // The id and position are not used on the read-all path. request takes that path
                // for any type other than "read" or "delete".
                request(-1, "-1", "readAll");
                break;
        }

    }

    private void initListener() {
        back.setOnClickListener(this);
        number.setOnClickListener(this);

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

                // mPage already points past the last loaded page, because each successful
                // non-empty load increments it.
                loadData(mPage);
            }
        });
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                initRefresh();
            }
        });

        adapter.setOnItemClickListener(new OrderNoticeAdapter.onItemClickListener() {
            @Override
            public void onReadStatus(int position, OrderNoticeModel item) {
                request(position, item.getId(), "read");
            }

            @Override
            public void onDelete(int position, OrderNoticeModel item) {
                request(position, item.getId(), "delete");
            }


            @Override
            public void onItemClick(int position, OrderNoticeModel item) {
                // Status 2 is the value a successful read sets, so tapping an already-read notice
                // sends no request.
                if (item.getNoticeStatus() != 2) {
                    request(position, item.getId(), "read");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 1 reloads every time the screen comes to the foreground, including right after
        // onCreate, unless a list request is already running.
        initRefresh();
    }

    /**
     * 刷新第一页
     */
    public void initRefresh() {
        // A refresh requested while any list request is out is dropped, and the running request
        // decides what the list shows.
        if (isRefreshing) {
            return;
        }
        mPage = 1;
        noMoreData = false;
        loadData(1);
    }


    private void loadData(final int page) {

        if (isRefreshing) {
            return;
        }

        isRefreshing = true;
        Map<String, String> param = RequestMap.getBusinessNoticesRequestParams(page, "MA");
        NoticeApi.businessNotices(param, new OrderNoticesListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // Clearing the guard here, on success or failure, is what lets later loads and
                // refreshes start.
                recyclerView.refreshComplete();
                isRefreshing = false;
            }

            @Override
            public void onRequestSuccess(OrderNoticeListModel res) {
                super.onRequestSuccess(res);
                if (res == null) {
                    return;
                }
                List<FetchNoticeModel> fetchNoticeModels = res.getNotice();
                if (fetchNoticeModels != null && fetchNoticeModels.size() > 0) {
                    // The unread count is taken from the order count of the first notice entry;
                    // with no entries the counter reads zero.
                    number.setText("" + String.format("全部已读(%s条未读)", fetchNoticeModels.get(0).getOrderNotice()));
                } else {
                    number.setText(String.format("全部已读(0条未读)"));
                }

                // An empty page ends paging. While mPage is still 1, meaning nothing has loaded
                // since the last refresh, the list is also cleared, the counter is hidden and the
                // empty view is shown. An empty later page leaves the existing rows alone.
                if (res.getList() == null || res.getList().size() <= 0) {
                    noMoreData = true;
                    if (mPage == 1) {
                        dataList.clear();
                        adapter.setData(1, dataList);
                        number.setVisibility(View.GONE);
                        pageViewLoading.showEmpty(dataList.isEmpty());
                    }
                    return;
                } else {
                    // A non-empty page 1 replaces the old rows and shows the counter again,
                    // because an earlier empty result may have hidden it.
                    if (page == 1) {
                        number.setVisibility(View.VISIBLE);
                        dataList.clear();
                    }
                }

                dataList.addAll(res.getList());
                // The adapter receives only this page's rows together with the page number, while
                // dataList keeps the whole list. For example, after pages 1 and 2 of 10 rows each,
                // dataList holds 20 rows and mPage is 3.
                adapter.setData(page, res.getList());
                mPage++;
                pageViewLoading.showContent(!res.getList().isEmpty());
                pageViewLoading.showEmpty(dataList.isEmpty());
                recyclerView.refreshComplete();
            }

            @Override
            public void onRequestError(OrderNoticeListDTO dto) {
                String message = "服务器未返回错误信息";
                if (dto != null) {
                    // When no dto is returned, a fixed fallback message is shown instead.
                    message = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                showDialog(message);
            }

        });
    }

    /**
     * 全部已读
     */
    private void businessNoticesAllRead() {
        // On success the counter is zeroed at once and page 1 reloads. initRefresh skips that
        // reload if a list request is still running.
        NoticeApi.businessNoticesAllRead(new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel res) {
                super.onRequestSuccess(res);
                number.setText("全部已读(0条未读)");
                initRefresh();
            }

            @Override
            public void onRequestError(DTO dto) {
                String message = "服务器未返回错误信息";
                if (dto != null) {
                    message = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                showDialog(message);
            }
        });
    }

    /**
     * 删除通知
     */
    private void businessNoticesDelete(final int positiong, Map<String, Object> params) {
        // The id is taken from the single-item "ids" list that request builds, and it is captured
        // before the call so the success callback can find the row by id.
        final Object deletedId = ((List<?>) params.get("ids")).get(0);
        NoticeApi.businessNoticesDelete(params, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel res) {
                super.onRequestSuccess(res);
                // Removes the notice whose id was sent, so a list reloaded between the tap and
                // this point is still updated correctly.
                for (int i = 0; i < dataList.size(); i++) {
                    if (deletedId.equals(dataList.get(i).getId())) {
                        dataList.remove(i);
                        break;
                    }
                }
                // The whole remaining list is passed as page 1 so the adapter redraws every row.
                adapter.setData(1, dataList);
                // Re-queries page 1 only to update the counter and the empty view; its rows are
                // not added. The call is skipped if a list load is running.
                loadUnreadData(1);
            }

            @Override
            public void onRequestError(DTO dto) {
                String message = "服务器未返回错误信息";
                if (dto != null) {
                    message = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                showDialog(message);
            }
        });
    }

    /**
     * Wraps the one id in an "ids" list and shows the progress indicator, then dispatches on
     * noticeType after a delay. The position is passed through only so the read callback can
     * locate the row.
     */
    private void request(final int position, String id, final String noticeType) {
        Map<String, Object> params = new HashMap<>();
        List<Object> ids = new ArrayList<>();
        ids.add(id);
        params.put("ids", ids);

        showProgressLoading();
        // The Handler binds to the looper of the calling thread. Since request is called from
        // click callbacks, that is the UI thread, and the runnable runs there 500 ms later.
        Handler handler = new Handler();
        final Map<String, Object> finalParams = params;
        //延迟后按类型执行请求
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("read".equals(noticeType)) {
                    businessNoticesRead(position, finalParams);
                } else if ("delete".equals(noticeType)) {
                    businessNoticesDelete(position, finalParams);
                } else {
                    businessNoticesAllRead();
                }
            }
        }, 500);
    }

    /**
     * 订单消息已读
     */
    private void businessNoticesRead(final int positiong, Map<String, Object> params) {
        NoticeApi.businessNoticesRead(params, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel res) {
                super.onRequestSuccess(res);
                // The row is located by the position captured at tap time and marked read with
                // status 2, then the full list is handed back to the adapter.
                OrderNoticeModel orderNoticeModel = dataList.get(positiong);
                orderNoticeModel.setNoticeStatus(2);
                dataList.set(positiong, orderNoticeModel);
                adapter.setData(1, dataList);
                loadUnreadData(1);
                // Fetches the server-side notice totals so the launcher badge can be updated.
                fetchNotice();
            }

            @Override
            public void onRequestError(DTO dto) {
                String message = "服务器未返回错误信息";
                if (dto != null) {
                    message = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                showDialog(message);
            }
        });
    }


    /**
     * Shares the isRefreshing guard with loadData, so it never overlaps a page load. It only
     * updates the counter and, on an empty page, hides the counter and shows the empty view; it
     * does not change dataList or mPage.
     */
    private void loadUnreadData(final int page) {

        if (isRefreshing) {
            return;
        }

        isRefreshing = true;
        Map<String, String> param = RequestMap.getBusinessNoticesRequestParams(page, "MA");
        NoticeApi.businessNotices(param, new OrderNoticesListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                recyclerView.refreshComplete();
                isRefreshing = false;
            }

            @Override
            public void onRequestSuccess(OrderNoticeListModel res) {
                super.onRequestSuccess(res);
                if (res != null) {
                    List<FetchNoticeModel> fetchNoticeModels = res.getNotice();
                    if (fetchNoticeModels != null && fetchNoticeModels.size() > 0) {
                        number.setText("" + String.format("全部已读(%s条未读)", fetchNoticeModels.get(0).getOrderNotice()));
                    } else {
                        number.setText(String.format("全部已读(0条未读)"));
                    }

                    if (res.getList() == null || res.getList().isEmpty()) {
                        number.setVisibility(View.GONE);
                        pageViewLoading.showEmpty();
                        return;
                    }
                }

            }

            @Override
            public void onRequestError(OrderNoticeListDTO dto) {

            }

        });
    }

    /**
     * 查询通知数量
     */
    private void fetchNotice() {
        NoticeApi.fetchNotice(new FetchNoticeTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(FetchNoticeModel res) {
                super.onRequestSuccess(res);
                int orderNoticeNumber = res.getOrderNotice();
                int messageNoticeNumber = res.getMessageNotice();
                int systemNoticeNumber = res.getSystemNotice();
                // The badge shows the sum of the three counts. For example, 3 order notices, 1
                // message and 0 system notices set the badge to 4.
                JPushInterface.setBadgeNumber(OrderNoticeActivity.this, orderNoticeNumber + messageNoticeNumber + systemNoticeNumber);//修改角标数
            }

            @Override
            public void onRequestError(FetchNoticeDTO dto) {
            }
        });
    }

}
