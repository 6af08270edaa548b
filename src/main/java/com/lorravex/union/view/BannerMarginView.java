/*
 * A vertical layout that wraps a BannerViewPager whose pages come from MarginBannerAdapter. The
 * constructors inflate the layout and configure the pager once: hidden indicator, auto-scroll
 * interval and adapter. setData then sets the page margins and style and creates the pages from
 * the list. It also fills the adapter and wires both the pager's page click and the adapter's item
 * click to open the banner's link through NavigationUtils.
 */
package com.lorravex.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.model.BannerModel;
import com.lorravex.union.module.home.adapter.MarginBannerAdapter;
import com.lorravex.union.utils.NavigationUtils;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

import java.util.List;

public class BannerMarginView extends LinearLayout {
    private BannerViewPager banner;
    private MarginBannerAdapter adapter;

    /**
     * Auto-scroll interval, handed to setInterval only once in initView, so changing the field
     * later does not affect the pager.
     */
    private int intervalTime = 3000;

    /**
     * Every constructor calls initView. setData relies on the
     * banner and adapter that initView creates.
     */
    public BannerMarginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerMarginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public BannerMarginView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.banner_view, this);
        banner = findViewById(R.id.banner_view);
        adapter = new MarginBannerAdapter(getContext());
        // The indicator is styled but then given zero height and set to GONE, so no indicator
        // appears.
        banner
                .setIndicatorStyle(4)//指示器样式
                .setIndicatorSlideMode(0)//指示器拖动动画样式
                .setIndicatorSliderGap(BannerUtils.dp2px(4))//指示器滑块间的间距
                .setIndicatorHeight(UIUtils.dp2px(0))//指示器高度
                .setIndicatorVisibility(View.GONE)
                .setIndicatorSliderColor(
                        getContext().getResources()
                                .getColor(R.color.white),
                        getContext().getResources()
                                .getColor(R.color.app_color))//未选中时指示器颜色，选中时指示器颜色
                .setAdapter(adapter)
                .setInterval(intervalTime);//设置轮播时间
    }

    /**
     * 先设置参数才能创建页面
     *
     * @param type 页面样式
     */
    private void setupBanner(int type, List<BannerModel> bannerModels) {
        // Margin and reveal width are raw pixels, not dp, so their on-screen size changes with
        // screen density. create must come last, after the style calls it depends on.
        banner.setPageMargin(30)//设置页面间间距，单位为像素
                .setRevealWidth(70)//设置隐藏的宽度，单位为像素
                .setPageStyle(type)
                .create(bannerModels);
    }

    public void setData(List<BannerModel> bannerModels) {
        // A null or empty list returns early and leaves any pages already shown in place.
        if (bannerModels == null || bannerModels.size() <= 0)
            return;
        setupBanner(8, bannerModels);
        adapter.addData(bannerModels);
        adapter.notifyDataSetChanged();
        /**
         * 添加轮播点击事件
         */
        banner.setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
            @Override public void onPageClick(int position) {
                // The position indexes into the list passed to this setData call.
                NavigationUtils.startActivityWithUri(getContext(),bannerModels.get(position).getLink());
            }
        });
        // The page's image takes the tap itself and reports it through the adapter's listener.
        adapter.setOnItemClickListener(new MarginBannerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String link) {
                NavigationUtils.startActivityWithUri(getContext(), link);
            }
        });
    }
}
