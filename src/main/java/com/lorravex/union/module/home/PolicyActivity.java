/*
 * Shows a paged list of policies that can be narrowed by a keyword, by a topic passed in with the
 * intent, and by filter options picked in a right-hand drawer. Every reload goes through loadData,
 * which builds the request from the current filter strings, keyword and topic, appends each
 * returned page to the list and advances page. Pull-to-refresh, both searches and the drawer's
 * confirm button first set page to 1 and noMoreData to false, while load-more reuses the current
 * page. The drawer's categories come from a first-page response and keep their selection state on
 * each item, where type 1 means selected. Confirming copies the selected items into requestList
 * and turns them into one comma-separated id string per filter group, and reopening the drawer
 * rebuilds the flags from requestList, so picks that were never confirmed are dropped.
 */
package com.lorravex.union.module.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.widget.OnLoadMoreListener;
import com.melmemex.common.widget.PageLoadingView;
import com.melmemex.common.widget.ptr.PullToRefreshBase;
import com.melmemex.common.widget.ptr.PullToRefreshRecyclerView;
import com.lorravex.union.R;
import com.lorravex.union.httptranslator.RecommendPolicyListTranslator;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.PolicyListModel;
import com.lorravex.union.model.WorkPlatformModel;
import com.lorravex.union.model.WorkPlatformServiceCategoriesModel;
import com.lorravex.union.module.auth.adapter.ServiceTypeAdapter;
import com.lorravex.union.module.home.adapter.PolicyAdapter;
import com.lorravex.union.network.policy.PolicyApi;
import com.lorravex.union.utils.RequestMap;
import com.lorravex.union.view.EmptyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PolicyActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout container;
    private ImageView back;
    private TextView select;

    private EditText searchEdit;
    private ImageView searchDelete;

    private DrawerLayout drawerLayout;
    private TextView reset;
    private TextView drawerLayoutSelectedData;
    private RecyclerView drawerLayoutRecyclerView;
    private ServiceTypeAdapter drawerLayoutAdapter;

    private PageLoadingView pageViewLoading;
    private LinearLayout recyclerContent;
    private PullToRefreshRecyclerView recyclerView;
    private PolicyAdapter adapter;

    /**
     * The next page to ask for; it goes up by one after each page that returned rows, so a
     * load-more after the first page asks for page 2.
     */
    private int page = 1;
    /**
     * True from the start of a request until the newest one finishes; while it is set, load-more
     * requests are refused but a first-page request still goes out.
     */
    private boolean isRefreshing;
    /**
     * Set once a page comes back with no rows, after which load-more does nothing until something
     * resets paging to page 1.
     */
    private boolean noMoreData;
    /**
     * Number of the latest request. Responses from earlier requests are ignored.
     */
    private int requestSeq;
    /**
     * Every policy row loaded since the last first-page response; whether it is empty decides
     * between the content view and the empty view.
     */
    private List<DataModel> serviceList = new ArrayList<>();
    /**
     * Drawer categories whose items use their type field as the selection flag; filled only from a
     * response that arrives while this list is empty, so later refreshes keep the user's picks.
     */
    private List<WorkPlatformServiceCategoriesModel> dataList = new ArrayList<>();
    /**
     * The selection last confirmed with the drawer's confirm button, held as copies with id,
     * parent index and belong type only; it is used to restore the drawer's flags when the drawer
     * is reopened.
     */
    private List<WorkPlatformModel> requestList = new ArrayList<>();

    /**
     * Each of these six holds the ids of the confirmed items of one belong type, joined with
     * commas, or an empty string when none are picked; they start empty so the first request
     * carries no filters.
     */
    private String dispatchDepartmentIds = "";//发布部门Ids
    private String applicableObjectIds = "";//适用对象Ids
    private String applicableIndustriesIds = "";//适用行业Ids
    private String levelIds = "";//级别Ids
    private String classifyIds = "";//分类Ids
    private String labelIds = "";//标签Ids
    /**
     * Stays null until a search or the confirm button reads the edit text.
     */
    private String keyword;//关健词
    /**
     * Topic id read from the intent extra "specials"; the keyboard search and the confirm button
     * clear it, but the search button keeps it.
     */
    private String specials;//政策专题Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        container = findViewById(R.id.container);
        back = findViewById(R.id.back);
        select = findViewById(R.id.select);

        searchEdit = findViewById(R.id.search_edit_text);
        searchDelete = findViewById(R.id.delete);

        pageViewLoading = findViewById(R.id.page_view);
        recyclerContent = findViewById(R.id.recycler_content);
        recyclerView = findViewById(R.id.recycler_view);
        // PullToRefreshRecyclerView wraps the actual RecyclerView, so the layout manager is set on
        // getRefreshableView while the adapter is set on the wrapper.
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new PolicyAdapter(this);
        recyclerView.setAdapter(adapter);
        // Registers the list container as the loading view's content, so showContent and showEmpty
        // switch between it and the empty view set below.
        pageViewLoading.setContentView(recyclerContent);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayoutRecyclerView = findViewById(R.id.drawer_layout_recycle_view);
        drawerLayoutRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        drawerLayoutAdapter = new ServiceTypeAdapter(this);
        drawerLayoutRecyclerView.setAdapter(drawerLayoutAdapter);
        reset = findViewById(R.id.reset);
        drawerLayoutSelectedData = findViewById(R.id.drawer_layout_selected_data_view);
        drawerLayoutSelectedData.setBackgroundResource(R.drawable.app_color_gradient_bg_shape_radius_4);
        drawerLayout.setScrimColor(getResources().getColor(R.color.transparent60));
        drawerLayout.setDrawerShadow(R.drawable.swipe_back_shadow_left, 5);
        // While locked closed, the drawer cannot be opened by a swipe; the filter button opens it
        // in code instead.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        specials = getIntent().getStringExtra("specials");

        EmptyView emptyView = new EmptyView(this);
        emptyView.setTitle("暂无数据");
        pageViewLoading.setEmptyView(emptyView);
        pageViewLoading.showLoading();

        initListener();
        // The first request runs with no filters and no keyword, and with whatever topic came with
        // the intent.
        loadData(1);

    }

    private void initListener() {
        recyclerView.setPtrEnabled(true);  //开启下拉刷新

        back.setOnClickListener(this);
        select.setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);

        //下拉刷新
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Restarts paging from the first page. A first-page request replaces any request
                // still running.
                page = 1;
                noMoreData = false;
                loadData(page);
            }
        });

        //加载更多
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Neither a request past the last page nor a second request while one is still
                // pending goes out; loadData repeats the pending-request check on its own.
                if (noMoreData) return;
                if (isRefreshing) return;
                loadData(page);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text.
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
                // Clearing the text only hides the clear button through the watcher above; the
                // list is not reloaded.
                searchEdit.setText("");
            }
        });

        reset.setOnClickListener(this);
        drawerLayoutSelectedData.setOnClickListener(this);
        drawerLayoutAdapter.setOnItemClickListener(new ServiceTypeAdapter.onItemClickListener() {
            @Override
            public void onClick(int groupPosition, int position, WorkPlatformModel workPlatformModel) {
                // The adapter hands back the changed item, which carries its own group and child
                // index, so it is written back into dataList in place; the label then counts every
                // flagged item, confirmed or not.
                refreshDataList(workPlatformModel);
                drawerLayoutSelectedData.setText("确定（" + dealData().size() + "个选项）");
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search also clears the topic, so results are no longer limited to
                // the one passed in; returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEdit.getText().toString();
                    page = 1;
                    noMoreData = false;
                    specials = "";
                    showProgressLoading();
                    loadData(page);
                }
                return false;
            }
        });
    }

    @Override
    public boolean translucentStatusBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.select://筛选
                // Before the drawer opens, the item flags are rebuilt from requestList, so picks
                // made last time but not confirmed are undone.
                dealShowData();
                drawerLayoutAdapter.setData(dataList);
                drawerLayoutSelectedData.setText("确定（" + dealData().size() + "个选项）");
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.search://搜索
                // Reloads from page 1 with the typed keyword but, unlike the keyboard search,
                // keeps the topic.
                page = 1;
                noMoreData = false;
                showProgressLoading();
                keyword = searchEdit.getText().toString();
                loadData(page);
                break;
            case R.id.reset://重置按钮
                // Reset clears every flag and re-tags the item indices but sends no request; the
                // list changes only once confirm is pressed.
                dataList = resetData();
                dataList = dealRequestData(dataList);
                drawerLayoutAdapter.setData(dataList);
                drawerLayoutSelectedData.setText("确定（" + dealData().size() + "个选项）");
                break;
            case R.id.drawer_layout_selected_data_view://确定按钮
                // Confirm builds the six id strings from the flagged items; for example, flagged
                // items 3 and 7 of belong type level and item 2 of type label give levelIds "3,7",
                // labelIds "2" and empty strings for the other four, after which the topic is
                // cleared and paging restarts.
                requestList = dealData();
                Log.e("requestList", "requestList.size()" + requestList.size());
                drawerLayout.closeDrawers();
                dispatchDepartmentIds = listToString(dealData(), ",", "dispatchDepartment");
                applicableObjectIds = listToString(dealData(), ",", "applicableObject");
                applicableIndustriesIds = listToString(dealData(), ",", "applicableIndustries");
                levelIds = listToString(dealData(), ",", "level");
                classifyIds = listToString(dealData(), ",", "classify");
                labelIds = listToString(dealData(), ",", "label");
                keyword = searchEdit.getText().toString();
                specials = "";
                page = 1;
                noMoreData = false;
                showProgressLoading();
                loadData(page);
                break;
        }
    }

    /**
     * Sends one page request with the current filters, keyword and topic. A later page is skipped
     * while an earlier request is still running; a first-page request goes ahead and the earlier
     * response is then ignored.
     */
    private void loadData(final int pagenum) {
        // Load-more requests are dropped while any request is running, but a page-1 request always
        // proceeds.
        if (isRefreshing && pagenum != 1) {
            return;
        }
        isRefreshing = true;
        // Each request keeps its own sequence number, and every callback compares it with
        // requestSeq, so only the newest request's response and finish touch the screen.
        final int seq = ++requestSeq;
        PolicyApi.policies(RequestMap.getPolicyRequestParams(pagenum, dispatchDepartmentIds, applicableObjectIds, applicableIndustriesIds, levelIds, classifyIds, labelIds, keyword, specials),
                new RecommendPolicyListTranslator() {
                    @Override
                    public void onRequestFinish() {
                        super.onRequestFinish();
                        if (seq != requestSeq) return;
                        dismissProgressLoading();
                        recyclerView.refreshComplete();
                        // The guard is cleared here, not in onRequestSuccess, so it is released
                        // whenever the latest request finishes.
                        isRefreshing = false;
                    }

                    @Override
                    public void onRequestSuccess(PolicyListModel model) {
                        super.onRequestSuccess(model);
                        if (seq != requestSeq) return;
                        if (model != null) {
                            // A first-page response replaces the rows, and its categories are
                            // taken for the drawer only when none are held yet; dealRequestData
                            // then tags each item with its group type and position.
                            if (pagenum == 1) {
                                serviceList.clear();
                                //下拉刷新时，原有数据不会进行更新
                                if (dataList == null || dataList.size() <= 0) {
                                    dataList = dealRequestData(model.getCategoriesModels());
                                    drawerLayoutAdapter.setData(dataList);
                                }
                            }
                            // A missing or empty list marks the end of paging and leaves page
                            // where it is; on the first page it also shows the empty view.
                            if (model.getList() != null && model.getList().size() > 0)
                                ;
                            else {
                                noMoreData = true;
                                if (pagenum == 1)
                                    pageViewLoading.showEmpty(serviceList.isEmpty());
                                return;
                            }
                            serviceList.addAll(model.getList());
                            // The adapter receives the page number before it is incremented, and
                            // page then moves on to the next one to fetch.
                            adapter.setData(page, model.getList());
                            pageViewLoading.showContent(!serviceList.isEmpty());
                            pageViewLoading.showEmpty(serviceList.isEmpty());
                            recyclerView.refreshComplete();
                            page++;
                        }
                    }
                });
    }


    /**
     * 点击某一个后局部刷新右边侧拉栏数据
     */
    private void refreshDataList(WorkPlatformModel workPlatformModel) {
        // Relies on the group and child indices that dealRequestData stored on the item to find
        // its slot in dataList.
        int groupPosition = workPlatformModel.getParentIndex();
        int childPosition = workPlatformModel.getChildIndex();
        WorkPlatformServiceCategoriesModel workPlatformServiceCategoriesModel = dataList.get(groupPosition);
        List<WorkPlatformModel> workPlatformModelList = workPlatformServiceCategoriesModel.getList();
        workPlatformModelList.set(childPosition, workPlatformModel);
        workPlatformServiceCategoriesModel.setList(workPlatformModelList);
        dataList.set(groupPosition, workPlatformServiceCategoriesModel);
    }

    /**
     * 给侧拉栏右边重新赋值
     */
    private List<WorkPlatformServiceCategoriesModel> dealRequestData(List<WorkPlatformServiceCategoriesModel> requestDataList) {
        // Null or empty input gives back a new empty list, so callers never receive null. Each
        // item gets its category's type as belongType plus its group index i and child index j;
        // the second item of the first category, for example, gets parent index 0 and child index
        // 1. Categories without items are left as they are.
        if (requestDataList != null && requestDataList.size() > 0) {
            for (int i = 0; i < requestDataList.size(); i++) {
                WorkPlatformServiceCategoriesModel workPlatformServiceCategoriesModel = requestDataList.get(i);
                List<WorkPlatformModel> workPlatformModelList = workPlatformServiceCategoriesModel.getList();
                if (workPlatformServiceCategoriesModel != null && workPlatformModelList != null && workPlatformModelList.size() > 0) {
                    for (int j = 0; j < workPlatformModelList.size(); j++) {
                        WorkPlatformModel workPlatformModel = workPlatformModelList.get(j);
                        workPlatformModel.setBelongType(workPlatformServiceCategoriesModel.getType());
                        workPlatformModel.setParentIndex(i);
                        workPlatformModel.setChildIndex(j);
                        workPlatformModelList.set(j, workPlatformModel);
                    }
                    workPlatformServiceCategoriesModel.setList(workPlatformModelList);
                    requestDataList.set(i, workPlatformServiceCategoriesModel);
                }
            }
        } else {
            requestDataList = new ArrayList<>();
        }
        return requestDataList;
    }

    /**
     * 显示侧拉栏右边数据
     */
    private void dealShowData() {
        // An item is flagged 1 when requestList holds an entry with the same id and belongType,
        // and 0 otherwise; with an empty requestList every flag is cleared. A non-matching entry
        // sets 0 but the inner loop keeps going, while a match sets 1 and stops it, so the final
        // flag shows whether any entry matched.
        for (int i = 0; i < dataList.size(); i++) {
            WorkPlatformServiceCategoriesModel workPlatformServiceCategoriesModel = dataList.get(i);
            if (workPlatformServiceCategoriesModel != null && workPlatformServiceCategoriesModel.getList() != null) {
                for (int j = 0; j < workPlatformServiceCategoriesModel.getList().size(); j++) {
                    WorkPlatformModel workPlatformModel = workPlatformServiceCategoriesModel.getList().get(j);
                    if (requestList != null && requestList.size() > 0) {
                        for (int k = 0; k < requestList.size(); k++) {
                            WorkPlatformModel requestWorkPlatformModel = requestList.get(k);
                            Log.e("list", " workPlatformModel.getBelongType().equals(requestWorkPlatformModel.getBelongType()) " + workPlatformModel.getBelongType() + requestWorkPlatformModel.getBelongType());
                            Log.e("list", "workPlatformModel.getId().equals(requestWorkPlatformModel.getId( " + workPlatformModel.getId() + requestWorkPlatformModel.getId());
                            if (workPlatformModel != null && requestWorkPlatformModel != null)
                                if (workPlatformModel.getId().equals((requestWorkPlatformModel.getId())) && workPlatformModel.getBelongType().equals(requestWorkPlatformModel.getBelongType())) {
                                    workPlatformModel.setType(1);
                                    break;
                                } else {
                                    workPlatformModel.setType(0);
                                }
                        }
                    } else {
                        workPlatformModel.setType(0);
                    }
                    workPlatformServiceCategoriesModel.getList().set(j, workPlatformModel);
                }
                dataList.set(i, workPlatformServiceCategoriesModel);
            }
        }
    }

    /**
     * 获取Type =1的数据对象
     */
    private List<WorkPlatformModel> dealData() {
        // Each flagged item is copied with only its id, parent index and belong type, so changes
        // to the returned list do not reach the drawer's items.
        List<WorkPlatformModel> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            WorkPlatformServiceCategoriesModel workPlatformServiceCategoriesModel = dataList.get(i);
            if (workPlatformServiceCategoriesModel != null && workPlatformServiceCategoriesModel.getList() != null) {
                for (int j = 0; j < workPlatformServiceCategoriesModel.getList().size(); j++) {
                    WorkPlatformModel workPlatformModel = workPlatformServiceCategoriesModel.getList().get(j);
                    if (workPlatformModel != null && workPlatformModel.getType() == 1) {
                        WorkPlatformModel model = new WorkPlatformModel();
                        model.setId(workPlatformModel.getId());
                        model.setParentIndex(workPlatformModel.getParentIndex());
                        model.setBelongType(workPlatformModel.getBelongType());
                        list.add(model);
                    }
                }
            }
        }
        // Collections.sort is stable, so copies with equal sort times keep the group-by-group
        // order in which they were collected.
        Collections.sort(list, new Comparator<WorkPlatformModel>() {
            @Override
            public int compare(WorkPlatformModel first, WorkPlatformModel second) {
                return Long.compare(first.getSortTime(), second.getSortTime());
            }
        });
        Log.e("list", "list.size() = " + list.size());
        return list;
    }

    /**
     * 将侧出拉右边列表Type值都设置为0
     */
    private List<WorkPlatformServiceCategoriesModel> resetData() {
        // Clears the flags in place on the existing item objects and returns a new outer list
        // holding the same category objects, null entries included.
        List<WorkPlatformServiceCategoriesModel> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            WorkPlatformServiceCategoriesModel workPlatformServiceCategoriesModel = dataList.get(i);
            if (workPlatformServiceCategoriesModel != null) {
                List<WorkPlatformModel> list1 = workPlatformServiceCategoriesModel.getList();
                if (list1 != null) {
                    for (int j = 0; j < list1.size(); j++) {
                        WorkPlatformModel workPlatformModel = list1.get(j);
                        if (workPlatformModel != null && workPlatformModel.getType() == 1) {
                            workPlatformModel.setType(0);
                        }
                        list1.set(j, workPlatformModel);
                    }
                }
                workPlatformServiceCategoriesModel.setList(list1);
            }

            list.add(workPlatformServiceCategoriesModel);
        }
        return list;
    }

    /**
     * 将侧拉栏选择的id拼接起来
     */
    public static String listToString(List<WorkPlatformModel> list, String separator, String belongType) {
        // A null list gives null, while a list with no item of the given belong type gives an
        // empty string; a null separator joins the ids with nothing between them. For example, ids
        // 4 and 9 of type "level" joined with "," give "4,9".
        if (list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (WorkPlatformModel object : list) {
            if (belongType.equals(object.getBelongType())) {
                if (first) {
                    first = false;
                } else {
                    sb.append(separator == null ? "" : separator);
                }
                sb.append(object.getId());
            } else {
                continue;
            }
        }
        return sb.toString();
    }

}
