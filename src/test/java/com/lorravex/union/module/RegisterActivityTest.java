/*
 * Robolectric tests of registration against the test backend. RegisterActivity takes the phone,
 * the SMS code and the agreement; PasswordSettingActivity sets the password and starts the
 * password login, where a tag dialog and then a welcome-coupon dialog appear. dialogWith finds a
 * showing dialog by any text under its decor view, so it works for dialogs without a tip view.
 * codeTyped prepares the first screen for every test that starts there. The rules tested are a
 * refused registered phone, a refused wrong code, and a password that must match and pass the
 * password rule.
 */
package com.lorravex.union.module;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.utils.UserUtils;
import com.melmemex.common.widget.textview.EditTextWithTitle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.lorravex.union.Screen.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with phone and SMS code, set the password, pick tags, get the welcome coupon; its rules. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * The test registers an account for this number, and signIn(NEW_PHONE) then succeeds.
     */
    private static final String NEW_PHONE = "13900000009";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private static void type(android.app.Activity screen, int field, String text) {
        ((EditTextWithTitle) screen.findViewById(field)).getEditText().setText(text);
    }

    /** The dialog on screen that shows this text, once there is one. */
    private static Dialog dialogWith(String text) throws InterruptedException {
        // The search covers the dialog's whole decor view, so the tag and coupon dialogs are
        // matched by their labels.
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types the phone, asks for the code and waits until it was sent; then types the code. */
    private static RegisterActivity codeTyped(String phone) throws InterruptedException {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone, phone);
        TextView send = register.findViewById(R.id.send_verify_code_view);
        send.performClick();
        // The wait ends either when the send button goes disabled (code sent) or when a tip dialog
        // shows (refused); the code is typed in both cases.
        TestBackend.waitUntil(() -> !send.isEnabled() || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tip) != null);
        type(register, R.id.verify_code, TestBackend.smsCode(phone));
        // The agreement is ticked here, so a test only has to click complete.
        register.findViewById(R.id.is_agree).performClick();
        return register;
    }

    @Test
    public void registerSetsPasswordPicksTagsAndGetsTheWelcomeCoupon() throws Exception {
        RegisterActivity register = codeTyped(NEW_PHONE);
        register.findViewById(R.id.complete).performClick();
        // peek leaves the intent for the getNextStartedActivity call that follows.
        TestBackend.waitUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        PasswordSettingActivity setting = Robolectric.buildActivity(PasswordSettingActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        type(setting, R.id.password, TestBackend.PASSWORD);
        type(setting, R.id.repassword, TestBackend.PASSWORD);
        setting.findViewById(R.id.complete).performClick();
        // The setting screen finishes once the password is saved, and its started intent leads to
        // the login.
        TestBackend.waitUntil(setting::isFinishing);

        Intent toLogin = shadowOf(setting).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertEquals("密码登录", ((TextView) login.findViewById(R.id.title)).getText().toString());
        // The tag dialog shows on the login screen; two tags are tapped by their labels before the
        // positive button.
        Dialog tags = dialogWith("互联网");
        find(tags.getWindow().getDecorView(), "互联网").performClick();
        find(tags.getWindow().getDecorView(), "财税").performClick();
        tags.findViewById(R.id.positive_btn).performClick();
        // The coupon dialog follows the tags and shows its "满500使用" condition.
        assertNotNull(find(dialogWith("新人专享券").getWindow().getDecorView(), "满500使用"));

        // Signing in with the new number proves the account exists on the backend.
        TestBackend.signIn(NEW_PHONE);
        assertTrue(UserUtils.isLogin());
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() throws Exception {
        codeTyped(TestBackend.BUYER);
        assertNotNull(dialogWith("该手机号已注册，请直接登录"));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        RegisterActivity register = codeTyped(NEW_PHONE);
        String code = TestBackend.smsCode(NEW_PHONE);
        // The typed code always differs from the issued one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(register, R.id.verify_code, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.complete).performClick();
        assertNotNull(dialogWith("验证码错误或已过期"));
        // A refused code starts no next screen.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void passwordMustMatchAndFollowTheRule() throws Exception {
        // Built without an intent, the setting screen is tested on its own for the password rules.
        PasswordSettingActivity setting = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        TextView complete = setting.findViewById(R.id.complete);
        type(setting, R.id.password, "abc12345");
        // The two entries differ in their last character, so the button stays disabled without a
        // click.
        type(setting, R.id.repassword, "abc12346");
        assertFalse(complete.isEnabled());
        type(setting, R.id.password, "abcdefgh");
        type(setting, R.id.repassword, "abcdefgh");
        // The entries match, so the click reaches the rule check, which shows
        // R.string.password_rule for a letters-only password and keeps the screen open.
        complete.performClick();
        assertNotNull(dialogWith(setting.getString(R.string.password_rule)));
        assertFalse(setting.isFinishing());
    }
}
