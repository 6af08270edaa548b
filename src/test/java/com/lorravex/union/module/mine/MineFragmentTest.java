/*
 * Checks the mine tab of MainActivity for a signed-in merchant, a signed-out user and a buyer
 * without company authentication. openMine builds the main screen, switches its tab host to the
 * mine tab and drains the activities the screen started itself. After that, reads of
 * getNextStartedActivity see only what a test's own clicks launched. The helpers text, tapped and
 * icon read the shared `main` field, so openMine must run first in each test. setUp starts the
 * backend and grants location permissions before any main screen is built.
 */
package com.lorravex.union.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorravex.union.R;
import com.lorravex.union.Screen;
import com.lorravex.union.TestBackend;
import com.lorravex.union.module.EmptyActivity;
import com.lorravex.union.module.LoginActivity;
import com.lorravex.union.module.MainActivity;
import com.lorravex.union.module.auth.CompanyBaseInfoAuthActivity;
import com.lorravex.union.module.order.OrderManageActivity;
import com.lorravex.union.module.workplatform.CompanyWorkPlatformActivity;
import com.lorravex.union.utils.PermissionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: profile header, balance, authentication states, order shortcuts and entries. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Set by openMine; every helper reads it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.locationPermissions);
    }

    /** The main screen with the mine tab shown. */
    private void openMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        main.getSupportFragmentManager().executePendingTransactions();
        // Each call removes one queued intent, so the empty loop ends once nothing started by the
        // main screen is left.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the main screen opened itself (permission requests)
        }
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String tapped(int id) {
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Returns the started class name, plus "#" and the "index" extra when present; for
        // example, the unpaid shortcut gives OrderManageActivity#1. The -1 default is never used,
        // because hasExtra is checked first.
        return next.getComponent().getClassName() + (next.hasExtra("index") ? "#" + next.getIntExtra("index", -1) : "");
    }

    private int icon(int id) {
        // The resource id the image's drawable was created from, compared below with mipmap ids to
        // tell the authentication states apart.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dashboardShowsTheMerchantsProfileBalanceAndAuthStates() throws Exception {
        TestBackend.signIn(TestBackend.MERCHANT);
        openMine();
        // Profile, balance and the red circle load from the backend after the tab opens, so all
        // three are awaited before any assertion.
        TestBackend.waitUntil(() -> text(R.id.nick_name).equals("星河企服") && !text(R.id.remainder).isEmpty()
                && main.findViewById(R.id.red_circle).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.login_view).getVisibility());
        // Balances are shown with two decimals.
        assertEquals("56800.00", text(R.id.remainder));
        assertEquals("2000.00", text(R.id.freeze_remainder));
        assertEquals(R.mipmap.personal_auth_icon, icon(R.id.personal_auth_icon));
        assertEquals(R.mipmap.company_auth_icon, icon(R.id.company_auth_icon));
        assertEquals(R.mipmap.service_auth_icon, icon(R.id.service_auth_icon));
        assertEquals(View.GONE, main.findViewById(R.id.company_auth_tag).getVisibility());

        // Each tapped call consumes its own intent, so these checks do not see one another's
        // starts.
        assertEquals(CompanyWorkPlatformActivity.class.getName(), tapped(R.id.worker_platform));
        // The order shortcuts pass their tab through "index": 1 for unpaid, 3 for awaiting
        // confirmation, 0 for all.
        assertEquals(OrderManageActivity.class.getName() + "#1", tapped(R.id.unpaid));
        assertEquals(OrderManageActivity.class.getName() + "#3", tapped(R.id.wait_comfirm_order));
        assertEquals(OrderManageActivity.class.getName() + "#0", tapped(R.id.all_order));
        assertEquals(SettingActivity.class.getName(), tapped(R.id.setting));
        assertEquals(PersonalInfoActivity.class.getName(), tapped(R.id.edit));
        assertEquals(AddressManageActivity.class.getName(), tapped(R.id.delivery_address));
        assertEquals(EmptyActivity.class.getName(), tapped(R.id.wallet));
    }

    @Test
    public void loggedOutShowsTheLoginPromptAndEntriesAskToLogIn() {
        // No sign-in here, so the tab is in its signed-out state.
        openMine();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.remainder_hide).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.account_remainder_view).getVisibility());
        main.findViewById(R.id.header_image).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The header tap opens the login with isOnlyLogin set to true.
        assertTrue(login.getBooleanExtra("isOnlyLogin", false));
        // While signed out, the coupon entry also goes to the login instead of its own screen.
        assertEquals(LoginActivity.class.getName(), tapped(R.id.coupon));
    }

    @Test
    public void anUnauthenticatedBuyerIsSentToCompanyAuthentication() throws Exception {
        TestBackend.signIn(TestBackend.BUYER);
        openMine();
        // Waits for the buyer's profile before checking the authentication state.
        TestBackend.waitUntil(() -> text(R.id.nick_name).equals("张小北"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.company_auth_tag).getVisibility());
        assertEquals(R.mipmap.uncompany_auth_icon, icon(R.id.company_auth_icon));
        // An unauthenticated buyer gets a dialog instead of the work platform.
        main.findViewById(R.id.worker_platform).performClick();
        // The dialog's decor view is searched for the text, which must carry the
        // not-yet-authenticated wording and not the under-review wording.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screen.mentions(dialog, "您还未认证企业"));
        assertFalse(Screen.mentions(dialog, "审核中"));
        dialog.findViewById(R.id.button).performClick();
        // Peeking first gives a clear failure if the dialog button started nothing.
        assertNotNull(shadowOf(main).peekNextStartedActivity());
        assertEquals(CompanyBaseInfoAuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
