package com.lorravex.union.module.notice;

import android.os.Bundle;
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
import com.lorravex.union.dto.OrderNoticeListDTO;
import com.lorravex.union.httptranslator.OrderNoticesListTranslator;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.model.FetchNoticeModel;
import com.lorravex.union.model.OrderNoticeListModel;
import com.lorravex.union.model.OrderNoticeModel;
import com.lorravex.union.module.notice.adapter.BusinessNoticeAdapter;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.notice.NoticeApi;
import com.lorravex.union.utils.RequestMap;
import com.lorravex.union.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessNoticeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView  back;
    private TextView   number;
    private PageLoadingView              pageViewLoading;
    private PullToRefreshRecyclerView    recyclerView;
    private RelativeLayout               content;

    private BusinessNoticeAdapter adapter;
    private List<OrderNoticeModel> dataList = new ArrayList<>();

    private int     mPage;
    private boolean noMoreData;
    private boolean isRefreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_notice);

        back = findViewById(R.id.back);
        number = findViewById(R.id.number);
        pageViewLoading = findViewById(R.id.page_view);
        content = findViewById(R.id.content);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new BusinessNoticeAdapter(this);
        recyclerView.setAdapter(adapter);
        pageViewLoading.setContentView(content);
        pageViewLoading.setEmptyView(new EmptyView(this, "暂时还没有通知哦"));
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
                businessNoticesAllRead();
                break;
            default:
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
                loadData(mPage);
            }
        });
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                initRefresh();
            }
        });
        adapter.setOnItemClickListener(new BusinessNoticeAdapter.onItemClickListener() {
            @Override
            public void onReadStatus(int position, OrderNoticeModel data) {
                businessNoticesRead(position, data.getId());
            }

            @Override
            public void onDelete(int position, OrderNoticeModel data) {
                businessNoticesDelete(position, data.getId());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initRefresh();
    }

    public void initRefresh() {
        mPage = 1;
        noMoreData = false;
        loadData(1);
    }

    private void loadData(final int page) {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        NoticeApi.businessNotices(RequestMap.getBusinessNoticesRequestParams(page, "MQ"), new OrderNoticesListTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                recyclerView.refreshComplete();
                isRefreshing = false;
            }

            @Override
            public void onRequestSuccess(OrderNoticeListModel model) {

                super.onRequestSuccess(model);
                if (model == null) {
                    return;
                }
                List<FetchNoticeModel> listNotice = model.getNotice();
                if (listNotice != null && listNotice.size() > 0) {
                    number.setText("" + String.format("全部已读(%s条未读)", listNotice.get(0).getMessageNotice()));
                } else {
                    number.setText(String.format("全部已读(0条未读)"));
                }
                if (model.getList() == null || model.getList().size() <= 0) {
                    noMoreData = true;
                    if (page == 1) {
                        number.setVisibility(View.GONE);
                        dataList.clear();
                        adapter.setData(1, dataList);
                        pageViewLoading.showEmpty(dataList.isEmpty());
                    }
                    return;
                }
                if (page == 1) {
                    number.setVisibility(View.VISIBLE);
                    dataList.clear();
                }

                dataList.addAll(model.getList());
                adapter.setData(page, model.getList());
                mPage = page + 1;
                pageViewLoading.showContent(!model.getList().isEmpty());
                pageViewLoading.showEmpty(dataList.isEmpty());
                recyclerView.refreshComplete();
            }

            @Override
            public void onRequestError(OrderNoticeListDTO dto) {
                String errorMsg = dto != null ?
                        ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail()) :
                        "服务器未返回错误信息";
                showDialog(errorMsg);
            }
        });

    }

    /* 全部已读 */
    private void businessNoticesAllRead() {
        NoticeApi.businessNoticesAllRead(new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(BaseModel model) {
                super.onRequestSuccess(model);
                number.setText("全部已读(0条未读)");
                initRefresh();
            }

            @Override
            public void onRequestError(DTO dto) {
                String errorMsg = dto != null ?
                        ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail()) :
                        "服务器未返回错误信息";
                showDialog(errorMsg);
            }
        });
    }

    /* 删除通知 */
    private void businessNoticesDelete(final int position, String id) {
        Map<String, Object> params = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(id);
        params.put("ids", list);
        showProgressLoading();
        NoticeApi.businessNoticesDelete(params, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel model) {
                super.onRequestSuccess(model);
                // Removes the notice whose id was sent, so a list reloaded meanwhile stays right.
                for (int i = 0; i < dataList.size(); i++) {
                    if (id.equals(dataList.get(i).getId())) {
                        dataList.remove(i);
                        break;
                    }
                }
                adapter.setData(1, dataList);
            }

            @Override
            public void onRequestError(DTO dto) {
                String errorMsg = dto != null ?
                        ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail()) :
                        "服务器未返回错误信息";
                showDialog(errorMsg);
            }
        });
    }


    /* 通知已读 */
    private void businessNoticesRead(final int position, String id) {
        Map<String, Object> params = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(id);
        params.put("ids", list);
        showProgressLoading();
        NoticeApi.businessNoticesRead(params, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel model) {

                super.onRequestSuccess(model);
                OrderNoticeModel data = dataList.get(position);
                data.setNoticeStatus(2);
                dataList.set(position, data);
                adapter.setData(1, dataList);
            }

            @Override
            public void onRequestError(DTO dto) {
                String errorMsg = dto != null ?
                        ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail()) :
                        "服务器未返回错误信息";
                showDialog(errorMsg);
            }
        });
    }
}
