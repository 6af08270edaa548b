package com.melmemex.common.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

/**
 * Fragment tab host that also reports a tap on the tab already shown. setup() registers the
 * given context as the tab change and tab unchanged listener when it implements them.
 */
public class XTabHost extends FragmentTabHost {

    private OnTabUnchangedListener mOnTabUnchangedListener;

    public XTabHost(Context context) {
        super(context);
    }

    public XTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        if (context instanceof TabHost.OnTabChangeListener) {
            setOnTabChangedListener((TabHost.OnTabChangeListener) context);
        }
        if (context instanceof OnTabUnchangedListener) {
            mOnTabUnchangedListener = (OnTabUnchangedListener) context;
        }
    }

    @Override
    public void setCurrentTab(int index) {
        if (index == getCurrentTab() && mOnTabUnchangedListener != null) {
            mOnTabUnchangedListener.onTabUnchanged(index);
        }
        super.setCurrentTab(index);
    }

    public interface OnTabUnchangedListener {
        void onTabUnchanged(int tabIndex);
    }
}
