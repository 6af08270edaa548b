/*
 * Shows the user's coupons as three swipeable pages (unused, used and expired), each a
 * CouponFragment created with the type code "0", "2" or "-2". onCreate builds the tab list first,
 * then the pager adapter, then links the TabLayout to the pager before giving each tab a custom
 * view, since the tabs exist only after that link. The start page comes from the "index" intent
 * extra. Each fragment the adapter creates or restores is kept in fragmentMap by position, so
 * choosing a tab can tell that page's fragment to reload from page one.
 */
package com.lorravex.union.module.mine.coupon;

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
import com.lorravex.union.module.mine.coupon.fragment.CouponFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//卡券
public class CouponActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private PageLoadingView pageView;
    private LinearLayout container;
    private LinearLayout content;
    private TabLayout tab;
    private ViewPager viewPager;
    /**
     * Read by initTabView to mark the starting tab, then updated on each tab selection.
     */
    private int index; //标签的位置下标
    private List<OrderManageTabModel> tabDataList = new ArrayList<>();
    /**
     * Maps a page position to the live fragment at that page; filled through both getItem and
     * instantiateItem in MyAdapter.
     */
    private Map<Integer, CouponFragment> fragmentMap = new HashMap<>();


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        back = findViewById(R.id.back);
        pageView = findViewById(R.id.page_view);
        content = findViewById(R.id.content);
        tab = findViewById(R.id.tab);
        viewPager = findViewById(R.id.view_pager);
        // A limit of 7 is above the three pages, so no page is torn down while swiping once it has
        // been created.
        viewPager.setOffscreenPageLimit(7);
        pageView.setContentView(content);
        pageView.showLoading();

        // Defaults to the first tab, unused coupons, when the caller passes no extra.
        index = getIntent().getIntExtra("index", 0);
        // Must come before setAdapter, because getCount and getPageTitle read tabDataList.
        initData();
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // Creates one tab per adapter page, titled from getPageTitle; initTabView then replaces
        // how those tabs look.
        tab.setupWithViewPager(viewPager);
        tab.setSmoothScrollingEnabled(false);
        initTabView();
        initListener();
        // Runs after initListener, so a move away from the first tab also goes through
        // onTabSelected.
        viewPager.setCurrentItem(index);
        pageView.showContent();
    }


    /**
     * The tab at index is marked selected before its view is built, so it is drawn dark with its
     * underline while the others are grey. An index outside 0 to 2 marks no tab.
     */
    private void initTabView() {
        for (int i = 0; i < tabDataList.size(); i++) {
            TabLayout.Tab tabAt = tab.getTabAt(i);
            if (i == index) {
                OrderManageTabModel model = tabDataList.get(i);
                model.setSelect(true);
                tabDataList.set(i, model);
            }
            tabAt.setCustomView(getTabView(tabDataList.get(i)));
        }

    }

    /**
     * The listener later changes only this view's colour and underline, never the model's select
     * flag.
     */
    private View getTabView(OrderManageTabModel model) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_page_business_tab_view, null);
        TextView tabItemText = view.findViewById(R.id.tab_item_text);
        View tabItemLine = view.findViewById(R.id.tab_item_line);
        tabItemText.setText(model.getTitle());
        if (model.isSelect()) {
            tabItemText.setTextColor(getResources().getColor(R.color.color_333333));
            tabItemLine.setVisibility(View.VISIBLE);
        } else {
            tabItemText.setTextColor(getResources().getColor(R.color.color_999999));
            tabItemLine.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private void initListener() {
        back.setOnClickListener(this);


        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tab_item_text);
                textView.setTextColor(getResources().getColor(R.color.color_333333));
                tab.getCustomView().findViewById(R.id.tab_item_line).setVisibility(View.VISIBLE);
                index = tab.getPosition();
                viewPager.setCurrentItem(index);

                // Reloads page one of the chosen list each time a tab is selected; a page not yet
                // built has no entry and is skipped.
                if (fragmentMap != null) {
                    CouponFragment fragment = fragmentMap.get(index);
                    if (fragment != null) {
                        fragment.initRefresh();
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tab_item_text);
                textView.setTextColor(getResources().getColor(R.color.color_999999));
                tab.getCustomView().findViewById(R.id.tab_item_line).setVisibility(View.INVISIBLE);
            }

            // Tapping the current tab again does nothing, so no reload happens.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();

        }
    }

    /**
     * The add order fixes the page order; the second value is the status each CouponFragment sends
     * with its requests.
     */
    private void initData() {
        tabDataList.add(getTabModel("未使用", "0", false));
        tabDataList.add(getTabModel("已使用", "2", false));
        tabDataList.add(getTabModel("已失效", "-2", false));

    }

    private OrderManageTabModel getTabModel(String title, String type, boolean select) {
        OrderManageTabModel model = new OrderManageTabModel();
        model.setTitle(title);
        model.setType(type);
        model.setSelect(select);
        return model;
    }


    /**
     * FragmentPagerAdapter keeps page fragments in the FragmentManager, so fragmentMap is updated
     * on both creation paths below.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem runs only when the FragmentManager holds no fragment for this position;
            // instantiateItem also puts a restored fragment into fragmentMap.
            CouponFragment fragment = CouponFragment.getInstance(tabDataList.get(position).getType() + "");
            fragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            fragmentMap.put(position, (CouponFragment) item);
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

}
