/*
 * Shows business orders split into nine status tabs, each backed by a BusinessOrderManageFragment
 * built from that tab's type code. onCreate builds the tab list, attaches the pager adapter, links
 * the TabLayout to the ViewPager, gives each tab a custom title-and-underline view, then jumps to
 * the tab named by the intent's "index" extra (default 0). The selection listener restyles tabs,
 * keeps index in step and asks the chosen fragment to refresh through fragmentMap, which the
 * adapter fills as fragments are created or restored.
 */
package com.lorravex.union.module.workplatform;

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
import com.lorravex.union.module.workplatform.fragment.BusinessOrderManageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *订单管理
 */
public class BusinessOrderManageActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back;
    private PageLoadingView pageView;
    private LinearLayout content;
    private TabLayout tab;
    private ViewPager viewPager;

    /**
     * List order is the contract: a position here is also the tab position, the pager position and
     * the fragmentMap key.
     */
    private List<OrderManageTabModel> tabDataList = new ArrayList<>();
    private Map<Integer, BusinessOrderManageFragment> fragmentMap = new HashMap<>();

    /**
     * Starting tab from the intent; afterwards updated to the current position on every tab
     * selection.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_order_manage);
        back = findViewById(R.id.back);
        pageView = findViewById(R.id.page_view);
        content = findViewById(R.id.content);
        tab = findViewById(R.id.tab);
        viewPager = findViewById(R.id.view_pager);
        // Keeps up to six pages on each side alive, so with nine tabs nearly all fragments stay in
        // memory once created.
        viewPager.setOffscreenPageLimit(6);
        pageView.setContentView(content);
        pageView.showLoading();
        index = getIntent().getIntExtra("index", 0);
        initData();
        // The adapter must be set before setupWithViewPager, which creates one tab per page from
        // getPageTitle; initTabView then depends on those tabs existing.
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        tab.setupWithViewPager(viewPager);
        tab.setSmoothScrollingEnabled(false);
        initTabView();
        initListener();
        // Runs after the listener is attached, so moving to a non-zero index fires onTabSelected
        // and highlights that tab; its refresh is skipped if the fragment is not yet in
        // fragmentMap.
        viewPager.setCurrentItem(index);
        pageView.showContent();
    }

    /**
     * Marks the starting tab as selected before inflating, so its view is highlighted even when no
     * selection callback fires, as when index is 0 and tab 0 is already current after
     * setupWithViewPager. An index outside 0..8 leaves every tab unhighlighted here.
     */
    private void initTabView(){
        for (int i = 0; i < tabDataList.size(); i++){
            TabLayout.Tab tabView = tab.getTabAt(i);
            if (i == index){
                OrderManageTabModel tabModel = tabDataList.get(i);
                tabModel.setSelect(true);
                tabDataList.set(i, tabModel);
            }
            View view = getTabView(tabDataList.get(i));
            tabView.setCustomView(view);
        }
    }

    /**
     * Inflates a fresh view per tab: selected gives app_color text and a visible underline,
     * otherwise color_333333 text with the underline INVISIBLE, so it keeps its space and the
     * title does not shift.
     */
    private View getTabView(OrderManageTabModel tabModel){
        View view = LayoutInflater.from(this).inflate(R.layout.view_page_business_tab_view,null);
        TextView tvTitle = view.findViewById(R.id.tab_item_text);
        View viewLine = view.findViewById(R.id.tab_item_line);
        tvTitle.setText(tabModel.getTitle());
        if(tabModel.isSelect()){
            tvTitle.setTextColor(getResources().getColor(R.color.app_color));
            viewLine.setVisibility(View.VISIBLE);
        }else {
            tvTitle.setTextColor(getResources().getColor(R.color.color_333333));
            viewLine.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private void initListener(){
        back.setOnClickListener(this);
        // The custom views are the only selection styling, so the selected and unselected
        // callbacks below must both restyle tab_item_text and tab_item_line.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabView) {
                TextView tvTitle = tabView.getCustomView().findViewById(R.id.tab_item_text);
                View viewLine = tabView.getCustomView().findViewById(R.id.tab_item_line);
                tvTitle.setTextColor(getResources().getColor(R.color.app_color));
                viewLine.setVisibility(View.VISIBLE);
                index = tabView.getPosition();
                viewPager.setCurrentItem(index);
                if (fragmentMap != null){
                    BusinessOrderManageFragment fragment = fragmentMap.get(index);
                    if (fragment != null){
                        fragment.initRefresh();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabView) {
                TextView tvTitle = tabView.getCustomView().findViewById(R.id.tab_item_text);
                View viewLine = tabView.getCustomView().findViewById(R.id.tab_item_line);
                tvTitle.setTextColor(getResources().getColor(R.color.color_333333));
                viewLine.setVisibility(View.INVISIBLE);
            }

            // Tapping the current tab again does nothing, not even a refresh.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // fragmentMap is filled here and in instantiateItem, which also covers existing
            // fragments that FragmentPagerAdapter reuses without calling getItem.
            BusinessOrderManageFragment mineTabListFragment = BusinessOrderManageFragment.getInstance(tabDataList.get(position).getType()+"");
            fragmentMap.put(position, mineTabListFragment);
            return mineTabListFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds for this position, or a
            // new one from getItem, so recording it here keeps the map valid after recreation.
            Object item = super.instantiateItem(container, position);
            if (item instanceof BusinessOrderManageFragment) {
                fragmentMap.put(position, (BusinessOrderManageFragment) item);
            }
            return item;
        }

        @Override
        public int getCount() {
            return tabDataList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabDataList.get(position).getTitle();
        }

    }


    /**
     * Each type code is passed unchanged to its tab's fragment; every tab starts unselected until
     * initTabView marks the one at index.
     */
    private void initData(){
        tabDataList.add(getTabModel("全部", "MA", false));
        tabDataList.add(getTabModel("待付款", "MQ", false));
        tabDataList.add(getTabModel("待接单", "Mg", false));
        tabDataList.add(getTabModel("进行中", "Mw", false));
        tabDataList.add(getTabModel("待确认", "NA", false));
        tabDataList.add(getTabModel("已完成", "NQ", false));
        tabDataList.add(getTabModel("已取消", "Ng", false));
        tabDataList.add(getTabModel("退款中", "LDM", false));
        tabDataList.add(getTabModel("退款成功", "LCwp", false));
    }

    private OrderManageTabModel getTabModel(String title, String type, boolean isSelect){
        OrderManageTabModel tabModel = new OrderManageTabModel();
        tabModel.setTitle(title);
        tabModel.setType(type);
        tabModel.setSelect(isSelect);
        return tabModel;
    }
}
