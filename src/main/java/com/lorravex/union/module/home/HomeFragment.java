/*
 * Runs the home screen: a pull-to-refresh list whose rows come from a list of DataModel items,
 * fetched from one of three endpoints chosen by the header tab. findViews sets up the adapter and
 * loading page, registers the city receiver, creates the shared header and notice views in
 * initView, and then loads the default tab. Each loader's success callback replaces dataList,
 * restyles the header for tabIndex and redraws the list. The header view and notice flipper are
 * single instances reused as list rows. onResume refreshes the unread-notice badge, and the
 * broadcast receiver updates the shown city.
 */
package com.lorravex.union.module.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.melmemex.common.base.BaseFragment;
import com.melmemex.common.utils.UIUtils;
import com.melmemex.common.widget.OnLoadMoreListener;
import com.melmemex.common.widget.PageLoadingView;
import com.melmemex.common.widget.dialog.QXYDialog;
import com.melmemex.common.widget.ptr.PullToRefreshBase;
import com.melmemex.common.widget.ptr.PullToRefreshRecyclerView;
import com.lorravex.union.R;
import com.lorravex.union.dto.FetchNoticeDTO;
import com.lorravex.union.dto.HomeDTO;
import com.lorravex.union.dto.HomeRecommendPolicyListDTO;
import com.lorravex.union.httptranslator.FetchNoticeTranslator;
import com.lorravex.union.httptranslator.HomeIndexHttpTranslator;
import com.lorravex.union.httptranslator.HomeIndexServiceHttpTranslator;
import com.lorravex.union.httptranslator.ServiceHallIndexHttpTranslator;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.FetchNoticeModel;
import com.lorravex.union.model.HomeHeaderModel;
import com.lorravex.union.model.ServiceTotalModel;
import com.lorravex.union.module.city.CityModel;
import com.lorravex.union.module.home.view.HomeHeaderView;
import com.lorravex.union.module.home.view.HomeIconView;
import com.lorravex.union.module.home.view.HomePolicyInterpretationItemView;
import com.lorravex.union.module.home.view.HomeTotalCardItemView;
import com.lorravex.union.module.home.view.HotServiceItemView;
import com.lorravex.union.module.home.view.RecommendPolicyItemView;
import com.lorravex.union.module.home.view.ScrollNoticeView;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.home.HomeApi;
import com.lorravex.union.network.notice.NoticeApi;
import com.lorravex.union.sp.LocationPref;
import com.lorravex.union.utils.Hanzi2Pinyin;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.UserUtils;
import com.lorravex.union.view.BannerMarginView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tab ids compared against the tab passed by the header's tab listener. They are also held in
     * tabIndex, which the loaders, the row binder and the scroll listener all read.
     */
    private final int UNION = 0;
    private final int SERVICE = 1;  //业务商城
    private final int FINANCE = 2;
    private final int SERVICE_HALL = 3; //服务大厅
    private RelativeLayout loginView, content;
    private RelativeLayout searchView;  //顶部浮动上去的搜索框
    private TextView searchLine; //浮动的搜索框的线
    private TextView searchBtn;  //浮动的搜索框按钮
    private View status;
    private PageLoadingView pageViewLoading;
    private TextView toLogin;//去登陆
    /**
     * Reads the fragment's dataList directly, so replacing that field and calling
     * notifyDataSetChanged is all a reload needs.
     */
    private HomeAdapter adapter;

    private PullToRefreshRecyclerView recyclerView;
    private ScrollNoticeView flipper;//公告滚动视图
    /**
     * This one instance is handed to the adapter as the view for type 1 rows, so every styling
     * call on it changes the visible list header.
     */
    private HomeHeaderView homeHeaderView;//加入头部Banner视图

    /**
     * Starts at 0, which is the union tab. changeTab never stores the finance id here, so it only
     * holds union, service or service hall.
     */
    private int tabIndex;  //头部选项卡标识

    @Override
    public int getContentLayout() {
        return R.layout.home_fragment;
    }

    @Override
    public void findViews(View view) {
        pageViewLoading = (PageLoadingView) view.findViewById(R.id.page_view);
        content = (RelativeLayout) view.findViewById(R.id.content);
        searchView = (RelativeLayout) view.findViewById(R.id.search_view);
        status = (View) view.findViewById(R.id.status);
        searchLine = (TextView) view.findViewById(R.id.search_line);
        searchBtn = (TextView) view.findViewById(R.id.search_btn);
        loginView = (RelativeLayout) view.findViewById(R.id.login_view);
        toLogin = (TextView) view.findViewById(R.id.to_login);
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        // The inner RecyclerView needs a layout manager before it can lay out any rows.
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The loading page covers content until a loader calls showContent.
        pageViewLoading.setContentView(content);
        pageViewLoading.showLoading();
        // Registered once per view creation; onDestroy unregisters it only if isRegisterBroadcast
        // was set.
        registerBoradcastReceiver();
        // Must run before loadData, because the response callbacks and the adapter use
        // homeHeaderView and flipper.
        initView();
        loadData();
    }

    @Override
    public void setListeners() {
        toLogin.setOnClickListener(this);
        searchView.setOnClickListener(this);
        recyclerView.setPtrEnabled(true);
        // Fades the header and shows the floating search bar as the list scrolls; see
        // MYOnScrollListener.
        recyclerView.getRefreshableView().addOnScrollListener(new MYOnScrollListener());
        // Reloads only the tab now shown. There is no branch for the finance id, since tabIndex
        // never holds it.
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                if (tabIndex == UNION) {  //返回到联盟
                    loadData();
                } else if (tabIndex == SERVICE) { //业务商城
                    loadServiceData();
                } else if (tabIndex == SERVICE_HALL) {  //服务大厅
                    loadServiceHallData();
                }
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        });
        // homeHeaderView must already exist here; findViews creates it through initView.
        homeHeaderView.setOnTabChangeListener(new HomeHeaderView.OnTabChangeListener() {
            @Override
            public void onChange(int tab) {
                changeTab(tab);
            }
        });
    }

    /**
     * 切换tab
     */
    private void changeTab(int tab) {
        // The response callbacks and pull-to-refresh read it. The finance placeholder only opens
        // its page, so the tab shown stays the current one.
        if (tab != FINANCE) {
            tabIndex = tab;
        }
        // Each loader's onRequestFinish dismisses this spinner; the finance branch dismisses it at
        // once because no request is made.
        showProgressLoading();
        if (tab == UNION) { //点击联盟
            loadData();
        } else if (tab == SERVICE) { //业务商城
            loadServiceData();
        } else if (tab == FINANCE) {
            dismissProgressLoading();
            NavigationUtils.startEmptyActivity(getContext());
        } else if (tab == SERVICE_HALL) {   //服务大厅
            loadServiceHallData();
        }
    }

    /**
     * 切换头部
     */
    private void changeHeaderView(int tab) {
        // Called from the success callbacks with tabIndex, so the header is restyled only after
        // that tab's data arrives. For union, the union label is 15sp and the other two are 13sp.
        // For service hall, the search box and hot keywords are hidden and the header banner is
        // shown.
        if (tab == UNION) {
            changeLocationView(R.color.color_333333, R.mipmap.notice_black);
            homeHeaderView.setBackgroundResource(R.color.white);
            changeTabView(R.mipmap.app_small, R.color.app_color, R.color.color_333333, R.color.color_333333, 15, 13, 13);
            changeSearchView(View.VISIBLE, R.drawable.app_color_line_bg_shape_radius_15, R.drawable.app_color_bg_shape_radius_15);
            changeHotSearchKeywordView(View.VISIBLE, R.color.app_color);
            homeHeaderView.getHeaderBannerView().setVisibility(View.GONE);
        } else if (tab == SERVICE) {
            changeLocationView(R.color.color_333333, R.mipmap.notice_black);
            homeHeaderView.setBackgroundResource(R.drawable.service_app_color_gradien_bg_shape);
            changeTabView(R.mipmap.app_small, R.color.color_333333, R.color.service_mall_color, R.color.color_333333, 13, 15, 13);
            changeSearchView(View.VISIBLE, R.drawable.service_app_color_line_shape_radius_15, R.drawable.service_app_color_bg_shape_radius_15);
            changeHotSearchKeywordView(View.VISIBLE, R.color.service_mall_color);
            homeHeaderView.getHeaderBannerView().setVisibility(View.GONE);
        } else if (tab == FINANCE) {
            dismissProgressLoading();
            NavigationUtils.startEmptyActivity(getContext());
        } else if (tab == SERVICE_HALL) {
            changeLocationView(R.color.white, R.mipmap.notice);
            homeHeaderView.setBackgroundResource(R.drawable.service_hall_app_color_gradien_bg_shape);
            changeTabView(R.mipmap.app_icon_white, R.color.white, R.color.white, R.color.white, 13, 13, 15);
            changeSearchView(View.GONE, R.drawable.service_app_color_line_shape_radius_15, R.drawable.service_app_color_bg_shape_radius_15);
            changeHotSearchKeywordView(View.GONE, R.color.service_mall_color);
            homeHeaderView.getHeaderBannerView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * On the service-hall gradient, the city text turns white and the notice icon switches to its
     * light variant; the other tabs use dark text with the black icon.
     */
    private void changeLocationView(int color, int imgUrl) {
        homeHeaderView.getCity().setTextColor(getResources().getColor(color));
        homeHeaderView.getNoticeBlack().setImageResource(imgUrl);
    }

    /**
     * 切换tab的view样式
     */
    private void changeTabView(int logoImgId, int DefaultTextColor, int ServiceHallTextColor, int ServiceTextColor, int DefaultTextSize, int ServiceHallTextSize, int ServiceTextSize) {
        // The first color and size go to the union label, the second pair to the service label,
        // and the third to the service-hall label. For example, the service tab passes 13, 15, 13,
        // so only the service label is enlarged.
        homeHeaderView.getHeaderTabIcon().setImageResource(logoImgId);
        homeHeaderView.getUnion().setTextColor(getResources().getColor(DefaultTextColor));
        homeHeaderView.getService().setTextColor(getResources().getColor(ServiceHallTextColor));
        homeHeaderView.getServiceHall().setTextColor(getResources().getColor(ServiceTextColor));
        homeHeaderView.getUnion().setTextSize(DefaultTextSize);
        homeHeaderView.getService().setTextSize(ServiceHallTextSize);
        homeHeaderView.getServiceHall().setTextSize(ServiceTextSize);
    }

    /**
     * The same line and button drawables go to both the floating search bar and the header's own
     * search box, so both use the tab's color.
     */
    private void changeSearchView(int visibility, int LineBg, int SearchBtnBg) {
        homeHeaderView.getSearch().setVisibility(visibility);
        searchLine.setBackgroundResource(LineBg);
        homeHeaderView.getLine().setBackgroundResource(LineBg);
        searchBtn.setBackgroundResource(SearchBtnBg);
        homeHeaderView.getSearchView().setBackgroundResource(SearchBtnBg);
    }

    private void changeHotSearchKeywordView(int visibility, int colorId) {
        // The visibility argument affects only the hot-keyword row; the keyword color is set even
        // when the row is hidden.
        homeHeaderView.getHotSearchView().setVisibility(visibility);
        homeHeaderView.setSearchKeyWordsColor(colorId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unread counts are fetched only for a logged-in user. When logged out, the login prompt
        // is shown and the red dot is cleared so a stale count does not remain.
        if (UserUtils.isLogin()) {
            loadNoticeData();
            loginView.setVisibility(View.GONE);
        } else {
            loginView.setVisibility(View.VISIBLE);
            homeHeaderView.getRedCircle().setVisibility(View.GONE);
        }
    }

    @Override
    public void process() {

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only the login prompt and the floating search bar register this
        // listener.
        switch (v.getId()) {
            case R.id.to_login:
                NavigationUtils.startLoginActivity(getContext());
                break;
            case R.id.search_view://进入搜索页面
                NavigationUtils.startSearchServiceActivity(getContext());
                break;
        }
    }

    /**
     * 初始化Header
     */
    private void initView() {
        homeHeaderView = new HomeHeaderView(getContext());
        flipper = new ScrollNoticeView(getContext());
        // Sizes the status spacer to the status bar height so the header starts below it.
        status.getLayoutParams().height = UIUtils.getStatusBarHeight();
    }

    /**
     * 联盟加载数据
     */
    private void loadData() {
        // Loads the union tab. onRequestFinish stops both the progress spinner and the
        // pull-to-refresh indicator. Unlike the other two loaders, this one reveals content only
        // on success, so the first load stays on the loading page if it fails.
        HomeApi.index(new HomeIndexHttpTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void onRequestSuccess(List<DataModel> models) {
                super.onRequestSuccess(models);
                // A null list leaves the previous rows and header style in place.
                if (models != null) {
                    dataList = models;
                    changeHeaderView(tabIndex);
                    pageViewLoading.showContent();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestError(HomeDTO dto) {
                // Used when the error DTO is null; otherwise the code and detail inside the DTO's
                // data are turned into a message by ErrorUtils.
                String msg = "服务器未返回错误信息";
                if (dto != null) {
                    msg = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                dialog("提示", msg);
            }
        });
    }

    /**
     * 刷新服务商城
     */
    private void loadServiceData() {
        // The service index request is sent with an empty parameter map.
        HashMap<String, String> paramMap = new HashMap<>();
        HomeApi.serviceIndex(paramMap, new HomeIndexServiceHttpTranslator() {

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
                // Content is revealed when the request finishes, whether it succeeded or failed.
                pageViewLoading.showContent();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void onRequestSuccess(List<DataModel> models) {
                super.onRequestSuccess(models);
                if (models != null) {
                    dataList = models;
                    changeHeaderView(tabIndex);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestError(HomeDTO dto) {
                String msg = "服务器未返回错误信息";
                if (dto != null) {
                    msg = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                dialog("提示", msg);
            }
        });
    }

    private void loadServiceHallData() {
        // Service-hall loader. It has the same flow as loadServiceData, but its error type is
        // HomeRecommendPolicyListDTO.
        HomeApi.policyHome(new ServiceHallIndexHttpTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
                pageViewLoading.showContent();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void onRequestSuccess(List<DataModel> models) {
                super.onRequestSuccess(models);
                if (models != null) {
                    dataList = models;
                    changeHeaderView(tabIndex);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestError(HomeRecommendPolicyListDTO dto) {
                String msg = "服务器未返回错误信息";
                if (dto != null) {
                    msg = ErrorUtils.getMsg(dto.getData().getCode(), "", dto.getData().getDetail());
                }
                dialog("提示", msg);
            }
        });
    }

    /**
     * Replaced as a whole on each successful load, never appended to. Each element's type selects
     * the row view and its payload feeds that view.
     */
    private List<DataModel> dataList = new ArrayList<>();

    /**
     * Maps DataModel types 1 to 8 to row views. Types 1 and 4 reuse the fragment's header and
     * flipper; the other types create a new view for each holder.
     */
    public class HomeAdapter extends RecyclerView.Adapter {
        private Context activity;

        public HomeAdapter(Context activity) {
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // A type outside 1 to 8 matches no case and leaves the holder null.
            switch (viewType) {
                case 1://  头部
                    // Wraps the shared header instance, so the list can show only one header row
                    // at a time.
                    holder = new RecyclerView.ViewHolder(homeHeaderView) {
                    };
                    break;
                case 2:
                    holder = new RecyclerView.ViewHolder(new BannerMarginView(activity)) {
                    };
                    break;
                case 3:
                    holder = new RecyclerView.ViewHolder(new HomeIconView(activity)) {
                    };
                    break;
                case 4:
                    holder = new RecyclerView.ViewHolder(flipper) {
                    };
                    break;
                case 5:
                    holder = new RecyclerView.ViewHolder(new HotServiceItemView(activity)) {
                    };
                    break;
                case 6:
                    holder = new RecyclerView.ViewHolder(new HomeTotalCardItemView(activity)) {
                    };
                    break;
                case 7:
                    holder = new RecyclerView.ViewHolder(new RecommendPolicyItemView(activity)) {
                    };
                    break;
                case 8:
                    holder = new RecyclerView.ViewHolder(new HomePolicyInterpretationItemView(activity)) {
                    };
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 1://  头部
                    // Writes the bound view back to the field. Because the holder wraps that same
                    // instance, the field keeps pointing to the header shown in the list.
                    homeHeaderView = (HomeHeaderView) holder.itemView;
                    // A type 1 row must carry a HomeHeaderModel in getData, or this cast fails.
                    homeHeaderView.setHotSearchKeyWords((HomeHeaderModel) dataList.get(position).getData());
                    break;
                case 2://  中间分割线
                    BannerMarginView view = (BannerMarginView) holder.itemView;
                    view.setData(dataList.get(position).getDataList());
                    break;
                case 3://  图标
                    HomeIconView homeIconView = (HomeIconView) holder.itemView;
                    homeIconView.setData(dataList.get(position).getDataList());
                    break;
                case 4:
                    // Like the header, the flipper is the shared instance and is refreshed here
                    // with the row's list.
                    flipper = (ScrollNoticeView) holder.itemView;
                    flipper.setViews(dataList.get(position).getDataList());
                    break;
                case 5:
                    HotServiceItemView hotServiceItemView = (HotServiceItemView) holder.itemView;
                    hotServiceItemView.setData(dataList.get(position).getDataList());
                    // The title follows tabIndex at bind time, so the same row type reads
                    // differently on the union tab than on the other tabs.
                    if (tabIndex == UNION) {
                        hotServiceItemView.setTitleText("找服务");
                    } else {
                        hotServiceItemView.setTitleText("热门服务");
                    }
                    break;
                case 6:
                    HomeTotalCardItemView homeTotalCardItemView = (HomeTotalCardItemView) holder.itemView;
                    // A type 6 row must carry a ServiceTotalModel as its single payload.
                    homeTotalCardItemView.setData((ServiceTotalModel) dataList.get(position).getData());
                    break;
                case 7:
                    RecommendPolicyItemView recommendPolicyItemView = (RecommendPolicyItemView) holder.itemView;
                    recommendPolicyItemView.setData(dataList.get(position).getDataList());
                    // Same rule as the hot-service row: union gets its own title, and every other
                    // tab gets the recommended-policy title.
                    if (tabIndex == UNION) {
                        recommendPolicyItemView.setTitleAndMoreText("找政策");
                    } else {
                        recommendPolicyItemView.setTitleAndMoreText("推荐政策");
                    }
                    break;
                case 8:
                    HomePolicyInterpretationItemView homePolicyInterpretationItemView = (HomePolicyInterpretationItemView) holder.itemView;
                    homePolicyInterpretationItemView.setData(dataList.get(position).getDataList());
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Guards a null list. The loaders never assign null, because they skip null responses.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The model's type is passed straight through to onCreateViewHolder and
            // onBindViewHolder.
            return dataList.get(position).getType();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering if registration never ran; the flag is set only after
        // registerReceiver returns.
        if(isRegisterBroadcast){
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * 弹出一个确认对话框
     */
    private void dialog(String title, String tip) {
        // A dismissable dialog with a single confirm button, used for every load error in this
        // screen.
        final QXYDialog materialDialog = new QXYDialog(getContext())
                .setTitle(title)
                .setTip(tip);
        materialDialog.setNegativeBtn(
                "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                }).setCancelable(true)
                .show();
    }

    private void loadNoticeData() {
        NoticeApi.fetchNotice(new FetchNoticeTranslator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestSuccess(FetchNoticeModel dataModel) {
                super.onRequestSuccess(dataModel);
                if (dataModel != null) {
                    // The red dot shows when any of the three counts is nonzero.
                    if (dataModel.getOrderNotice() == 0 && dataModel.getMessageNotice() == 0 && dataModel.getSystemNotice() == 0) {
                        homeHeaderView.getRedCircle().setVisibility(View.GONE);
                    } else {
                        homeHeaderView.getRedCircle().setVisibility(View.VISIBLE);
                    }
                    int orderNotice = dataModel.getOrderNotice();
                    int messageNotice = dataModel.getMessageNotice();
                    int systemNotice = dataModel.getSystemNotice();
                    // The app badge gets the total of the three counts; for example, 2 order, 0
                    // message and 3 system notices set the badge to 5.
                    int part = orderNotice + messageNotice + systemNotice;
                    JPushInterface.setBadgeNumber(getContext(), part);
                } else {
                    // A null model hides the dot and leaves the app badge unchanged.
                    homeHeaderView.getRedCircle().setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestError(FetchNoticeDTO dto) {
            }
        });
    }

    private CityModel cityModel = new CityModel();

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Only broadcasts with this exact action string reach mBroadcastReceiver.
        myIntentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        //注册广播
        // androidx.core 1.3 has no ContextCompat.registerReceiver: the flag is passed where the platform takes it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, the receiver is registered as not exported, so only broadcasts from
            // this app can reach it.
            getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
        isRegisterBroadcast = true;
        Log.d("myp", "=== broadcast regist ===");
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The city extra is expected to be a serialized CityModel. Its display name is built
            // as province and city joined by a middle dot; for example, province A and city B give
            // "A·B".
            cityModel = (CityModel) intent.getSerializableExtra("city");
            String province = "";
            String city = "";
            if (cityModel != null) {
                province = cityModel.getProvince();
                city = cityModel.getCity();
                // Pinyin is computed from the city only when the extra did not supply it.
                if (TextUtils.isEmpty(cityModel.pinyin)) {
                    cityModel.pinyin = Hanzi2Pinyin.getInstance().character2Pinyin(city);
                }
                if (!TextUtils.isEmpty(province)) {
                    cityModel.name = province;
                }
                if (!TextUtils.isEmpty(city)) {
                    cityModel.name = cityModel.name + "·" + city;
                }
            } else {
                // With no city extra, an empty name and pinyin are saved and shown, which clears
                // any previous city.
                cityModel = new CityModel();
                cityModel.name = "";
                cityModel.pinyin = "";
            }
            // The city is saved before the header is updated, so the saved preference and the
            // shown city match.
            LocationPref.saveLocationCity(cityModel);
            homeHeaderView.setCity(cityModel.name);
            Log.e("HomeFragment", " cityModel.name = " + cityModel.name + " cityModel.pinyin = " + cityModel.pinyin);
        }
    };
    private boolean isRegisterBroadcast = false;

    public class MYOnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Running sum of vertical scroll deltas in pixels, counted from the list's top as this
         * listener sees it.
         */
        int rvScrollY = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            rvScrollY += dy;
            // Below 75dp of scroll, the header fades linearly. For example, if 75dp is 150px, a
            // scroll of 75px gives alpha 0.5. Past that point the header is fully transparent and
            // the floating search bar appears, except on service hall, where the bar stays hidden
            // and the fade formula keeps being applied.
            if (rvScrollY <= UIUtils.dp2px(75) || tabIndex == SERVICE_HALL) {
                float alpha = 1 - rvScrollY / Float.valueOf(UIUtils.dp2px(75));
                homeHeaderView.getAlphaView().setAlpha(alpha);
                searchView.setVisibility(View.GONE);
            } else {
                homeHeaderView.getAlphaView().setAlpha(0);
                searchView.setVisibility(View.VISIBLE);
            }
        }
    }
}
