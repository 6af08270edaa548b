/*
 * Robolectric tests of LoginActivity in its password and SMS-code modes against a fresh test
 * backend, with location already granted. openFromMine reaches the login the way a logged-out user
 * does, through MainActivity's third tab; passwordForm switches it to password mode, types the
 * buyer's account and ticks the agreement. The static logIn is also called by the password-change
 * and reset tests to prove a new password works. The tests check where the screen goes after a
 * sign-in and the backend's refusal tip. They also check that an invalid phone or password keeps
 * the complete button disabled and that an unticked agreement blocks the login.
 */
package com.lorravex.union.module;

import android.app.Application;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.utils.NavigationUtils;
import com.lorravex.union.utils.PermissionUtils;
import com.lorravex.union.utils.UserUtils;
import com.melmemex.common.widget.textview.EditTextWithTitle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in by password and by SMS code; a refused login; the phone, password and agreement rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Robolectric's application, used to grant permissions and to start the login from an
     * application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Granted before any MainActivity is built, so it starts with location allowed.
        shadowOf(app).grantPermissions(PermissionUtils.locationPermissions);
    }

    /** The login screen as the mine tab opens it for a logged-out user (returns there afterwards). */
    private LoginActivity openFromMine() {
        // setCurrentTab(2) selects the third tab; executePendingTransactions attaches its fragment
        // so login_view exists before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.login_view).performClick();
        // The login is built from the intent the tab started, so it opens as it would from there.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void type(LoginActivity login, int field, String text) {
        ((EditTextWithTitle) login.findViewById(field)).getEditText().setText(text);
    }

    /** Logs in on the screen with the buyer's phone and the password: the screen closes, the user is signed in. */
    static void logIn(LoginActivity login, String password) throws InterruptedException {
        // logIn does not switch modes: it types into the password field, so the screen must
        // already be in password mode, as the intents from the change and reset flows open it.
        type(login, R.id.phone, TestBackend.BUYER);
        type(login, R.id.password, password);
        // A click toggles the agreement box; from unticked, one click ticks it.
        login.findViewById(R.id.is_agree).performClick();
        login.findViewById(R.id.complete).performClick();
        // The screen finishes only after the backend accepts the login.
        TestBackend.waitUntil(login::isFinishing);
        assertTrue(UserUtils.isLogin());
    }

    /** The message of the tip dialog on screen, once one is shown. */
    private static String dialogTip() throws InterruptedException {
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tip) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip)).getText().toString();
    }

    /** Switches to the password mode, types the account, ticks the agreement. */
    private LoginActivity passwordForm(String password) {
        LoginActivity login = openFromMine();
        // Opened from the mine tab the screen starts in code mode; login_type switches it, and the
        // title confirms password mode.
        login.findViewById(R.id.login_type).performClick();
        assertEquals("密码登录", ((TextView) login.findViewById(R.id.title)).getText().toString());
        type(login, R.id.phone, TestBackend.BUYER);
        type(login, R.id.password, password);
        login.findViewById(R.id.is_agree).performClick();
        return login;
    }

    @Test
    public void passwordLoginSignsInAndReturns() throws Exception {
        LoginActivity login = passwordForm(TestBackend.PASSWORD);
        login.findViewById(R.id.complete).performClick();
        TestBackend.waitUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张小北", UserUtils.getNickName());
        // Nothing is started: the screen finishes and returns to the main screen that opened it.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void smsCodeLoginSignsInAndOpensTheMainScreen() throws Exception {
        // Opened this way the login starts in code mode, and the send button stays disabled until
        // a phone is typed.
        NavigationUtils.startLoginActivity(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("验证码登录", ((TextView) login.findViewById(R.id.title)).getText().toString());
        TextView send = login.findViewById(R.id.send_verify_code_view);
        assertFalse(send.isEnabled());
        type(login, R.id.phone, TestBackend.BUYER);
        send.performClick();
        // The send button goes disabled once the code request is made, which marks the code as
        // sent.
        TestBackend.waitUntil(() -> !send.isEnabled());
        type(login, R.id.verify_code, TestBackend.smsCode(TestBackend.BUYER));
        login.findViewById(R.id.is_agree).performClick();
        login.findViewById(R.id.complete).performClick();
        TestBackend.waitUntil(login::isFinishing);
        assertTrue(UserUtils.isLogin());
        // From this entry point a successful login opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsTheBackendsMessage() throws Exception {
        LoginActivity login = passwordForm("abc99999");
        login.findViewById(R.id.complete).performClick();
        // The tip carries the backend's refusal text, and the screen stays open with no session.
        assertEquals("手机号或密码错误", dialogTip());
        assertFalse(UserUtils.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void badPhoneOrPasswordKeepsLoginDisabled() {
        LoginActivity login = passwordForm(TestBackend.PASSWORD);
        TextView complete = login.findViewById(R.id.complete);
        assertTrue(complete.isEnabled());
        // The button state follows each edit with no wait: a number starting with 2 disables it,
        // and so does "abcdefgh", a password of letters only.
        type(login, R.id.phone, "23800000001");
        assertFalse(complete.isEnabled());
        type(login, R.id.phone, TestBackend.BUYER);
        type(login, R.id.password, "abcdefgh");
        assertFalse(complete.isEnabled());
    }

    @Test
    public void loginWithoutTheAgreementIsRefused() throws Exception {
        LoginActivity login = passwordForm(TestBackend.PASSWORD);
        // A second click unticks the agreement, so the login stops at the agreement tip and the
        // screen stays open.
        login.findViewById(R.id.is_agree).performClick();
        login.findViewById(R.id.complete).performClick();
        assertEquals("您目前尚未勾选协议，请先仔细阅读并同意相关条款", dialogTip());
        assertFalse(login.isFinishing());
    }
}
