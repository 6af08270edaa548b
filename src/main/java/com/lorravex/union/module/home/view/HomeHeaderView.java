/*
 * Home page header made of a status-bar spacer, tab texts, a search box with three hot keywords, a
 * notice icon and a banner carousel, all inflated from one layout. onClick sends taps either to
 * NavigationUtils screens or, for the four tab texts, to an OnTabChangeListener with indexes 0 to
 * 3. setHotSearchKeyWords fills the keyword slots and the hotKey list that the click handlers
 * read, then shows the banner or its empty view. Getters expose child views so the host can
 * restyle them, and setSearchKeyWordsColor recolors the keyword texts.
 */
package com.lorravex.union.module.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;
import com.lorravex.union.model.HomeHeaderModel;
import com.lorravex.union.model.IconModel;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.UserUtils;
import com.lorravex.union.view.ServiceHallBannerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeHeaderView extends LinearLayout implements View.OnClickListener {
    private LinearLayout alphaView;
    private ImageView noticeBlack;
    private View redCircle;

    private ImageView headerLeftImage;
    private TextView city;
    private ImageView headerTabIcon;
    private TextView union;
    private TextView service;
    private TextView serviceHall;
    private TextView finance;
    private RelativeLayout search;
    private View line;
    private TextView searchView;
    private LinearLayout hotSearchView;
    private TextView searchKeyWords1;
    private TextView searchKeyWords2;
    private TextView searchKeyWords3;
    private LinearLayout headerBannerView;
    private ServiceHallBannerView headerBanner;
    private LinearLayout emptyView;
    private View status;

    /**
     * Optional; while it is null, taps on the tab texts are ignored.
     */
    private OnTabChangeListener onTabChangeListener;

    public HomeHeaderView(Context context) {
        super(context);
        initView();
    }

    public HomeHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.home_header_view, this);
        alphaView = findViewById(R.id.alpha_view);
        status = findViewById(R.id.status);
        noticeBlack = findViewById(R.id.notice_black);
        redCircle = findViewById(R.id.red_circle);

        headerLeftImage = findViewById(R.id.header_left_image);
        city = findViewById(R.id.city);
        headerTabIcon = findViewById(R.id.header_tab_icon);
        union = findViewById(R.id.union);
        service = findViewById(R.id.service);
        serviceHall = findViewById(R.id.service_hall);
        finance = findViewById(R.id.finance);
        search = findViewById(R.id.search);
        line = findViewById(R.id.line);
        searchView = findViewById(R.id.search_view);
        hotSearchView = findViewById(R.id.hot_search_view);
        searchKeyWords1 = findViewById(R.id.search_key_words1);
        searchKeyWords2 = findViewById(R.id.search_key_words2);
        searchKeyWords3 = findViewById(R.id.search_key_words3);
        headerBannerView = findViewById(R.id.header_banner_view);
        headerBanner = findViewById(R.id.header_banner);
        emptyView = findViewById(R.id.empty_view);
        // The spacer's existing layout params are edited in place before the first layout pass,
        // giving it exactly the status bar's height.
        status.getLayoutParams().height = UIUtils.getStatusBarHeight();

        initListener();
    }

    private void initListener() {
        headerLeftImage.setOnClickListener(this);
        search.setOnClickListener(this);
        serviceHall.setOnClickListener(this);
        union.setOnClickListener(this);
        service.setOnClickListener(this);
        finance.setOnClickListener(this);
        noticeBlack.setOnClickListener(this);
        searchKeyWords1.setOnClickListener(this);
        searchKeyWords2.setOnClickListener(this);
        searchKeyWords3.setOnClickListener(this);
    }

    /**
     * Keywords in the order shown; index 0 to 2 match search_key_words1 to 3.
     */
    private ArrayList<String> hotKey = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // Each keyword branch checks hotKey's size first, so a blank slot does nothing: with two
        // keywords, tapping the third text is a no-op.
        switch (v.getId()) {
            case R.id.search_key_words1:
                if (hotKey.size() > 0) {
                    NavigationUtils.startSearchServiceMallListActivity(getContext(), hotKey.get(0));
                }
                break;
            case R.id.search_key_words2:
                if (hotKey.size() > 1) {
                    NavigationUtils.startSearchServiceMallListActivity(getContext(), hotKey.get(1));
                }
                break;
            case R.id.search_key_words3:
                if (hotKey.size() > 2) {
                    NavigationUtils.startSearchServiceMallListActivity(getContext(), hotKey.get(2));
                }
                break;
            case R.id.union:
                if (onTabChangeListener != null) {
                    // Tab indexes are union 0, service 1, finance 2 and service hall 3; the
                    // listener decides what each index does.
                    onTabChangeListener.onChange(0);
                }
                break;
            case R.id.service:
                if (onTabChangeListener != null) {
                    onTabChangeListener.onChange(1);
                }
                break;
            case R.id.finance:
                if (onTabChangeListener != null) {
                    onTabChangeListener.onChange(2);
                }
                break;
            case R.id.service_hall:
                if (onTabChangeListener != null) {
                    onTabChangeListener.onChange(3);
                }
                break;
            case R.id.search:
                // Passes the hotKey field itself, which stays empty until setHotSearchKeyWords has
                // supplied at least one icon.
                NavigationUtils.startSearchServiceActivity(getContext(), hotKey);
                break;
            case R.id.notice_black:
                // Without a login, the notice icon opens the login screen instead of the notice
                // list.
                if (!UserUtils.isLogin()) {
                    NavigationUtils.startLoginActivity(getContext());
                } else {
                    NavigationUtils.startNoticeActivity(getContext());
                }
                break;
        }
    }

    /**
     * The getters hand out views bound in initView, which each constructor runs, so the host can
     * restyle or toggle them directly.
     */
    public LinearLayout getAlphaView() {
        return alphaView;
    }

    /**
     * Sets the city label's text; getCity exposes the same TextView.
     */
    public void setCity(String data) {
        city.setText(data);
    }

    public TextView getCity() {
        return city;
    }

    public void setHotSearchKeyWords(HomeHeaderModel model) {
        // A null model returns early and leaves the keywords, hotKey and banner as they were.
        if (model == null) return;
        List<IconModel> iconModelList = model.getIconModelList();
        if (iconModelList != null && iconModelList.size() > 0) {
            hotKey.clear();
            // Collections.shuffle reorders the model's own list in place, so the caller sees the
            // new order and each call can pick a different set.
            Collections.shuffle(iconModelList);
            // Example: with five icons after shuffling, the first three names fill the slots and
            // hotKey in the same order; with two, the third slot is blanked; with one, only the
            // first slot is filled.
            if (iconModelList.size() >= 3) {
                List<IconModel> data = iconModelList.subList(0, 3);
                searchKeyWords1.setText(data.get(0).getName());
                searchKeyWords2.setText(data.get(1).getName());
                searchKeyWords3.setText(data.get(2).getName());
                hotKey.add(data.get(0).getName());
                hotKey.add(data.get(1).getName());
                hotKey.add(data.get(2).getName());
            } else if (iconModelList.size() == 2) {
                searchKeyWords1.setText(iconModelList.get(0).getName());
                searchKeyWords2.setText(iconModelList.get(1).getName());
                searchKeyWords3.setText("");
                hotKey.add(iconModelList.get(0).getName());
                hotKey.add(iconModelList.get(1).getName());
            } else {
                searchKeyWords1.setText(iconModelList.get(0).getName());
                searchKeyWords2.setText("");
                searchKeyWords3.setText("");
                hotKey.add(iconModelList.get(0).getName());
            }
        } else {
            // No icons clears hotKey and all three slots, so keyword taps do nothing and the
            // search box gets an empty list.
            hotKey.clear();
            searchKeyWords1.setText("");
            searchKeyWords2.setText("");
            searchKeyWords3.setText("");
        }

        // This raw list is taken from the model and grown in place below, so a second call with
        // the same model sees two entries and isSingle then stays false.
        List bannerModelList = model.getBannerModelList();
        boolean isSingle = false;
        if (bannerModelList != null && bannerModelList.size() > 0) {
            if (bannerModelList.size() == 1) {
                // a single banner is duplicated so the banner view has two pages
                bannerModelList.add(bannerModelList.get(0));
                isSingle = true;
            }
            headerBanner.getBanner().setVisibility(VISIBLE);
            // isSingle is true only when the list arrived with exactly one entry.
            headerBanner.setData(bannerModelList, isSingle);
            emptyView.setVisibility(GONE);
        } else {
            // Without banners, the view returned by getBanner() is hidden rather than the
            // ServiceHallBannerView itself, and emptyView takes its place.
            headerBanner.getBanner().setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public View getRedCircle() {
        return redCircle;
    }

    public TextView getUnion() {
        return union;
    }

    public TextView getService() {
        return service;
    }

    public TextView getServiceHall() {
        return serviceHall;
    }

    public View getLine() {
        return line;
    }

    public TextView getSearchView() {
        return searchView;
    }

    public RelativeLayout getSearch() {
        return search;
    }

    public LinearLayout getHotSearchView() {
        return hotSearchView;
    }

    public ImageView getHeaderTabIcon() {
        return headerTabIcon;
    }

    public ImageView getNoticeBlack() {
        return noticeBlack;
    }

    public ServiceHallBannerView getHeaderBanner() {
        return headerBanner;
    }

    public LinearLayout getHeaderBannerView() {
        return headerBannerView;
    }

    public void setSearchKeyWordsColor(String color) {
        // Color.parseColor accepts forms such as "#333333" and throws IllegalArgumentException on
        // an unknown string before any text is recolored.
        searchKeyWords1.setTextColor(Color.parseColor(color));
        searchKeyWords2.setTextColor(Color.parseColor(color));
        searchKeyWords3.setTextColor(Color.parseColor(color));
    }

    public void setSearchKeyWordsColor(int color) {
        // Takes a color resource id, not an ARGB value; each text resolves it through
        // getResources().getColor.
        searchKeyWords1.setTextColor(getResources().getColor(color));
        searchKeyWords2.setTextColor(getResources().getColor(color));
        searchKeyWords3.setTextColor(getResources().getColor(color));
    }

    /**
     * Receives the tab index chosen in onClick, from 0 to 3.
     */
    public interface OnTabChangeListener {
        void onChange(int tab);
    }
}
