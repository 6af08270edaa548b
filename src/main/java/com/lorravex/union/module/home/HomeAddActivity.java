/*
 * Opens a screen whose page loading view is switched straight to an empty state with the "暂无数据"
 * title, and loads no data. The click handler finishes the activity on back. For the register,
 * login and jump IDs it starts the matching screen and then finishes.
 */
package com.lorravex.union.module.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.widget.PageLoadingView;
import com.lorravex.union.R;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.EmptyView;

public class HomeAddActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private PageLoadingView pageViewLoading;
    private LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        back = findViewById(R.id.back);
        pageViewLoading = findViewById(R.id.page_view);

        EmptyView emptyView = new EmptyView(this);
        emptyView.setTitle("暂无数据");
        pageViewLoading.setEmptyView(emptyView);
        // The empty view has to be set before showEmpty so the loading view has this title to
        // display.
        pageViewLoading.showEmpty();

        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.register:
                NavigationUtils.startRegisterActivity(this);
                // Finishing after each navigation takes this screen off the back stack, so
                // pressing back from the new screen does not return here.
                finish();
                break;
            case R.id.login:
                NavigationUtils.startLoginActivity(this);
                finish();
                break;
            case R.id.jump:
                NavigationUtils.startMainActivityClearAll(this);
                finish();
                break;
            default:
                break;
        }
    }
}
