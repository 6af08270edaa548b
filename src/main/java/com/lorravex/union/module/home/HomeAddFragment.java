/*
 * Gives the fragment_home_add layout to BaseFragment and leaves the view lookup, listener and
 * processing hooks empty, adding no behavior of its own.
 */
package com.lorravex.union.module.home;

import android.view.View;

import com.melmemex.common.base.BaseFragment;
import com.lorravex.union.R;

public class HomeAddFragment extends BaseFragment {
    @Override
    public int getContentLayout() {
        return R.layout.fragment_home_add;
    }

    @Override
    public void findViews(View view) {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void process() {

    }
}
