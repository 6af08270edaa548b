/*
 * Home banner that wraps a BannerViewPager. initView configures it once with the indicator look,
 * this class's adapter and the autoplay interval. setData builds the pages from a PolicyModel list
 * with a reveal width so neighbouring pages peek in, hands the list to the adapter, and opens the
 * policy screen for the tapped item's id.
 */
package com.lorravex.union.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.module.home.adapter.ServiceHallBannerAdapter;
import com.lorravex.union.utils.NavigationUtils;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

import java.util.List;

/**
 * 类描述：首页banner
 */
public class ServiceHallBannerView extends LinearLayout {

    private BannerViewPager banner;
    /**
     * Autoplay interval in milliseconds, passed to setInterval.
     */
    private int intervalTime = 3000;
    private ServiceHallBannerAdapter adapter;

    public ServiceHallBannerView(Context context) {
        super(context);
        initView();
    }

    public ServiceHallBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceHallBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.service_hall_banner_view, this);
        banner = findViewById(R.id.banner_view);
        adapter = new ServiceHallBannerAdapter(getContext());
        // The indicator style and slide mode are passed to the banner library as raw numbers.
        banner.setIndicatorStyle(4)//设置指示器样式
                .setIndicatorSlideMode(2)//指示器滑动模式
                .setIndicatorSliderWidth(UIUtils.dp2px(5), UIUtils.dp2px(13))//设置指示器宽度
                .setIndicatorSliderGap(BannerUtils.dp2px(4))//指示器间隔
                .setIndicatorHeight(UIUtils.dp2px(5))//指示器高度
                .setIndicatorVisibility(View.VISIBLE)//指示器visible
                .setIndicatorSliderColor(Color.parseColor("#402E85FF"), getContext().getResources().getColor(R.color.app_color))//设置指示器颜色
                .setAdapter(adapter)
                .setInterval(intervalTime);//轮播间隔
    }

    private void setupBanner(int pageStyle, List<PolicyModel> bannerList) {
        // The reveal width is half of the screen width left over after a 168dp centre page. For
        // example, on a 1080px screen at density 3, 168dp is 504px, so (1080 - 504) / 2 = 288px
        // shows on each side.
        int padding = (UIUtils.getScreenWidth() - UIUtils.dp2px(168)) / 2;
        banner.setPageStyle(pageStyle)
                .setPageMargin(UIUtils.dp2px(0))
                .setRevealWidth(padding).create(bannerList);
    }

    public BannerViewPager getBanner() {
        return banner;
    }

    /**
     * Only the field is replaced. The configuration from initView stays on the old pager, and
     * later setData and getBanner calls act on the new one.
     */
    public void setBanner(BannerViewPager banner) {
        this.banner = banner;
    }

    public void setData(List<PolicyModel> bannerList, boolean isRefresh) {
        // A null or empty list returns early, so pages from an earlier call stay as they are.
        if (bannerList == null || bannerList.size() <= 0) {
            return;
        }
        // create is called again on each non-empty setData, with page style 2 and the list from
        // this call.
        setupBanner(2, bannerList);
        adapter.addData(bannerList, isRefresh);
        adapter.notifyDataSetChanged();
        // The tapped position is looked up in the bannerList passed to this call, not in whatever
        // the adapter has accumulated.
        adapter.setOnItemClickListener(new ServiceHallBannerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                NavigationUtils.startPolicyActivity(getContext(), bannerList.get(position).getId());
            }
        });

    }
}
