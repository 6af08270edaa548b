/*
 * Robolectric tests of the forgotten-password flow, run logged out against the test backend.
 * codeAsked opens ForgetPasswordActivity, types a phone and asks for a code; passwordReset goes on
 * with the backend's SMS code, follows the started intent into ForgetPasswordSettingActivity, sets
 * "new54321" and waits for the success dialog. The tests then advance the main looper through the
 * 3 s countdown and check that the setting screen finishes and starts the password login once,
 * even if destroyed mid-countdown. An unregistered phone gets a tip instead of a code.
 */
package com.lorravex.union.module;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.melmemex.common.widget.textview.EditTextWithTitle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset a forgotten password (SMS code, new password, back to the password login). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Before
    public void setUp() throws Exception {
        // No signIn here: the reset flow is used without a session.
        TestBackend.start();
    }

    /**
     * The screen is a parameter because the flow types into two different activities.
     */
    private static void type(android.app.Activity screen, int field, String text) {
        ((EditTextWithTitle) screen.findViewById(field)).getEditText().setText(text);
    }

    private static String dialogTip() throws InterruptedException {
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tip) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip)).getText().toString();
    }

    private static ForgetPasswordActivity codeAsked(String phone) throws InterruptedException {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.phone, phone);
        TextView send = forget.findViewById(R.id.send_verify_code_view);
        send.performClick();
        // && binds tighter than ||, so the wait ends either when the send button is disabled (code
        // sent) or when a tip dialog shows (refused); one helper serves both cases.
        TestBackend.waitUntil(() -> !send.isEnabled() || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tip) != null);
        return forget;
    }

    /** Phone and code checked, the new password set: the screen showing its "修改成功" countdown. */
    private static ActivityController<ForgetPasswordSettingActivity> passwordReset() throws InterruptedException {
        ForgetPasswordActivity forget = codeAsked(TestBackend.BUYER);
        // smsCode gives the code the backend issued for that phone, as if read from the SMS.
        type(forget, R.id.verify_code, TestBackend.smsCode(TestBackend.BUYER));
        forget.findViewById(R.id.complete).performClick();
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // just below still gets it.
        TestBackend.waitUntil(() -> shadowOf(forget).peekNextStartedActivity() != null);
        // The setting screen is built from the first screen's intent, so it gets whatever that
        // screen passed on; the controller is returned so a test can destroy it.
        ActivityController<ForgetPasswordSettingActivity> controller = Robolectric.buildActivity(
                ForgetPasswordSettingActivity.class, shadowOf(forget).getNextStartedActivity()).setup();
        ForgetPasswordSettingActivity setting = controller.get();
        type(setting, R.id.password, "new54321");
        type(setting, R.id.repassword, "new54321");
        setting.findViewById(R.id.complete).performClick();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn) != null);
        return controller;
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        ForgetPasswordSettingActivity setting = passwordReset().get();
        // 3 s on the main looper's clock runs the countdown to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(setting.isFinishing());
        Intent toLogin = shadowOf(setting).getNextStartedActivity();
        // Only one screen was started after the reset.
        assertNull(shadowOf(setting).getNextStartedActivity());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // The title shows the login opened in password mode, not code mode.
        assertEquals("密码登录", ((TextView) login.findViewById(R.id.title)).getText().toString());
        // The new password works, so the reset reached the backend.
        LoginActivityTest.logIn(login, "new54321");
    }

    @Test
    public void closedDuringTheCountdownStillEndsAtTheLogin() throws Exception {
        ActivityController<ForgetPasswordSettingActivity> controller = passwordReset();
        // e.g. the phone turned: the screen is destroyed while the dialog counts down, after its first step
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The login intent is read from the destroyed instance that controller.get() still
        // returns.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnregisteredPhoneGetsNoCode() throws Exception {
        // codeAsked's wait ends on the tip dialog here, since no code is sent.
        codeAsked("13900000009");
        assertEquals("该手机号未注册", dialogTip());
    }
}
