/*
 * Order management screen with eight status tabs, each paged to an OrderManageFragment created
 * from that tab's type code. onCreate fills tabDataList in initData before setting the adapter,
 * because getCount and getItem read that list. It then links the TabLayout to the ViewPager, gives
 * each tab a custom view and opens on the tab given by the "index" intent extra (default 0). On
 * each selection the tab listener recolors the custom views, stores the new position in index and
 * asks that page's fragment to refresh. It finds the fragment through fragmentMap, which the
 * adapter fills as pages are created or restored.
 */
package com.lorravex.union.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.widget.PageLoadingView;
import com.lorravex.union.R;
import com.lorravex.union.model.OrderManageTabModel;
import com.lorravex.union.module.order.fragment.OrderManageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单管理
 */
public class OrderManageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private PageLoadingView pageView;
    private LinearLayout content;
    private TabLayout tab;
    private ViewPager viewPager;
    private LinearLayout container;

    /**
     * Tab definitions in display order; a position in this list is also the page position, the tab
     * position and the key in fragmentMap.
     */
    private List<OrderManageTabModel> tabDataList = new ArrayList<>();
    /**
     * Currently selected position; it starts from the intent extra and is updated on every tab
     * selection.
     */
    private int index;
    /**
     * Position to fragment; read only by onTabSelected to call initRefresh.
     */
    private Map<Integer, OrderManageFragment> fragmentMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manage);
        back = findViewById(R.id.back);
        pageView = findViewById(R.id.page_view);
        content = findViewById(R.id.content);
        tab = findViewById(R.id.tab);
        viewPager = findViewById(R.id.view_pager);
        // Seven offscreen pages on each side cover all eight tabs, so the fragments stay created
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(7);
        // The loading state covers the setup below, and showContent at the end of onCreate reveals
        // the content layout.
        pageView.setContentView(content);
        pageView.showLoading();

        // index has to be read before initTabView, which marks that tab selected, and before
        // setCurrentItem; a value outside 0 to 7 marks no tab as selected.
        index = getIntent().getIntExtra("index", 0);
        initData();
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // setupWithViewPager creates one tab per adapter page, so custom tab views can only be
        // attached after this call.
        tab.setupWithViewPager(viewPager);
        tab.setSmoothScrollingEnabled(false);
        initTabView();
        initListener();

        viewPager.setCurrentItem(index);
        pageView.showContent();
    }

    /**
     * Marks the starting tab's model as selected so getTabView colors it, then gives every tab its
     * custom view. getTabAt finds a tab for every list entry because the tabs were built from
     * getCount, which is the list size.
     */
    private void initTabView() {
        for (int i = 0; i < tabDataList.size(); i++) {
            TabLayout.Tab tabItem = tab.getTabAt(i);
            if (i == index) {
                OrderManageTabModel tabModel = tabDataList.get(i);
                tabModel.setSelect(true);
                tabDataList.set(i, tabModel);
            }
            tabItem.setCustomView(getTabView(tabDataList.get(i)));
        }
    }

    /**
     * Selected tabs get the mall color and a visible underline. Other tabs get grey text and an
     * INVISIBLE underline, which keeps its layout space so the tab does not change size when
     * toggled.
     */
    private View getTabView(OrderManageTabModel model) {
        View tabView = LayoutInflater.from(OrderManageActivity.this).inflate(R.layout.view_page_tab_view, null);
        TextView tabItemText = tabView.findViewById(R.id.tab_item_text);
        View tabItemLine = tabView.findViewById(R.id.tab_item_line);
        tabItemText.setText(model.getTitle());
        if (model.isSelect()) {
            tabItemText.setTextColor(getResources().getColor(R.color.service_mall_color));
            tabItemLine.setVisibility(View.VISIBLE);
        } else {
            tabItemText.setTextColor(getResources().getColor(R.color.color_333333));
            tabItemLine.setVisibility(View.INVISIBLE);
        }
        return tabView;
    }

    private void initListener() {
        back.setOnClickListener(this);
        // Only the custom views are recolored here; the isSelect flags in tabDataList keep the
        // values set at startup.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabItemText = tab.getCustomView().findViewById(R.id.tab_item_text);
                tabItemText.setTextColor(getResources().getColor(R.color.service_mall_color));
                View tabItemLine = tab.getCustomView().findViewById(R.id.tab_item_line);
                tabItemLine.setVisibility(View.VISIBLE);
                index = tab.getPosition();
                viewPager.setCurrentItem(index);
                if (fragmentMap != null) {
                    // An entry exists only once that page has been instantiated, so a missing
                    // fragment is skipped.
                    OrderManageFragment fragment = fragmentMap.get(index);
                    if (fragment != null) {
                        fragment.initRefresh();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabItemText = tab.getCustomView().findViewById(R.id.tab_item_text);
                tabItemText.setTextColor(getResources().getColor(R.color.color_333333));
                View tabItemLine = tab.getCustomView().findViewById(R.id.tab_item_line);
                tabItemLine.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener; it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void initData() {
        // The order of these calls fixes the page positions; each type string is passed unchanged
        // to OrderManageFragment.getInstance.
        tabDataList.add(getTabModel("全部", "MA", false));
        tabDataList.add(getTabModel("待付款", "MQ", false));
        tabDataList.add(getTabModel("待接单", "Mg", false));
        tabDataList.add(getTabModel("待确认", "Mw", false));
        tabDataList.add(getTabModel("已取消", "NQ", false));
        tabDataList.add(getTabModel("已完成", "NA", false));
        tabDataList.add(getTabModel("退款中", "LDM", false));
        tabDataList.add(getTabModel("退款成功", "LCwp", false));
    }

    private OrderManageTabModel getTabModel(String title, String type, boolean isSelect) {
        OrderManageTabModel model = new OrderManageTabModel();
        model.setTitle(title);
        model.setType(type);
        model.setSelect(isSelect);
        return model;
    }

    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            OrderManageFragment orderManageFragment = OrderManageFragment.getInstance("" + tabDataList.get(position).getType());
            // fragmentMap is keyed by page position; instantiateItem also fills it for restored pages.
            fragmentMap.put(position, orderManageFragment);
            return orderManageFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Records whichever instance the base class returned, new or restored, so this entry
            // replaces the one getItem put for the same position.
            fragmentMap.put(position, (OrderManageFragment) item);
            return item;
        }

        @Override
        public int getCount() {
            // The page count follows the list, so adding an entry in initData adds both a page and
            // a tab.
            return tabDataList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabDataList.get(position).getTitle();
        }
    }

}
