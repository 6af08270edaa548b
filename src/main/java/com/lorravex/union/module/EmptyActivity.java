/*
 * Shows a placeholder page using the activity_add layout. Its PageLoadingView is switched to an
 * empty state titled with a no-data message, and a back button closes the screen.
 */
package com.lorravex.union.module;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.widget.PageLoadingView;
import com.lorravex.union.R;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.EmptyView;

public class EmptyActivity extends BaseActivity implements View.OnClickListener{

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
        pageViewLoading.showEmpty();


        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each handled id finishes this screen. The login, register and jump branches first start
        // their target screen, and jump goes through startMainActivityClearAll.
        switch (v.getId()){
            case R.id.back:

                finish();

                break;
                case R.id.login:
                    NavigationUtils.startLoginActivity(this);
                    finish();
                    break;
            case R.id.register:
                NavigationUtils.startRegisterActivity(this);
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
