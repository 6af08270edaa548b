/*
 * Shows a business's refund requests as a paged, searchable list and lets the user approve or
 * reject each one. Every list load goes through loadData, which sends the page number and the
 * current keyword to OrderApi.businessRefunds. The isRefreshing flag is set before the request and
 * cleared in onRequestFinish, so only one list request is in flight at a time. Pull-to-refresh,
 * search, onResume, approval and refusal all reset page and noMoreData before loading; load-more
 * reuses them. Each successful page either replaces (page 1) or extends serviceList and the
 * adapter, then advances page.
 */
package com.lorravex.union.module.workplatform;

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
import com.melmemex.common.base.BaseModel;
import com.melmemex.common.utils.ToastUtils;
import com.melmemex.common.widget.OnLoadMoreListener;
import com.melmemex.common.widget.PageLoadingView;
import com.melmemex.common.widget.ptr.PullToRefreshBase;
import com.melmemex.common.widget.ptr.PullToRefreshRecyclerView;
import com.lorravex.union.R;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.MapDTO;
import com.lorravex.union.httptranslator.MapTranslator;
import com.lorravex.union.httptranslator.OrderRefundListTranslator;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.model.MapModel;
import com.lorravex.union.model.OrderRefundModel;
import com.lorravex.union.module.workplatform.adapter.BusinessOrderRefundAdapter;
import com.lorravex.union.module.workplatform.view.RefusalView;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.order.OrderApi;
import com.lorravex.union.utils.RequestMap;
import com.lorravex.union.view.EmptyView;
import com.lorravex.union.view.TipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessOrderRefundListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private PageLoadingView pageViewLoading;
    private LinearLayout recyclerContent;
    private PullToRefreshRecyclerView recyclerView;

    private TextView search;
    private ImageView searchDelete;
    private EditText searchEdit;

    private BusinessOrderRefundAdapter adapter;

    /**
     * Holds every item loaded since the last page-1 response; whether it is empty decides between
     * the empty view and the list content.
     */
    private List<OrderRefundModel> serviceList = new ArrayList<>();

    /**
     * True while a list request is pending; loadData returns at once while it is set, so refresh,
     * load-more or search during a request are dropped, not queued.
     */
    private boolean isRefreshing;
    /**
     * Next page to request, starting at 1; it is reset to 1 by every full reload and only
     * incremented after a non-empty page arrives.
     */
    private int page;
    private boolean noMoreData;
    /**
     * Search term sent with every page request. It changes only when the search button is tapped,
     * so typing alone does not alter the list, and refresh and load-more keep the last searched
     * term.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business_order_refund_list);

        back = findViewById(R.id.back);
        pageViewLoading = findViewById(R.id.page_view);
        recyclerContent = findViewById(R.id.recycler_content);

        search = findViewById(R.id.search);
        searchEdit = findViewById(R.id.search_edit);
        searchDelete = findViewById(R.id.search_delete);
        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new BusinessOrderRefundAdapter(this);
        recyclerView.setAdapter(adapter);
        // The first list request is not sent here but from onResume, which Android calls after
        // onCreate, so the loading state shown here lasts until that response.
        pageViewLoading.setContentView(recyclerContent);

        EmptyView emptyView = new EmptyView(this);
        emptyView.setTitle("暂无需要处理的退款哦");
        pageViewLoading.setEmptyView(emptyView);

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
                // Pull-to-refresh restarts from page 1 but keeps the current keyword.
                page = 1;
                noMoreData = false;
                loadData(page);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the current page value, which already points at the next
                // page. Example: after pages 1 and 2 have loaded, page is 3.
                if (noMoreData) {
                    return;
                }

                if (isRefreshing) {
                    return;
                }

                loadData(page);
            }
        });

        adapter.setOnBusinessOrderManageItemClickListener(new BusinessOrderRefundAdapter.OnBusinessOrderManageItemClickListener() {
            @Override
            public void onRefusal(OrderRefundModel model) {
                refusalDialog(model);
            }

            @Override
            public void onAccess(OrderRefundModel model) {
                tipDialog(model.getId());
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
                // The clear icon is shown only while the field has text; clearing the field does
                // not reload the list, because keyword changes only on search.
                if (!TextUtils.isEmpty(s.toString())) {
                    searchDelete.setVisibility(View.VISIBLE);
                } else {
                    searchDelete.setVisibility(View.GONE);
                }
            }
        });

        searchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // Search takes the field text as the new keyword and restarts paging from page 1;
                // the progress dialog shown here is dismissed in the list translator's
                // onRequestFinish.
                page = 1;
                noMoreData = false;
                showProgressLoading();
                keyword = searchEdit.getText().toString();
                loadData(page);
                break;
        }
    }

    /**
     * pageNum is captured as final so the callback can tell which page a response belongs to, even
     * if the page field changes before it returns.
     */
    private void loadData(final int pageNum) {
        if (isRefreshing) {
            return;
        }

        isRefreshing = true;

        OrderApi.businessRefunds(
                RequestMap.getRefundsListRequestParams(pageNum,keyword),
                new OrderRefundListTranslator(){

                    @Override
                    public void onRequestFinish() {
                        super.onRequestFinish();
                        // Clearing isRefreshing here is what lets the next loadData call go
                        // through; the progress dialog and the refresh indicator are also closed
                        // here.
                        dismissProgressLoading();
                        recyclerView.refreshComplete();
                        isRefreshing = false;
                    }

                    @Override
                    public void onRequestSuccess(List<OrderRefundModel> serviceModels) {
                        super.onRequestSuccess(serviceModels);

                        if (serviceModels != null) {
                            // A page-1 response replaces the list, so a refresh or search does not
                            // append duplicates to older results.
                            if (pageNum == 1) {
                                serviceList.clear();
                            }

                            // An empty batch marks the end of paging, so load-more does nothing
                            // until a refresh, search, onResume, approval or refusal clears
                            // noMoreData. If it is the first page, the empty view is shown.
                            if (serviceModels == null || serviceModels.size() <= 0) {
                                noMoreData = true;
                                if (pageNum == 1) {
                                    pageViewLoading.showEmpty(serviceList.isEmpty());
                                }
                                return;
                            }

                            serviceList.addAll(serviceModels);
                            // The adapter gets the page number and only the new batch, while
                            // serviceList keeps the full set that the empty check below relies on.
                            adapter.setData(pageNum, serviceModels);

                            // The content is shown exactly when the list has items, and the empty
                            // view exactly when it has none.
                            pageViewLoading.showContent(!serviceList.isEmpty());
                            pageViewLoading.showEmpty(serviceList.isEmpty());
                            recyclerView.refreshComplete();

                            // Page advances only after a non-empty batch. Example: page 1 returns
                            // 10 items, so page becomes 2; if page 2 then comes back empty, page
                            // stays 2 and noMoreData is set.
                            page++;
                        }
                    }
                }
        );

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground, including the first one after onCreate, reloads from
        // page 1, so refunds handled elsewhere drop out of the list.
        page = 1;
        noMoreData = false;
        loadData(page);
    }


    /**
     * Builds the rejection dialog for one refund. The confirm button keeps the dialog open and
     * shows a toast while the reason is empty; with a reason, it sends the refusal and closes the
     * dialog.
     */
    private void refusalDialog(OrderRefundModel orderRefundModel){
        RefusalView cancelView = new RefusalView(this);
        cancelView.setCanceledOnTouchOutside(true);
        cancelView.setData(orderRefundModel.getId());
        cancelView.setPositiveBtn("",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = cancelView.getContent();
                if(!TextUtils.isEmpty(content)){
                    refusal(orderRefundModel.getId(),content);
                    cancelView.dismiss();
                }else{
                    ToastUtils.showToastMessage("请填写驳回理由");
                }
            }
        });
        cancelView.show();
    }

    /**
     * Sends the reason under the key "refuseReason" for the given refund id. On success the list
     * reloads from page 1 to reflect the change; on error a message built by ErrorUtils from the
     * response code and detail is shown.
     */
    private void refusal(String id, String reason){
        showProgressLoading();
        Map<String,String> params = new HashMap<>();
        params.put("refuseReason",reason);
        OrderApi.refundsRefuse(id, params, new MapTranslator(){

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(MapModel mapModel) {
                super.onRequestSuccess(mapModel);
                page = 1;
                noMoreData = false;
                loadData(page);
            }

            @Override
            public void onRequestError(MapDTO dto) {
                // Fallback message, used when the error callback receives no response object.
                String msg = "服务器未返回错误信息";
                if (dto != null) {
                    msg = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                showDialog(msg);
            }
        });
    }

    /**
     * Asks for confirmation before approving. The agree button starts the approval and closes the
     * dialog; cancel only closes it.
     */
    public void tipDialog(String id) {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setTip("确认同意该笔退款申请吗？")
                .setPositiveBtn("同意", R.color.white, R.drawable.app_color_gradien_bg_shape_radius_15, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        access(id);
                        tipDialog.dismiss();
                    }
                })
                .setNegativeBtn("取消", R.color.color_666666, R.drawable.color_eeeeee_line_bg_shape_radius_15, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }


    /**
     * Approves the refund with no extra parameters; like refusal, success reloads the list from
     * page 1, and an error is shown in a dialog.
     */
    private void access(String id){
        showProgressLoading();
        OrderApi.refundsAgree(id, new Translator(){

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel baseModel) {
                super.onRequestSuccess(baseModel);
                page = 1;
                noMoreData = false;
                loadData(page);
            }

            @Override
            public void onRequestError(DTO errorResponse) {
                String msg = "服务器未返回错误信息";
                if (errorResponse != null) {
                    msg = ErrorUtils.getMsg(errorResponse.getData().getCode(), "", errorResponse.getData().getDetail());
                }
                showDialog(msg);
            }
        });
    }

}
