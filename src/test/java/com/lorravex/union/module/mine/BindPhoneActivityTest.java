/*
 * Walks the phone-change flow of the signed-in buyer against TestBackend. The flow runs from
 * settings to the bind screen, then the fix-bind screen, an SMS code for the current number, the
 * change screen and a code for the new number. The private helpers build on one another
 * (currentPhoneCodeSent, then currentPhoneVerified, then phoneChanged), so each test starts from
 * the furthest step it needs. next and dialogTip poll through TestBackend.waitUntil because a
 * screen or dialog appears only after the backend has answered. setUp starts the backend and signs
 * the buyer in before every test.
 */
package com.lorravex.union.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.module.LoginActivity;
import com.lorravex.union.utils.UserUtils;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change the bound phone (verify the current number, then the new one) and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    /**
     * Eleven digits, so it passes the length check that the ten-digit number in
     * noCodeIsAskedBeforeAValidNumberIsTyped fails.
     */
    private static final String NEW_PHONE = "13900000009";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
    }

    /**
     * Waits until `from` has started an activity, then builds and sets up that activity from the
     * started intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume the
        // intent that getNextStartedActivity then removes; a later call on the same screen sees
        // the following start.
        TestBackend.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String dialogTip() throws InterruptedException {
        // The dialog shows only after the backend answers, so the wait needs it to be showing and
        // to contain the tip view before the text is read.
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tip) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip)).getText().toString();
    }

    /** Settings → bind phone → SMS to the current number: the code screen for it. */
    private static VerifyCodeActivity currentPhoneCodeSent() throws InterruptedException {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.phone_view).performClick();
        BindPhoneActivity bind = next(setting, BindPhoneActivity.class);
        // The bind screen shows the buyer's number masked; the code screen below must show the
        // same mask, proving the SMS targets the current number.
        assertEquals("你的手机号码：138****0001", ((TextView) bind.findViewById(R.id.phone)).getText().toString());
        bind.findViewById(R.id.complete).performClick();
        FixBindPhoneActivity fixBind = next(bind, FixBindPhoneActivity.class);
        fixBind.findViewById(R.id.complete).performClick();
        VerifyCodeActivity verify = next(fixBind, VerifyCodeActivity.class);
        assertEquals("138****0001", ((TextView) verify.findViewById(R.id.phone)).getText().toString());
        return verify;
    }

    /** The current number's code typed: the new-phone screen. */
    private static ChangePhoneActivity currentPhoneVerified() throws InterruptedException {
        VerifyCodeActivity verify = currentPhoneCodeSent();
        ((EditText) verify.findViewById(R.id.verify_code_edit_text)).setText(TestBackend.smsCode(TestBackend.BUYER));
        // Typing the code alone moves on; no button is pressed, and next waits for the
        // verification answer to start the change screen.
        return next(verify, ChangePhoneActivity.class);
    }

    /** Both numbers verified: the code screen of the new number showing its "修改成功" countdown. */
    private static ActivityController<VerifyCodeActivity> phoneChanged() throws InterruptedException {
        ChangePhoneActivity change = currentPhoneVerified();
        ((EditTextWithTitle) change.findViewById(R.id.phone)).getEditText().setText(NEW_PHONE);
        change.findViewById(R.id.complete).performClick();
        TestBackend.waitUntil(() -> shadowOf(change).peekNextStartedActivity() != null);
        // The controller is returned rather than the activity, so a test can drive the code
        // screen's lifecycle while the countdown runs.
        ActivityController<VerifyCodeActivity> controller = Robolectric.buildActivity(VerifyCodeActivity.class,
                shadowOf(change).getNextStartedActivity()).setup();
        ((EditText) controller.get().findViewById(R.id.verify_code_edit_text)).setText(TestBackend.smsCode(NEW_PHONE));
        // The success dialog is recognised by its positive button; its appearance means both
        // numbers were verified and the countdown has begun.
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn) != null);
        return controller;
    }

    @Test
    public void changedPhoneIsTheNewLogin() throws Exception {
        VerifyCodeActivity verify = phoneChanged().get();
        // Idling three seconds of main-looper time runs the countdown out, after which the code
        // screen starts LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toLogin = shadowOf(verify).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // Clearing the local session and signing in again with the new number shows that the
        // backend now knows the account by it.
        UserUtils.clear();
        TestBackend.signIn(NEW_PHONE);
        assertEquals(NEW_PHONE, UserUtils.getUserName());
    }

    @Test
    public void closedDuringTheCountdownStillEndsAtTheLogin() throws Exception {
        ActivityController<VerifyCodeActivity> controller = phoneChanged();
        // e.g. the phone turned: the screen is destroyed while the dialog counts down, after its first step
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Destroyed midway through the countdown; the remaining two seconds must still launch the
        // login, which is read from the destroyed activity's shadow.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNumberOfAnotherAccountIsRefused() throws Exception {
        // The merchant's number belongs to another account, so the change is refused with a dialog
        // tip instead of a code screen.
        ChangePhoneActivity change = currentPhoneVerified();
        ((EditTextWithTitle) change.findViewById(R.id.phone)).getEditText().setText(TestBackend.MERCHANT);
        change.findViewById(R.id.complete).performClick();
        assertEquals("该手机号已被其他账号绑定", dialogTip());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        VerifyCodeActivity verify = currentPhoneCodeSent();
        // The typed code is chosen to differ from the real one: if the sent code is 000000, then
        // 111111 is typed, otherwise 000000.
        String code = TestBackend.smsCode(TestBackend.BUYER);
        ((EditText) verify.findViewById(R.id.verify_code_edit_text)).setText(code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误或已过期", dialogTip());
        // Null means the refusal left the user on the code screen.
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void aResentCodeGoesToTheCurrentNumber() throws Exception {
        VerifyCodeActivity verify = currentPhoneCodeSent();
        String first = TestBackend.smsCode(TestBackend.BUYER);
        TextView resend = verify.findViewById(R.id.send_verify_code);
        // Resend stays disabled for the 60-second countdown that started with the first send.
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        resend.performClick();
        // the button is disabled once the answer is handled; a new code replaces the first one (6 random digits)
        TestBackend.waitUntil(() -> !resend.isEnabled());
        assertNotEquals(first, TestBackend.smsCode(TestBackend.BUYER));
        ((EditText) verify.findViewById(R.id.verify_code_edit_text)).setText(TestBackend.smsCode(TestBackend.BUYER));
        // The resent code verifies and leads to the change screen, so it went to the current
        // number.
        next(verify, ChangePhoneActivity.class);
    }

    @Test
    public void noCodeIsAskedBeforeAValidNumberIsTyped() throws Exception {
        // Opened directly, without the preceding flow, to check only the button's enabling rule.
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        TextView complete = change.findViewById(R.id.complete);
        assertFalse(complete.isEnabled());
        ((EditTextWithTitle) change.findViewById(R.id.phone)).getEditText().setText("1390000000");
        // Ten digits leave the button disabled; the eleven-digit number below enables it.
        assertFalse(complete.isEnabled());
        ((EditTextWithTitle) change.findViewById(R.id.phone)).getEditText().setText(NEW_PHONE);
        assertTrue(complete.isEnabled());
    }
}
