/*
 * Shows a paged, searchable list of policy interpretations that the user can pull to refresh and
 * scroll to load more. onCreate builds the list and shows the loading state, and onResume makes
 * the first request. Pull-to-refresh, the search button and the keyboard's search action all reset
 * page to 1 and clear noMoreData before calling loadData, while load-more asks for the current
 * page. loadData sends page and keyword to PolicyApi, and its callback fills serviceList and the
 * PolicyAdapter. The callback also switches the page view between content and empty. The fields
 * page, keyword, noMoreData, isRefreshing and requestSeq are shared by these paths.
 */
package com.lorravex.union.module.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.lorravex.union.httptranslator.PolicyInterpretationListTranslator;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.PolicyListModel;
import com.lorravex.union.module.home.adapter.PolicyAdapter;
import com.lorravex.union.network.policy.PolicyApi;
import com.lorravex.union.utils.RequestMap;
import com.lorravex.union.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 政策解读列表
 */
public class PolicyInterpretationActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout container;
    private ImageView back;
    private TextView search;
    private EditText searchEdit;
    private ImageView searchDelete;
    private PageLoadingView pageViewLoading;
    private LinearLayout recyclerContent;
    private PullToRefreshRecyclerView recyclerView;
    private PolicyAdapter adapter;

    /**
     * Next page to request. Every reset sets it to 1, and it goes up only after a non-empty page
     * is appended, so after pages 1 and 2 load it is 3. A failed, null or empty response leaves it
     * unchanged.
     */
    private int page;
    /**
     * Read from the edit text only when a search is submitted, so typing alone changes nothing.
     * Refresh, load-more and onResume reuse the last submitted value, which is null before the
     * first search.
     */
    private String keyword;

    /**
     * Mirrors the items given to the adapter and is used only to choose between the content and
     * empty states.
     */
    private List<DataModel> serviceList = new ArrayList<>();
    private String dispatchDepartmentIds = "";//部门ids
    private String applicableObjectIds = "";//适用对象ids
    private String applicableIndustriesIds = "";//适用行业ids
    private String levelIds = "";//层级ids
    private String classifyIds = "";//分类ids
    private String labelIds = "";//标签ids

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_interpretation);
        container = findViewById(R.id.container);
        back = findViewById(R.id.back);
        search = findViewById(R.id.search);
        searchEdit = findViewById(R.id.search_edit_text);
        searchDelete = findViewById(R.id.delete);
        pageViewLoading = findViewById(R.id.page_view);
        recyclerContent = findViewById(R.id.recycler_content);
        recyclerView = findViewById(R.id.recycler_view);


        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new PolicyAdapter(this);
        recyclerView.setAdapter(adapter);
        // Registers the list so the loading view can swap it with the spinner and the empty view.
        pageViewLoading.setContentView(recyclerContent);
        EmptyView emptyView = new EmptyView(this);
        emptyView.setTitle("暂无数据");
        pageViewLoading.setEmptyView(emptyView);
        // The spinner stays until a response arrives; the first request comes from onResume, which
        // runs right after onCreate.
        pageViewLoading.showLoading();
        initListener();
    }

    private void initListener() {
        recyclerView.setPtrEnabled(true);
        back.setOnClickListener(this);
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                page = 1;
                // Clearing noMoreData lets load-more work again after a previous end of list.
                noMoreData = false;
                loadData(page);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // An empty page was already received, so no later page is requested.
                if (noMoreData) {
                    return;
                }

                // Checked here and again in loadData, so a scroll during any pending request does
                // nothing.
                if (isRefreshing) {
                    return;
                }

                // page already points past the last page appended.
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
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while there is text.
                if (!TextUtils.isEmpty(editable.toString())) {
                    searchDelete.setVisibility(View.VISIBLE);
                } else {
                    searchDelete.setVisibility(View.GONE);
                }
            }
        });

        search.setOnClickListener(this);
        searchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This clears the text and, through the watcher, hides the icon. It does not run a
                // new search, and keyword keeps its old value.
                searchEdit.setText("");
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a load. Returning false leaves the event
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEdit.getText().toString();
                    page = 1;
                    noMoreData = false;
                    // The progress dialog is dismissed by the latest request's onRequestFinish.
                    showProgressLoading();
                    loadData(page);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.search) {
            // Same reset as the keyboard search, so both entry points behave alike.
            page = 1;
            noMoreData = false;
            showProgressLoading();
            keyword = searchEdit.getText().toString();
            loadData(page);
        }
    }

    @Override
    public boolean translucentStatusBar() {
        return true;
    }

    /**
     * True from the start of a request until the latest one finishes. No load-more starts
     * meanwhile.
     */
    private boolean isRefreshing;
    /**
     * Set when a response has a null or empty list, and cleared by every page-1 reset.
     */
    private boolean noMoreData;
    /**
     * Number of the latest request. Responses from earlier requests are ignored.
     */
    private int requestSeq;

    /**
     * A later page asked for while a request is pending is dropped, not queued. A first-page
     * request goes ahead and the earlier response is then ignored.
     */
    private void loadData(int pagenum) {
        // For example, a load-more for page 3 during a refresh is dropped, while a page-1 refresh
        // during a load-more goes ahead.
        if (isRefreshing && pagenum != 1) {
            return;
        }
        isRefreshing = true;
        // Each request captures its own number, which the callbacks below compare against the
        // newest.
        final int seq = ++requestSeq;
        PolicyApi.policyInterpretations(RequestMap.getPolicyInterpretationsRequestParams(pagenum, keyword),
                new PolicyInterpretationListTranslator() {

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // Stale callbacks return early so they don't clear isRefreshing while a newer
                // request is still in flight.
                if (seq != requestSeq) return;
                dismissProgressLoading();
                recyclerView.refreshComplete();
                isRefreshing = false;
            }

            @Override
            public void onRequestSuccess(PolicyListModel model) {
                super.onRequestSuccess(model);
                if (seq != requestSeq) return;
                // A null model changes nothing, so page stays where it was.
                if (model != null) {
                    if (pagenum == 1) {
                        // The list is cleared only when the new first page arrives, so the old
                        // rows stay visible during a reload.
                        serviceList.clear();
                    }

                    // A null or empty list ends paging. On page 1 it shows the empty view; on
                    // later pages the existing rows stay.
                    if (model.getList() == null || model.getList().size() <= 0) {
                        noMoreData = true;
                        if (pagenum == 1) {
                            pageViewLoading.showEmpty(serviceList.isEmpty());
                        }
                        return;
                    }
                } else {
                    return;
                }

                serviceList.addAll(model.getList());
                // The adapter clears on page 1 and appends otherwise, which keeps it in step with
                // serviceList.
                adapter.setData(pagenum, model.getList());
                pageViewLoading.showContent(!serviceList.isEmpty());
                pageViewLoading.showEmpty(serviceList.isEmpty());
                recyclerView.refreshComplete();
                // For example, after page 1 is appended, the next load-more asks for page 2.
                page++;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return to this screen, reloading page 1 with the last
        // submitted keyword.
        page = 1;
        noMoreData = false;
        loadData(page);
    }
}
