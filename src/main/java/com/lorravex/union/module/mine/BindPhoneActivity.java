/*
 * Shows the signed-in user's masked phone number. The complete button opens FixBindPhoneActivity
 * through NavigationUtils to start changing the binding, and back closes the screen.
 */
package com.lorravex.union.module.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmemex.common.base.BaseActivity;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.UserUtils;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TextView phone;
    private TextView complete;
    private UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with ActivityManager, as ChangePhoneActivity and FixBindPhoneActivity also do.
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_bind_phone);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        phone = findViewById(R.id.phone);
        complete = findViewById(R.id.complete);
        initView();
        initHeader();
    }

    private void initHeader() {
        title.setText("绑定手机号");
        back.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    private void initView() {
        // Reads the user each time the screen is created, and only the masked form of the number
        // is shown.
        userModel = UserUtils.getUser();
        phone.setText("你的手机号码：" + userModel.getCellphoneMask());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            finish();

        } else if (i == R.id.complete) {
            NavigationUtils.startFixBindPhoneActivity(BindPhoneActivity.this);
        }
    }
}
