/*
 * Drives ServiceDetailActivity under Robolectric against the test backend. Each test signs in a
 * role or none, opens a service through its "id" extra and waits for the detail to load, then
 * clicks the contact or buy controls and checks the dialogs and started intents. Buying goes
 * through a spec sheet dialog. Its commit can start ServiceBuyActivity with the id, the chosen
 * price model and a count, show a prompt inside the sheet, send the user to LoginActivity, or, for
 * a companies-only service, raise a company-check dialog that leads to
 * CompanyBaseInfoAuthActivity. The @Config qualifier lays the screen out at 360dp wide by 1600dp
 * high.
 */
package com.lorravex.union.module.servicemall;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.model.ServiceDetailPriceModel;
import com.lorravex.union.module.LoginActivity;
import com.lorravex.union.module.auth.CompanyBaseInfoAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.lorravex.union.Screen.find;
import static com.lorravex.union.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A service's detail, its specs, contacting the seller through a virtual number, the company check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ServiceDetailActivityTest {

    /**
     * Runs before each test so the backend is started before any activity asks it for data.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    /**
     * Builds the activity through setup with the given id, then waits until either of the two
     * seeded category texts appears in the view tree, which marks the detail as loaded. The tests
     * open s1 and s2 this way, and a detail showing neither text would not satisfy the wait.
     */
    private static ServiceDetailActivity open(String id) throws Exception {
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        TestBackend.waitUntil(() -> find(detail.getWindow().getDecorView(), "社保公积金代缴") != null
                || find(detail.getWindow().getDecorView(), "劳务派遣") != null);
        return detail;
    }

    @Test
    public void contactTheSellerAndChooseASpecToBuy() throws Exception {
        // The buyer session and the CALL_PHONE grant are in place before the activity opens, so
        // the contact flow below runs with both.
        TestBackend.signIn(TestBackend.BUYER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ServiceDetailActivity detail = open("s1");
        assertTrue(find(detail.getWindow().getDecorView(), "企业社保公积金代缴（全国可办）") != null);

        // The confirm dialog is not there right after the click, so the test polls until a latest
        // dialog exists before pressing its positive button.
        detail.findViewById(R.id.contact_business).performClick();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick(); // 立即转接
        // Confirming starts an ACTION_DIAL intent, which needs no call permission, carrying the
        // seeded number as a tel: URI.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:17000000002", dial.getDataString());

        // The spec sheet is read right after the click with no wait, so buy opens it synchronously
        // once the detail is loaded.
        detail.findViewById(R.id.buy).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Tapping a spec fills the "selected" line, and one press of the add button brings the
        // count to 2, which is the number extra checked below.
        tap(sheet.getWindow().getDecorView(), "10人/月");
        assertTrue(find(sheet.getWindow().getDecorView(), "已选择：10人/月") != null);
        sheet.findViewById(R.id.service_number_add).performClick();
        sheet.findViewById(R.id.commit).performClick();
        // Commit starts ServiceBuyActivity with the service id, the chosen ServiceDetailPriceModel
        // as a Serializable extra and the count as an int extra.
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(ServiceBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("s1", buy.getStringExtra("id"));
        assertEquals("10人/月", ((ServiceDetailPriceModel) buy.getSerializableExtra("serviceDetailPriceModel")).getName());
        assertEquals(2, buy.getIntExtra("number", 0));
    }

    @Test
    public void buyingAsksForASpecAndForASignIn() throws Exception {
        // With no session, buy starts LoginActivity instead of opening a sheet.
        ServiceDetailActivity detail = open("s1");
        detail.findViewById(R.id.buy).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        TestBackend.signIn(TestBackend.BUYER);
        detail.findViewById(R.id.buy).performClick();
        // Committing with no spec chosen keeps the sheet open, shows the prompt inside it and
        // starts no activity, as the null next intent confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请选择规格") != null);
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aServiceForCompaniesOnlySendsABuyerWithoutACompanyToTheCompanyCheck() throws Exception {
        TestBackend.signIn(TestBackend.BUYER);
        ServiceDetailActivity detail = open("s2"); // 劳务派遣: companies only
        detail.findViewById(R.id.buy).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.getWindow().getDecorView(), "方案设计");
        sheet.findViewById(R.id.commit).performClick();
        // The check dialog becomes the latest dialog only after the commit is handled, so the wait
        // compares identity against the sheet rather than testing for null.
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != sheet);
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(find(check.getWindow().getDecorView(), "您还未认证企业") != null);
        check.findViewById(R.id.button).performClick(); // 去认证
        assertEquals(CompanyBaseInfoAuthActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSellerSeesItsOwnServiceWithoutTheBuyBar() throws Exception {
        // The merchant account owns s1, so the bottom bar holding contact and buy is GONE for it.
        TestBackend.signIn(TestBackend.MERCHANT);
        ServiceDetailActivity detail = open("s1");
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_view).getVisibility());
    }
}
