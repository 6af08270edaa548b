/*
 * Drives a phone verification screen: it shows the masked number, starts a 60-second resend
 * countdown on entry, and sends the entered code to one of two endpoints depending on the "type"
 * extra. When type is "0", a correct code opens the change-phone screen; otherwise a successful
 * update shows a dialog that counts down three seconds through Handler messages 0, 1 and 2. When
 * that dialog is dismissed, every activity except MainActivity is finished and the login screen
 * opens. The timer, the handler and the dialog are all released in onDestroy.
 */
package com.lorravex.union.module.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melmemex.common.base.BaseActivity;
import com.melmemex.common.base.BaseModel;
import com.lorravex.union.R;
import com.lorravex.union.base.ActivityManager;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.module.MainActivity;
import com.lorravex.union.network.ErrorUtils;
import com.lorravex.union.network.login.LoginApi;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.view.JumpDialog;
import com.lorravex.union.view.VerityCodeEditTextView;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private VerityCodeEditTextView verifyCodeView;
    private TextView phone;
    private TextView sendVerifyCodeView;
    private ImageView back;
    private TextView title;
    /**
     * Tick interval in milliseconds for the resend countdown, which is one second.
     */
    public static final int DEFAULT_TIME = 1000;
    private VerifyCountDownTimer mVerifyCountDownTimer;
    /**
     * True while the resend countdown runs; the send button is enabled again only once this is
     * false.
     */
    private boolean isCountDowning;
    private String cellPhone;
    private String type;

    private JumpDialog jumpDialog;
    /**
     * Step of the post-update countdown; each handled message adds one, and the value is also the
     * "what" of the next message.
     */
    private int count = 0;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getManager().addActivity(this);
        setContentView(R.layout.activity_verify_code);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        phone = findViewById(R.id.phone);
        sendVerifyCodeView = findViewById(R.id.send_verify_code);
        verifyCodeView = findViewById(R.id.verify_code_view);
        // Runs after the views are bound because it disables sendVerifyCodeView; the first code is
        // assumed to be sent already, so resending waits out the countdown.
        startCountDown();
        initHeader();
        initView();
        setListener();
    }

    private void initHeader() {
        title.setText("手机号验证");
        back.setOnClickListener(this);
    }

    private void setListener() {
        sendVerifyCodeView.setOnClickListener(this);
    }

    private void initView() {
        // The "cellPhone" extra must be present and at least 7 characters long, or the masking
        // below throws.
        cellPhone = getIntent().getStringExtra("cellPhone");
        type = getIntent().getStringExtra("type");

        // Keeps the first three and everything from the eighth character, e.g. 13812345678 becomes
        // 138****5678.
        String cellphone = cellPhone.substring(0, 3) + "****" + cellPhone.substring(7);
        phone.setText(cellphone);
        verifyCodeView.setOnVerityCodeEditTextViewListener(new VerityCodeEditTextView.OnVerityCodeEditTextViewListener() {
            @Override
            public void onComplete(EditText text, String content) {

                if ("0".equals(type)) {//更换手机号
                    checkBindCellphone(content);
                } else {
                    updateCellphone(content);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_verify_code:
                requestVerifyCode();
                break;
        }
    }

    /**
     * Sends operation "5" for type "0" and "4" otherwise, so the resent code matches the check
     * that later runs in onComplete.
     */
    private void requestVerifyCode() {
        String cellPhone = this.cellPhone;
        Map<String, String> map = new HashMap<>();
        map.put("cellphone", cellPhone);
        if ("0".equals(type)) {//更换手机号
            map.put("operation", "5");
        } else {
            map.put("operation", "4");
        }
        sendSms(map);
    }

    private void sendSms(Map<String, String> map) {
        // The loading view is hidden in onRequestFinish; the countdown restarts only on success,
        // so after a failed send the button stays usable.
        showProgressLoading();
        LoginApi.sendSms(map, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel model) {
                super.onRequestSuccess(model);
                startCountDown();
            }
        });
    }

    private void startCountDown() {
        sendVerifyCodeView.setEnabled(false);
        isCountDowning = true;
        // The timer is created once and reused; calling start again restarts it from the full 60
        // seconds.
        if (mVerifyCountDownTimer == null) {
            mVerifyCountDownTimer = new VerifyCountDownTimer(60000, DEFAULT_TIME);
        }
        mVerifyCountDownTimer.start();
    }

    private void checkGetMessageCodeBtnStatus() {
        if (isCountDowning) {
            //TODO 计时器在计时timer
        } else {
            changeSendVerifyCodeView();
        }
    }

    /**
     * isReset true also restores the button text and makes it clickable; onDestroy passes false
     * because the views are going away.
     */
    private void cancelCountDownTimer(boolean isReset) {
        if (mVerifyCountDownTimer != null) {
            mVerifyCountDownTimer.cancel();
        }
        if (isReset) {
            sendVerifyCodeView.setText("重新获取");
            sendVerifyCodeView.setClickable(true);
            sendVerifyCodeView.setEnabled(true);
        }
    }

    private void changeSendVerifyCodeView() {
        if (isCountDowning) {
            //TODO 计时器在计时timer
        } else {
            sendVerifyCodeView.setClickable(true);
            sendVerifyCodeView.setEnabled(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelCountDownTimer(false);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (jumpDialog != null) {
            jumpDialog.dismiss();
        }
    }

    /**
     * Counts down 60000 ms in one-second ticks, updating the send button text each tick and
     * re-enabling it at the end.
     */
    private class VerifyCountDownTimer extends CountDownTimer {

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, e.g. 59500 ms left gives 59.
            sendVerifyCodeView.setText(getString(R.string.chong_request_verify, (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            sendVerifyCodeView.setText("重新获取");
            sendVerifyCodeView.setEnabled(true);
            // Cleared before the status check so that changeSendVerifyCodeView takes its enabling
            // branch.
            isCountDowning = false;


            checkGetMessageCodeBtnStatus();
        }
    }


    /**
     * The first message has what 0 and arrives after one second; handleMessage then chains
     * messages 1 and 2 one second apart.
     */
    private void passwordFixDialog() {
        jumpDialog = new JumpDialog(this);
        jumpDialog.setTitle("修改成功");
        jumpDialog.setCancelable(true).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearHandlerMessage();
                onDialogDismiss();
            }
        });
        handler = new Handler(this);
        handler.sendEmptyMessageDelayed(count, 1000);
    }

    private void clearHandlerMessage() {
        // The dialog's dismissal arrives after onDestroy has dropped the handler.
        if (handler == null) return;
        // Removes messages 0, 1 and 2, the only values the countdown chain sends.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
    }

    /**
     * Finishes every tracked activity except MainActivity before starting the login screen.
     */
    private void onDialogDismiss() {
        jumpDialog.dismiss();
        ActivityManager.getManager().finishAllActivityExclude(MainActivity.class.getSimpleName());
        NavigationUtils.startLoginActivity(VerifyCodeActivity.this, "MQ");
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Trace: message 0 sets count to 1 and shows 2s, message 1 sets count to 2 and shows 1s,
        // and message 2 dismisses the dialog, which runs the dismiss listener and so the jump to
        // login.
        switch (msg.what) {
            case 2:
                jumpDialog.dismiss();
                break;
            case 0:
            case 1:
                count++;
                jumpDialog.setTip((3 - count) + "s后自动跳转到“登录”页面");
                handler.sendEmptyMessageDelayed(count, 1000);
                break;
            default:
                break;
        }

        // Returning true marks the message as handled here.
        return true;
    }

    private void updateCellphone(String code) {
        showProgressLoading();
        Map<String, String> map = new HashMap<>();
        map.put("cellphone", cellPhone);
        map.put("captcha", code);
        LoginApi.updateCellphone(map, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel model) {
                super.onRequestSuccess(model);
                passwordFixDialog();
            }

            @Override
            public void onRequestError(DTO model) {
                // Uses a fixed text when the server returns no error body; otherwise the code and
                // detail from the response go through ErrorUtils to build the message.
                String errorMsg = model != null ? ErrorUtils.getMsg(model.getData().getCode(), "", model.getData().getDetail()) : "服务器未返回错误信息";
                showDialog(errorMsg);
            }
        });
    }

    private void checkBindCellphone(String code) {
        showProgressLoading();
        Map<String, String> map = new HashMap<>();
        map.put("captcha", code);
        LoginApi.checkBindCellphone(map, new Translator() {
            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseModel model) {
                super.onRequestSuccess(model);
                // The current number is passed along to the change-phone screen.
                NavigationUtils.startChangePhoneActivity(VerifyCodeActivity.this, cellPhone);
            }

            @Override
            public void onRequestError(DTO model) {
                String errorMsg = model != null ? ErrorUtils.getMsg(model.getData().getCode(), "", model.getData().getDetail()) : "服务器未返回错误信息";
                showDialog(errorMsg);
            }
        });
    }
}
