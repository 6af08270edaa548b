/*
 * Shows a paged, pull-to-refresh list of service-mall results for a keyword passed in the
 * launching intent, with sort controls and a right-hand drawer of category filters. Every fetch
 * goes through loadData, which sends page, keyword, the chosen filter ids and the sort string, and
 * tags each request with a sequence number so only the newest response touches the screen. The
 * filter categories arrive with the first non-empty response, are indexed by dealRequestData, and
 * are edited in place through the drawer adapter; confirming joins the selected ids into
 * selectedIds and reloads from page 1. Sorting, refreshing, filtering and a new intent all reset
 * page and noMoreData before loading page 1.
 */
package com.lorravex.union.module.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.utils.UIUtils;
import com.melmemex.common.widget.OnLoadMoreListener;
import com.melmemex.common.widget.PageLoadingView;
import com.melmemex.common.widget.StatusBarCompat;
import com.melmemex.common.widget.ptr.PullToRefreshBase;
import com.melmemex.common.widget.ptr.PullToRefreshRecyclerView;
import com.lorravex.union.R;
import com.lorravex.union.httptranslator.ServiceMallListTranslator;
import com.lorravex.union.model.ServiceListModel;
import com.lorravex.union.model.ServiceModel;
import com.lorravex.union.model.WorkPlatformModel;
import com.lorravex.union.model.WorkPlatformServiceCategoriesModel;
import com.lorravex.union.module.auth.adapter.ServiceTypeAdapter;
import com.lorravex.union.module.home.adapter.HotServiceAdapter;
import com.lorravex.union.network.servicemall.ServiceMallApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.RequestMap;
import com.lorravex.union.view.EmptyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Click handling for the header, sort controls and drawer buttons all goes through the single
 * onClick switch on view id.
 */
