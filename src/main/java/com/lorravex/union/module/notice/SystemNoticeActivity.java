/*
 * Shows a paged, pull-to-refresh list of system notices with per-item read and delete, plus a
 * counter button that marks all notices read. Opening the screen also marks all notices read.
 * Every refresh increments loadToken, so callbacks from a load it has superseded return early,
 * while loadData's isRefreshing guard keeps load-more from overlapping a running load. Item
 * actions go through request, which shows a progress indicator and calls the read, delete or
 * read-all endpoint after a delay. Those calls dismiss the indicator when they finish and then
 * edit dataList in place or reload page 1.
 */
package com.lorravex.union.module.notice;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.base.BaseModel;
import com.melmemex.common.widget.OnLoadMoreListener;
import com.melmemex.common.widget.PageLoadingView;
import com.melmemex.common.widget.ptr.PullToRefreshBase;
import com.melmemex.common.widget.ptr.PullToRefreshRecyclerView;
import com.lorravex.union.R;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.SystemNoticeListDTO;
import com.lorravex.union.httptranslator.SystemNoticesListTranslator;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.model.OrderNoticeModel;
import com.lorravex.union.model.SystemNoticeListModel;
import com.lorravex.union.module.notice.adapter.SystemNoticeAdapter;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.notice.NoticeApi;
import com.lorravex.union.utils.RequestMap;
import com.lorravex.union.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemNoticeActivity extends BaseActivity implements View.OnClickListener {


    private PullToRefreshRecyclerView recyclerView;
    private ImageView back;
    private TextView number;
    private RelativeLayout content;
    private PageLoadingView pageViewLoading;
    private SystemNoticeAdapter adapter;
    /**
     * Holds every row loaded so far. A non-empty page 1 replaces it, later pages append, and read
     * and delete edit it before it is handed back to the adapter whole.
     */
    private List<OrderNoticeModel> dataList = new ArrayList<>();
    private int mPage;//加载更多页码
    /**
     * Set while the current load's request is out. Only that load's onRequestFinish clears it, and
     * initRefresh resets it when it supersedes the load.
     */
    private boolean isRefreshing;
    /**
     * Set once a page comes back empty, and it blocks load-more until initRefresh clears it.
     */
    private boolean noMoreData;
    /**
     * Generation counter: initRefresh increments it and each loadData captures it, so a callback
     * whose captured value no longer matches belongs to a superseded load and does nothing. For
     * example, load A takes token 3; a pull-to-refresh raises it to 4 and starts load B; A's
     * callbacks then see 3 ≠ 4 and return, leaving the list and isRefreshing to B.
     */
    private int loadToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        back = findViewById(R.id.back);
        number = findViewById(R.id.number);
        pageViewLoading = findViewById(R.id.page_view);
        content = findViewById(R.id.content);
        recyclerView = findViewById(R.id.recycler_view);
        // The pull-to-refresh widget wraps the RecyclerView, so the layout manager is set on the
        // inner view.
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new SystemNoticeAdapter(this);
        recyclerView.setAdapter(adapter);

        pageViewLoading.setContentView(content);
        pageViewLoading.setEmptyView(new EmptyView(this, "暂时还没有通知哦"));
        pageViewLoading.showLoading();

        initListener();
        // Marks every system notice read as soon as the screen opens, and its success reloads page
        // 1. onResume also starts a page-1 load; whichever starts second supersedes the first if
        // it is still running.
        memberSystemNoticesAllRead();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.number:
                // The id and position are not used on the read-all path, which request takes for
                // any type other than "read" or "delete".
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

                // mPage names the next page to load, because each non-empty page increments it.
                loadData(mPage);
            }
        });
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                initRefresh();
            }
        });

        adapter.setOnItemClickListener(new SystemNoticeAdapter.onItemClickListener() {
            @Override
            public void onReadStatus(int position, OrderNoticeModel item) {
                request(position, item.getId(), "read");
            }

            @Override
            public void onDelete(int position, OrderNoticeModel item) {
                request(position, item.getId(), "delete");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initRefresh();
    }

    /**
     * 刷新第一页
     */
    public void initRefresh() {
        mPage = 1;
        noMoreData = false;
        // Raising the token invalidates the callbacks of any running load. Clearing isRefreshing
        // lets loadData start at once, even though the older request may still be out.
        loadToken++;
        isRefreshing = false;
        loadData(1);
    }


    /**
     * Loads one page into the list. While isRefreshing is set, this returns without a request, so
     * overlapping load-mores are dropped; initRefresh supersedes any running load.
     */
    private void loadData(final int page) {

        if (isRefreshing) {
            return;
        }

        isRefreshing = true;
        // The token is captured per request, so the callbacks below can tell whether a later
        // refresh has taken over.
        final int token = loadToken;
        Map<String, String> param = RequestMap.getListBaseParams(page);
        NoticeApi.memberSystemNotices(param, new SystemNoticesListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // A stale finish must not clear isRefreshing or end the refresh animation, because
                // both now belong to the newer load.
                if (token != loadToken) {
                    return;
                }
                recyclerView.refreshComplete();
                isRefreshing = false;
            }

            @Override
            public void onRequestSuccess(SystemNoticeListModel res) {
                super.onRequestSuccess(res);
                if (token != loadToken) {
                    return;
                }
                if (res == null) {
                    return;
                }
                // An empty page ends paging. An empty page 1 also clears the list. The empty view
                // is shown only while mPage is 1, so an empty later page keeps the current rows on
                // screen.
                if (res.getList() == null || res.getList().size() <= 0) {
                    noMoreData = true;
                    if (page == 1) {
                        dataList.clear();
                        adapter.setData(1, dataList);
                    }
                    if (mPage == 1) {
                        pageViewLoading.showEmpty(dataList.isEmpty());
                    }
                    return;
                } else {
                    if (page == 1) {
                        dataList.clear();
                    }
                }

                dataList.addAll(res.getList());
                // The adapter receives only this page's rows with their page number, while
                // dataList accumulates all of them. For example, a first page of 10 rows leaves
                // dataList at 10 and mPage at 2.
                adapter.setData(page, res.getList());
                mPage++;
                // Content is shown when this page had rows, and the empty view follows whether the
                // accumulated list is empty.
                pageViewLoading.showContent(!res.getList().isEmpty());
                pageViewLoading.showEmpty(dataList.isEmpty());
                recyclerView.refreshComplete();
            }

            @Override
            public void onRequestError(SystemNoticeListDTO dto) {
                String message = "服务器未返回错误信息";
                if (dto != null) {
                    message = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                showDialog(message);
            }

        });
    }

    /**
     * 全部已读
     */
    private void memberSystemNoticesAllRead() {
        NoticeApi.memberSystemNoticesAllRead(new Translator() {
            @Override
            public void onRequestFinish() {
                // The "全部已读" tap shows the progress indicator and it is dismissed here; on the path
                // from onCreate none is shown, and dismissing does nothing.
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel res) {
                super.onRequestSuccess(res);
                // Reloads page 1 so the rows show their new read status, superseding any load
                // still in flight.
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
    private void memberSystemNoticesDelete(final int positiong, Map<String, Object> params) {
        // The id comes from the single-item "ids" list built by request. It is captured before the
        // call so the row can be matched by id rather than by position.
        final Object deletedId = ((List<?>) params.get("ids")).get(0);
        NoticeApi.memberSystemNoticesDelete(params, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel res) {
                super.onRequestSuccess(res);
                // Removes the notice whose id was sent, so a list reloaded meanwhile stays right.
                for (int i = 0; i < dataList.size(); i++) {
                    if (deletedId.equals(dataList.get(i).getId())) {
                        dataList.remove(i);
                        break;
                    }
                }
                // The remaining list is passed as page 1 so the adapter redraws it in full.
                adapter.setData(1, dataList);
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
     * Builds a one-id request, shows the progress indicator and runs the call after 500 ms on the
     * main thread. Any noticeType other than "read" or "delete" (the number button passes
     * "readAll") marks all read.
     */
    private void request(final int position, String id, final String noticeType) {
        Map<String, Object> params = new HashMap<>();
        List<Object> ids = new ArrayList<>();
        ids.add(id);
        params.put("ids", ids);

        showProgressLoading();
        Handler handler = new Handler();
        final Map<String, Object> finalParams = params;
        //延迟后按类型执行请求
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("read".equals(noticeType)) {
                    memberSystemNoticesRead(position, finalParams);
                } else if ("delete".equals(noticeType)) {
                    memberSystemNoticesDelete(position, finalParams);
                } else {
                    memberSystemNoticesAllRead();
                }
            }
        }, 500);
    }

    /**
     * 系统消息已读
     */
    private void memberSystemNoticesRead(final int positiong, Map<String, Object> params) {
        NoticeApi.memberSystemNoticesRead(params, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel res) {
                super.onRequestSuccess(res);
                // The row is located by the position captured at tap time and marked read with
                // status 2, then the whole list is handed back to the adapter.
                OrderNoticeModel orderNoticeModel = dataList.get(positiong);
                orderNoticeModel.setNoticeStatus(2);
                dataList.set(positiong, orderNoticeModel);
                adapter.setData(1, dataList);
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

}
