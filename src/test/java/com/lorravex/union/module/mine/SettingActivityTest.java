/*
 * Covers SettingActivity's log out and the about screen, both built after setUp has signed the
 * buyer in. The log-out test first builds MainActivity so that the user's push alias and tags are
 * written to a shared-preferences file. It then confirms the log-out dialog and checks that the
 * session, the JWT, the alias and the tags are cleared. It also checks that the settings screen
 * finishes and starts MainActivity.
 */
package com.lorravex.union.module.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.module.MainActivity;
import com.lorravex.union.sp.DataPref;
import com.lorravex.union.utils.PermissionUtils;
import com.lorravex.union.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen (masked phone, log out) and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity setting;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Location permissions are granted before MainActivity is built in the log-out test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.locationPermissions);
        TestBackend.signIn(TestBackend.BUYER);
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void logOutEndsTheSessionAndItsPushBinding() throws Exception {
        // the main screen binds the push alias and tags of the signed-in user
        Robolectric.buildActivity(MainActivity.class).setup();
        // The preference file that holds the push alias and tags; before log out, the alias equals
        // the signed-in user's id.
        SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        assertEquals(UserUtils.getUserId(), push.getString("alias", null));

        // The settings screen shows the buyer's number masked.
        assertEquals("138****0001", ((TextView) setting.findViewById(R.id.phone)).getText().toString());
        setting.findViewById(R.id.login_out).performClick();
        assertEquals("你确定要退出登录吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip)).getText().toString());
        // Log out happens only when the dialog is confirmed, not on the first tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();

        assertFalse(UserUtils.isLogin());
        // After log out the JWT reads back as an empty string, not null.
        assertEquals("", DataPref.readJwt());
        assertNull(push.getString("alias", null));
        // The tags set is still stored but empty, while the alias is removed altogether.
        assertTrue(push.getStringSet("tags", null).isEmpty());
        assertTrue(setting.isFinishing());
        // Settings finishes itself and returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreement() {
        setting.findViewById(R.id.about_me_view).performClick();
        // The about screen is built from the intent that settings started.
        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        about.findViewById(R.id.protocol).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        // The agreement opens a web screen that receives its address in the "url" extra.
        assertEquals("https://sandbox.app.example/agreements/NQ", web.getStringExtra("url"));
    }
}
