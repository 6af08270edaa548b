/*
 * Displays a short text in a popup whose width fits that text, centred on an anchor view. setData
 * must run before showPopupWindow, because it sets both the label and the width that the
 * horizontal offset is computed from. showPopupWindow then toggles the popup open or closed.
 */
package com.lorravex.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melmemex.common.utils.UIUtils;
import com.lorravex.union.R;

public class TipPopupWindow extends PopupWindow {
    private Context context;
    private View wholeView;
    private TextView text;
    private LinearLayout content;
    private int textWidth;

    public TipPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TipPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public TipPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        wholeView = View.inflate(context, R.layout.tip_popup_window, null);
        content = (LinearLayout) wholeView.findViewById(R.id.content);
        text = (TextView) wholeView.findViewById(R.id.text);
        //显示布局
        setContentView(wholeView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        wholeView.setBackgroundResource(R.color.transparent);
        // A background drawable, together with the focusable and outside-touchable settings, lets
        // a touch outside the popup dismiss it.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setData(String name) {
        // Takes the text's display width at size 11, converts it from dp to px and adds 14 dp of
        // padding. The result is kept for the offset in showPopupWindow.
        textWidth = UIUtils.dp2px(UIUtils.getTextDisplayWidth(11, name)) + UIUtils.dp2px(14);
        setWidth(textWidth);
        text.setText(name);
    }

    public void showPopupWindow(View anchor, int offSet) {
        if (!isShowing()) {
            // Shifting left by half the popup width centres it on the anchor's left edge, and
            // offSet then moves it. For example, width 200 and offSet 50 give x = -100 + 50 = -50.
            showAsDropDown(anchor, -(textWidth / 2) + offSet, 0);
        } else {
            dismiss();
        }
    }
}