public class SearchServiceMallListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout content;

    private ImageView back;

    private RelativeLayout searchHeader;

    private TextView searchView;

    //tab
    private LinearLayout serviceMallView;
    private TextView serviceMall;
    private View serviceMallLine;
    private LinearLayout needBackgroundView;
    private TextView needBackground;
    private View needBackgroundLine;

    private TextView text1;
    private RelativeLayout view2;
    private TextView text2;
    private ImageView imageArrowTop;
    private ImageView imageArrowBottom;
    private TextView text3;

    //content
    private PullToRefreshRecyclerView recyclerView;
    private RelativeLayout recyclerContent;
    private PageLoadingView pageViewLoading;
    private HotServiceAdapter adapter;

    /**
     * Set once a response for the requested page has no items; blocks further load-more calls
     * until a page 1 reload clears it.
     */
    private boolean noMoreData;
    /**
     * Next page to request. It is incremented only after a successful non-empty response, so after
     * page 1 arrives it is 2 and the next load-more asks for page 2.
     */
    private int page = 1;

    /**
     * True from the start of a request until the latest request finishes; load-more is ignored
     * while it is set.
     */
    private boolean isRefreshing;
    /**
     * Incremented per request; a response whose captured seq no longer matches is discarded.
     */
    private int requestSeq;

    private DrawerLayout drawerLayout;
    private RecyclerView drawerLayoutRecyclerView;

    private ServiceTypeAdapter drawerLayoutAdapter;
    private TextView reset;
    private TextView drawerLayoutSelectedData;

    private String keyword;

    private int currentType;

    /**
     * One of "-volume", "volume", "-minPrice" or "minPrice", set by changeTab and changePriceTab
     * and sent unchanged with each request.
     */
    private String sort = "-volume";
    /**
     * Comma-joined ids of the confirmed filter children; an empty string means no category filter
     * is applied.
     */
    private String selectedIds = "";

    /**
     * Filter categories shown in the drawer. It stays empty until a response carries categories,
     * and toggles are written into it immediately, even before the user confirms.
     */
    private List<WorkPlatformServiceCategoriesModel> dataList = new ArrayList<>();

    /**
     * All items loaded so far across pages; used only to decide whether the empty view or the list
     * is shown.
     */
    private List<ServiceModel> serviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_service_mall_list);

        content = (LinearLayout) findViewById(R.id.content);
        // Pads the root layout so content sits below the translucent status bar, tinted with the
        // mall colour.
        StatusBarCompat.adjustStatusBarPaddingCompat(this, content, getResources().getColor(R.color.service_mall_color));

        back = (ImageView) findViewById(R.id.back);
        searchHeader = (RelativeLayout) findViewById(R.id.search_header);
        searchView = (TextView) findViewById(R.id.search_view);

        serviceMallView = (LinearLayout) findViewById(R.id.service_mall_view);
        serviceMall = (TextView) findViewById(R.id.service_mall);
        serviceMallLine = (View) findViewById(R.id.service_mall_line);
        needBackgroundView = (LinearLayout) findViewById(R.id.need_background_view);
        needBackground = (TextView) findViewById(R.id.need_background);
        needBackgroundLine = (View) findViewById(R.id.need_background_line);

        text1 = (TextView) findViewById(R.id.text1);
        view2 = (RelativeLayout) findViewById(R.id.view2);
        text2 = (TextView) findViewById(R.id.text2);
        imageArrowTop = (ImageView) findViewById(R.id.image_arrow_top);
        imageArrowBottom = (ImageView) findViewById(R.id.image_arrow_bottom);
        text3 = (TextView) findViewById(R.id.text3);

        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        recyclerContent = (RelativeLayout) findViewById(R.id.recycler_content);
        pageViewLoading = (PageLoadingView) findViewById(R.id.page_view);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);

        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getRefreshableView().addItemDecoration(new MarginDecoration(this));
        adapter = new HotServiceAdapter(this);
        recyclerView.setAdapter(adapter);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayoutRecyclerView = (RecyclerView) findViewById(R.id.drawer_layout_recycle_view);
        drawerLayoutRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        drawerLayoutAdapter = new ServiceTypeAdapter(this, "yellow");
        drawerLayoutRecyclerView.setAdapter(drawerLayoutAdapter);

        reset = (TextView) findViewById(R.id.reset);
        drawerLayoutSelectedData = (TextView) findViewById(R.id.drawer_layout_selected_data_view);
        drawerLayoutSelectedData.setBackgroundResource(R.drawable.service_app_color_bg_shape);

        drawerLayout.setScrimColor(getResources().getColor(R.color.transparent60));
        drawerLayout.setDrawerShadow(R.drawable.swipe_back_shadow_left, Gravity.RIGHT);
        // Locked closed so the drawer cannot be swiped open; it opens only through the filter
        // button, which first rebinds the current dataList.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // A missing or empty keyword shows an empty search field; the keyword, possibly null, is
        // still sent with each request.
        keyword = getIntent().getStringExtra("keyword");
        if(!TextUtils.isEmpty(keyword)){
            searchView.setText(keyword);
        }else{
            searchView.setText("");
        }

        initListener();

        // The loading view toggles between the spinner, the empty view and recyclerContent; the
        // first page is requested right after the spinner is shown.
        pageViewLoading.setContentView(recyclerContent);
        pageViewLoading.setEmptyView(new EmptyView(SearchServiceMallListActivity.this, "暂无数据"));
        pageViewLoading.showLoading();
        loadData(1);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reuses the activity for a new keyword. Sort and selectedIds carry over, and loadData(1)
        // supersedes any request still running, so its late response is discarded.
        keyword = intent.getStringExtra("keyword");
        if(!TextUtils.isEmpty(keyword)){
            searchView.setText(keyword);
        }else{
            searchView.setText("");
        }

        page = 1;
        noMoreData = false;
        loadData(1);
    }

    private void initListener() {
        recyclerView.setPtrEnabled(true);

        back.setOnClickListener(this);
        searchView.setOnClickListener(this);
        serviceMallView.setOnClickListener(this);
        needBackgroundView.setOnClickListener(this);
        text1.setOnClickListener(this);
        view2.setOnClickListener(this);
        text3.setOnClickListener(this);
        reset.setOnClickListener(this);
        drawerLayoutSelectedData.setOnClickListener(this);

        drawerLayoutAdapter.setOnItemClickListener(new ServiceTypeAdapter.onItemClickListener() {
            @Override
            public void onClick(int postion, int childPosition, WorkPlatformModel model) {
                // The adapter passes back the toggled child carrying its parent and child indices;
                // it is stored into dataList and the confirm label recounts the selected children.
                refreshDataList(model);
                drawerLayoutSelectedData.setText("确定（" + dealData().size() +"个选项）");
            }
        });

        //下拉刷新
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase pullToRefreshBase) {
                // Resetting page before the call keeps the field and the requested page in step,
                // since page is incremented after the response.
                page = 1;
                noMoreData = false;
                loadData(page);
            }
        });

        //上拉加载更多
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Both guards stop duplicate appends: no request past the last page, and none
                // while another is running.
                if(noMoreData) {
                    return;
                }

                if (isRefreshing) {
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
            case R.id.search_view: //搜索
                NavigationUtils.startSearchServiceActivity(this);
                break;

            case R.id.text1: //销量
                changeTab(0);
                break;

            case R.id.view2: //价格
                changeTab(1);
                break;

            case R.id.text3: //筛选
                // Rebinding here shows any toggles still held in dataList, including ones made
                // earlier without pressing confirm.
                drawerLayoutAdapter.setData(dataList);
                drawerLayoutSelectedData.setText("确定（" + dealData().size() +"个选项）");
                drawerLayout.openDrawer(Gravity.RIGHT);

                break;

            case R.id.reset:

                // Clears every selection and re-runs indexing on the rebuilt list; selectedIds and
                // the loaded results do not change until confirm is pressed.
                dataList = dealRequestData(resetData());
                drawerLayoutAdapter.setData(dataList);

                drawerLayoutSelectedData.setText("确定（" + dealData().size() +"个选项）");
                break;

            case R.id.drawer_layout_selected_data_view: //确定关闭筛选布局
                drawerLayout.closeDrawers();

                // Selected children are joined in ascending sortTime order, e.g. ids 3 and 7
                // become "3,7"; no selection gives "", which resets the filter label colour.
                selectedIds = listToString(dealData(), ",");
                if(TextUtils.isEmpty(selectedIds)){
                    text3.setTextColor(getResources().getColor(R.color.color_666666));
                }else{
                    text3.setTextColor(getResources().getColor(R.color.service_mall_color));
                }

                page = 1;
                noMoreData = false;
                showProgressLoading();
                loadData(page);
                break;

            default:
                break;
        }
    }

    private void changeTab(int tabIndex) {

        // Every sort change restarts from page 1 with the progress dialog, which onRequestFinish
        // dismisses.
        page = 1;
        noMoreData = false;
        showProgressLoading();

        if (tabIndex == 0) { //销量

            // Repeated volume clicks alternate the sign. From the initial "-volume" the first
            // click gives "volume"; coming from a price sort any value other than "-volume" gives
            // "-volume".
            if ("-volume".equals(sort)) {
                sort = "volume";
            } else {
                sort = "-volume";
            }

            text1.setTextColor(getResources().getColor(R.color.service_mall_color));
            text2.setTextColor(getResources().getColor(R.color.color_666666));

            changePriceTab(false);

        } else if (tabIndex == 1) { //价格

            text1.setTextColor(getResources().getColor(R.color.color_666666));
            text2.setTextColor(getResources().getColor(R.color.service_mall_color));

            changePriceTab(true);

        } else {
            changePriceTab(false);
            text1.setTextColor(getResources().getColor(R.color.color_666666));
            text2.setTextColor(getResources().getColor(R.color.color_666666));
        }

        loadData(page);
    }

    /**
     * The arrow visibility is the only record of the price direction. Top visible switches to
     * "-minPrice" with the bottom arrow; otherwise, including when both are hidden after a volume
     * sort, it switches to "minPrice" with the top arrow. So the first price click always sorts by
     * "minPrice".
     */
    private void changePriceTab(boolean needChange) {
        if (needChange) {
            if (imageArrowTop.getVisibility() == View.VISIBLE) { //top - bottom
                imageArrowTop.setVisibility(View.GONE);
                imageArrowBottom.setVisibility(View.VISIBLE);

                sort = "-minPrice";

            } else {
                imageArrowTop.setVisibility(View.VISIBLE);
                imageArrowBottom.setVisibility(View.GONE);

                sort = "minPrice";

            }
        } else {
            imageArrowTop.setVisibility(View.GONE);
            imageArrowBottom.setVisibility(View.GONE);
        }
    }


    /**
     * 网络请求
     * @param pagenum
     */
    private void loadData(final int pagenum) {

        // A load-more call made while a request is in flight is dropped, not queued. A page 1
        // reload supersedes the running request, whose response is then ignored.
        if (isRefreshing && pagenum != 1) {
            // Reached by load-more only, since page 1 calls always continue.
            return;
        }

        isRefreshing = true;
        // The request number is captured per call so the callbacks below can tell whether they are
        // still the newest.
        final int seq = ++requestSeq;

        ServiceMallApi.servicesMall(RequestMap.getServicesMallRequestParams(pagenum, "MA", keyword, selectedIds, sort), new ServiceMallListTranslator() {
            @Override
            public void onRequestSuccess(ServiceListModel result) {
                super.onRequestSuccess(result);

                // Stale responses, and null results, leave the list and page unchanged.
                if (seq != requestSeq || result == null) {
                    return;
                }

                if (result != null) {

                    // A page 1 reload discards accumulated items before appending.
                    if (pagenum == 1) {
                        serviceList.clear();
                    }

                    // An empty page marks the end of the data. Only on page 1 does it switch to
                    // the empty view; later pages keep the list as it is. refreshComplete and the
                    // flag reset are still handled in onRequestFinish.
                    if (result.getServiceModelList() == null || result.getServiceModelList().size() <= 0) {
                        noMoreData = true;
                        if (pagenum == 1) {
                            pageViewLoading.showEmpty(serviceList.isEmpty());
                        }
                        return;
                    }
                }

                //工作台处理筛选列表数据
                if(dataList == null || dataList.size() <= 0){
                    dataList = dealRequestData(result.getCategoriesListModel().getServiceCategories());
                    drawerLayoutAdapter.setData(dataList);
                }

                serviceList.addAll(result.getServiceModelList());
                // Passes the field page, not pagenum; the two match here because every reload
                // resets page to 1 before calling loadData.
                adapter.setData(page, result.getServiceModelList());

                pageViewLoading.showContent(!serviceList.isEmpty());
                pageViewLoading.showEmpty(serviceList.isEmpty());
                recyclerView.refreshComplete();
                // Advances only after a page with items, so an empty or failed response requests
                // the same page again next time.
                page++;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();

                // A superseded request leaves isRefreshing set, because the newer request is still
                // running and will clear it.
                if (seq != requestSeq) {
                    return;
                }

                dismissProgressLoading();
                recyclerView.refreshComplete();

                isRefreshing = false;
            }
        });
    }


    /**
     * 修改选中状态
     * @param model
     */
    private void refreshDataList(WorkPlatformModel model){

        // The indices were stamped by dealRequestData and must match positions in dataList, which
        // holds as long as dataList is only replaced by lists that went through it.
        int parendPostion = model.getParentIndex();
        int childPostion = model.getChildIndex();
        WorkPlatformServiceCategoriesModel categoriesModel = dataList.get(parendPostion);

        List<WorkPlatformModel> childDataList = categoriesModel.getList();
        childDataList.set(childPostion, model);
        categoriesModel.setList(childDataList);

        dataList.set(parendPostion, categoriesModel);
    }


    /**
     * 分类数据添加父级和子集的下标,留作为之后定位使用
     * @param dataList
     */
    private List<WorkPlatformServiceCategoriesModel> dealRequestData(List<WorkPlatformServiceCategoriesModel> dataList){

        // A null or empty input yields a new empty list, so dataList stays empty and the next
        // response gets another chance to supply categories.
        if(dataList == null || dataList.size() <= 0){
            dataList = new ArrayList<>();
        }else{
            // Modifies the given list in place and returns it, writing each child's own parent and
            // child position into it so drawer clicks can be mapped back to dataList.
            for(int i = 0; i < dataList.size(); i++){
                WorkPlatformServiceCategoriesModel model = dataList.get(i);
                List<WorkPlatformModel> childList = model.getList();
                if(model != null && childList != null && childList.size() > 0){
                    for(int j = 0; j < childList.size(); j++){
                        WorkPlatformModel childModel = childList.get(j);
                        childModel.setParentIndex(i);
                        childModel.setChildIndex(j);
                        childList.set(j, childModel);
                    }

                    model.setList(childList);
                    dataList.set(i, model);
                }
            }
        }
        return dataList;
    }

    /**
     * 获取选择的数据列表
     */
    private List<WorkPlatformModel> dealData(){
        // A child counts as selected when its type is 1. Null categories, lists and children are
        // skipped.
        List<WorkPlatformModel> selectedList = new ArrayList<>();
        for(int i = 0; i < dataList.size(); i++){
            WorkPlatformServiceCategoriesModel model = dataList.get(i);
            if(model != null && model.getList() != null){
                for(int j = 0; j < model.getList().size(); j++){
                    WorkPlatformModel childModel = model.getList().get(j);
                    if(childModel != null && childModel.getType() == 1) {
                        selectedList.add(childModel);
                    }
                }
            }
        }

        // Ascending sortTime sets the order in which ids are joined into selectedIds.
        Collections.sort(selectedList, new Comparator<WorkPlatformModel>() {
            @Override
            public int compare(WorkPlatformModel q1, WorkPlatformModel q2) {
                return Long.compare(q1.getSortTime(), q2.getSortTime());
            }
        });

        return selectedList;
    }


    /**
     * 重置筛选列表
     * @return
     */
    private List<WorkPlatformServiceCategoriesModel> resetData(){
        // The new list holds the same category and child objects as dataList, reset to type 0.
        // Null categories are kept, so positions stay aligned with the old indices.
        List<WorkPlatformServiceCategoriesModel> reSetList = new ArrayList<>();

        for(int i = 0; i < dataList.size(); i++){
            WorkPlatformServiceCategoriesModel model = dataList.get(i);
            if(model != null && model.getList() != null){
                // This local list shadows the field of the same name; inside the loop it refers to
                // the category's children.
                List<WorkPlatformModel> dataList = model.getList();
                for(int j = 0; j < dataList.size(); j++){
                    WorkPlatformModel childModel = dataList.get(j);
                    if(childModel != null && childModel.getType() == 1) {
                        childModel.setType(0);
                    }

                    dataList.set(j, childModel);
                }

                model.setList(dataList);
            }

            reSetList.add(model);
        }

        return reSetList;

    }


    /**
     * Returns null for a null list and "" for an empty one. A null separator joins the ids with
     * nothing between them. Each item must be non-null, which dealData ensures.
     */
    public static String listToString(List<WorkPlatformModel> list, String separator) {
        if (list == null) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        boolean first = true;
        for (WorkPlatformModel item : list) {
            if (first) {
                first = false;
            } else {
                stringBuilder.append(separator == null ? "" : separator);
            }

            stringBuilder.append(item.getId());
        }

        return stringBuilder.toString();
    }


    @Override
    public boolean translucentStatusBar() {
        return true;
    }

    /**
     * Adds a 10dp gap above the item at adapter position 0 only; every other item gets no offset.
     */
    class MarginDecoration extends RecyclerView.ItemDecoration {
        private int dp10 = UIUtils.dp2px(10.0F);

        public MarginDecoration(Context context) {
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                rect.set(0, dp10, 0, 0);
            }
        }
    }

}
