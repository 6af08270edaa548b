/*
 * A header bar built on CommonHeader and restyled to the app's look: a white 18sp title and white
 * right-button text on an app_color background, a white back arrow, and no bottom line. The
 * remaining methods change those parts after construction.
 */
package com.lorravex.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melmemex.common.utils.TextUtil;
import com.melmemex.common.widget.header.CommonHeader;
import com.lorravex.union.R;

public class CommonHeaderView extends CommonHeader {


    public CommonHeaderView(Context context) {
        super(context);
        initView();
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        getTitleTextView().setTextColor(getResources().getColor(R.color.white));
        getContent().setBackgroundResource(R.color.app_color);
        getTitleTextView().setTextSize(18);
        getRightButton().setTextColor(getResources().getColor(R.color.white));
        setWhiteBack();
        setBottomLineVisible(false);
    }
    public void setHeaderBg(int res) {
        getContent().setBackgroundResource(res);
    }

    public void setWhiteBack(){
        getLeftButton().setBackgroundResource(R.drawable.commons_header_back_white);
    }

    public void hiddenBack() {
        getLeftButton().setVisibility(GONE);
    }

    public void setTitle(String title) {
        getTitleTextView().setText(title);
    }

    public void setTitleColor(int res) {
        getTitleTextView().setTextColor(getResources().getColor(res));
    }

    /**
     * res is a string resource id, which is resolved through TextUtil.getString before being
     * shown.
     */
    public void setTitle(int res) {
        String titleStr = TextUtil.getString(res);
        getTitleTextView().setText(titleStr);
    }

    /**
     * This also makes the right button visible, so simply fetching it shows it.
     */
    public TextView getRightTextView() {
        getRightButton().setVisibility(VISIBLE);
        return getRightButton();
    }

}
