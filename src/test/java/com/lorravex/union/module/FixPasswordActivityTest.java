/*
 * Robolectric tests that drive the password-change screen against the test backend with the buyer
 * signed in. setUp starts the backend, signs in and builds the screen through its full lifecycle;
 * type fills the inner edit text of an EditTextWithTitle, and dialogTip and changed wait for the
 * dialog the backend's answer brings. After changed(), the tests advance the main looper's clock
 * to run the success countdown. They then check that the session is cleared and exactly one
 * LoginActivity is started, even when the screen is destroyed mid-countdown. A wrong current
 * password must show a tip and keep the session.
 */
package com.lorravex.union.module;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.sp.DataPref;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change the password while logged in; the session ends and the password login opens. */
@RunWith(RobolectricTestRunner.class)
public class FixPasswordActivityTest {

    private ActivityController<FixPasswordActivity> controller;
    private FixPasswordActivity fix;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
        // signIn runs before the screen is built, so it starts with the buyer's session; setup()
        // runs create, start and resume so the views exist before any typing.
        controller = Robolectric.buildActivity(FixPasswordActivity.class).setup();
        fix = controller.get();
    }

    /**
     * Sets text on the EditText inside the titled wrapper, the view a user types into, so the
     * screen reacts as it would to typing.
     */
    private void type(int field, String text) {
        ((EditTextWithTitle) fix.findViewById(field)).getEditText().setText(text);
    }

    private static String dialogTip() throws InterruptedException {
        // The wait needs the latest dialog to be showing and to hold a tip view, so a showing
        // dialog without R.id.tip does not end it.
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tip) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip)).getText().toString();
    }

    /** The current password and a new one typed and confirmed: the screen showing its "修改成功" countdown. */
    private void changed() throws InterruptedException {
        type(R.id.current_password, TestBackend.PASSWORD);
        type(R.id.password, "new54321");
        type(R.id.repassword, "new54321");
        fix.findViewById(R.id.complete).performClick();
        // A showing dialog with a positive button marks the success dialog, not a tip dialog or a
        // spinner.
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn) != null);
    }

    @Test
    public void changedPasswordEndsTheSessionAndOpensTheLogin() throws Exception {
        changed();
        assertEquals("修改成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        // Moving the main looper's clock 3 s ahead runs the countdown's delayed steps, which end
        // the session and start the login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(UserUtils.isLogin());
        assertEquals("", DataPref.readJwt());
        // getNextStartedActivity consumes the intent it returns, so the null on the second call
        // proves the login was started only once.
        Intent toLogin = shadowOf(fix).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertNull(shadowOf(fix).getNextStartedActivity());

        // Building the login from the started intent keeps its extras, and logging in with
        // "new54321" proves the backend took the new password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        LoginActivityTest.logIn(login, "new54321");
    }

    @Test
    public void closedDuringTheCountdownStillEndsAtTheLogin() throws Exception {
        changed();
        // e.g. the phone turned: the screen is destroyed while the dialog counts down, after its first step
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The screen is destroyed 1.5 s into the countdown; the 2 s idle that follows brings the
        // total to 3.5 s, past its end.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(UserUtils.isLogin());
        // The login is still started from the destroyed screen, so the countdown outlives the
        // activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(fix).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() throws Exception {
        type(R.id.current_password, "abc99999");
        type(R.id.password, "new54321");
        type(R.id.repassword, "new54321");
        fix.findViewById(R.id.complete).performClick();
        // dialogTip waits for the backend's refusal, which shows in the tip dialog.
        assertEquals("原密码错误", dialogTip());
        // The refused change leaves the buyer signed in.
        assertTrue(UserUtils.isLogin());
    }
}
