/*
 * Drives the company base-info screens end to end under Robolectric against a test backend: the
 * hub, the logo and licence image screen, the details form and the result screen. Each test starts
 * from the fresh backend and sign-in made in setUp. It then either walks from the hub to the
 * result, or opens the result screen directly on a record made by AuthFlow.company or held by the
 * merchant account. Screens are chained by passing each activity to AuthFlow.next or
 * AuthFlow.submitted to get the next one, and text filled from the backend is awaited with
 * TestBackend.waitUntil before it is asserted.
 */
package com.lorravex.union.module.auth;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.model.AuthModel;
import com.lorravex.union.module.auth.view.PreviewBlackImageActivity;
import com.lorravex.union.network.city.CityApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


import static com.lorravex.union.module.auth.AuthFlow.text;
import static com.lorravex.union.module.auth.AuthFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company base-info auth (logo and licence, recognition, details, submit), its result, resubmit and edit. */
@RunWith(RobolectricTestRunner.class)
public class CompanyBaseInfoAuthTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets a newly started backend and a buyer sign-in; the edit test signs in again
        // as the merchant on top of this.
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
        AuthFlow.startOss();
        CityApi.initJsonData();   // the address tree, as the main screen loads it at start
    }

    /**
     * Opens the details form directly with an empty AuthModel and type 0, skipping the hub and
     * image screens, so field validation can be tested on its own.
     */
    private static CompanyBaseInfoAuthModifyActivity detailsScreen() {
        AuthModel model = new AuthModel();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyBaseInfoAuthModifyActivity.class)
                .putExtra("authModel", model).putExtra("type", 0);
        return Robolectric.buildActivity(CompanyBaseInfoAuthModifyActivity.class, intent).setup().get();
    }

    @Test
    public void companyIsUploadedFilledInAndSubmittedForReview() throws Exception {
        // This buyer has no company record made in this test, and the hub keeps the real-name
        // entry hidden.
        CompanyAuthActivity hub = Robolectric.buildActivity(CompanyAuthActivity.class).setup().get();
        // page_view going GONE marks the end of the hub's load; checking visibility before that
        // would race the request.
        TestBackend.waitUntil(() -> hub.findViewById(R.id.page_view).getVisibility() == View.GONE);
        assertEquals(View.GONE, hub.findViewById(R.id.company_real_name_auth_view).getVisibility());
        hub.findViewById(R.id.company_base_info_auth_view).performClick();

        CompanyBaseInfoAuthActivity images = AuthFlow.next(hub, CompanyBaseInfoAuthActivity.class);
        AuthFlow.pickImage(images, images.findViewById(R.id.company_logo));
        // Only the licence file is kept, because its size is compared with the uploaded copy at
        // the end.
        File license = AuthFlow.pickImage(images, images.findViewById(R.id.business_license));
        images.findViewById(R.id.complete).performClick();

        CompanyBaseInfoAuthModifyActivity details = AuthFlow.next(images, CompanyBaseInfoAuthModifyActivity.class);
        // Each text field is edited by clicking its row and then calling type; the validation test
        // at the end relies on the same pairing.
        details.findViewById(R.id.name_view).performClick();
        type("杭州示例科技有限公司");
        details.findViewById(R.id.unified_social_credit_code_view).performClick();
        type("91330106MA2KX8Q72C");
        details.findViewById(R.id.company_contact_person_view).performClick();
        type("张三");
        details.findViewById(R.id.company_contact_phone_view).performClick();
        type("13900001111");
        // The area picker is found on the window's decor view, not in the form layout; its three
        // columns are tapped from options1 to options3. The result screen later shows the three
        // picks joined with no separator, e.g. 北京市 + 北京市 + 东城区.
        details.findViewById(R.id.area_view).performClick();
        View picker = details.getWindow().getDecorView();
        AuthFlow.tap(picker.findViewById(R.id.options1), "北京市");
        AuthFlow.tap(picker.findViewById(R.id.options2), "北京市");
        AuthFlow.tap(picker.findViewById(R.id.options3), "东城区");
        ((EditText) details.findViewById(R.id.address)).setText("东长安街1号");
        details.findViewById(R.id.complete).performClick();

        // The result screen's status is awaited because it is filled from the backend after the
        // screen opens.
        CompanyBaseInfoAuthResultActivity result = AuthFlow.submitted(details, CompanyBaseInfoAuthResultActivity.class);
        TestBackend.waitUntil(() -> "审核进行中".equals(text(result, R.id.access_status)));
        assertEquals("杭州示例科技有限公司", text(result, R.id.name));
        assertEquals("北京市北京市东城区", text(result, R.id.area));
        result.findViewById(R.id.business_license).performClick();
        // Clicking the licence starts PreviewBlackImageActivity. Its imageList extra holds the
        // uploaded image's address, which is downloaded to compare sizes with the picked file.
        Intent preview = shadowOf(result).getNextStartedActivity();
        assertEquals(PreviewBlackImageActivity.class.getName(), preview.getComponent().getClassName());
        // uploaded after compression
        assertTrue(AuthFlow.download(preview.getStringArrayListExtra("imageList").get(0)).length < license.length());
    }

    @Test
    public void hubShowsARejectedCompanyAndOpensItsResult() throws Exception {
        // AuthFlow.company(false) prepares a company record for this buyer that ends up rejected,
        // as the hub's description text then shows.
        AuthFlow.company(false);
        CompanyAuthActivity hub = Robolectric.buildActivity(CompanyAuthActivity.class).setup().get();
        TestBackend.waitUntil(() -> "审核未通过，请尽快修改".equals(text(hub, R.id.company_base_info_auth_desc)));
        // A rejected company record still leaves the real-name entry hidden; the real-name tests
        // call company(true) to make it visible.
        assertEquals(View.GONE, hub.findViewById(R.id.company_real_name_auth_view).getVisibility());
        hub.findViewById(R.id.company_base_info_auth_view).performClick();
        AuthFlow.next(hub, CompanyBaseInfoAuthResultActivity.class);
    }

    @Test
    public void rejectedCompanyIsResubmittedWithItsDetails() throws Exception {
        AuthFlow.company(false);
        // Opened without extras, the result screen loads the signed-in user's record by itself.
        CompanyBaseInfoAuthResultActivity result = Robolectric.buildActivity(CompanyBaseInfoAuthResultActivity.class).setup().get();
        TestBackend.waitUntil(() -> "审核拒绝".equals(text(result, R.id.access_status)));
        assertEquals("驳回原因：执照不清晰", text(result, R.id.access_reason));
        // On a rejected record the button offers resubmit; on an approved record (the edit test
        // below) it offers modify instead.
        assertEquals("重新提交", text(result, R.id.complete));
        result.findViewById(R.id.complete).performClick();

        CompanyBaseInfoAuthActivity images = AuthFlow.next(result, CompanyBaseInfoAuthActivity.class);
        // The image screen is passed straight through without new picks, so the images already on
        // file are reused.
        images.findViewById(R.id.complete).performClick();
        CompanyBaseInfoAuthModifyActivity details = AuthFlow.next(images, CompanyBaseInfoAuthModifyActivity.class);
        // The details form is prefilled from the rejected record, including the area joined from
        // its three parts.
        assertEquals("北京市北京市东城区", text(details, R.id.area));
        // the picker opens on the districts of the area on file
        details.findViewById(R.id.area_view).performClick();
        // Only the district column is tapped. The picker opens on the stored province and city, so
        // changing options3 alone gives 北京市北京市西城区.
        AuthFlow.tap(details.getWindow().getDecorView().findViewById(R.id.options3), "西城区");
        details.findViewById(R.id.complete).performClick();

        CompanyBaseInfoAuthResultActivity again = AuthFlow.submitted(details, CompanyBaseInfoAuthResultActivity.class);
        TestBackend.waitUntil(() -> "审核进行中".equals(text(again, R.id.access_status)));
        assertEquals("北京市北京市西城区", text(again, R.id.area));
        // The address, which is not edited here, comes through the resubmit unchanged.
        assertEquals("东长安街1号", text(again, R.id.address));
    }

    @Test
    public void editingAnApprovedCompanyKeepsTheApprovedOneToView() throws Exception {
        // Signing in as the merchant replaces the buyer session from setUp; this account already
        // holds an approved company.
        TestBackend.signIn(TestBackend.MERCHANT);
        CompanyBaseInfoAuthResultActivity result = Robolectric.buildActivity(CompanyBaseInfoAuthResultActivity.class).setup().get();
        TestBackend.waitUntil(() -> "审核成功".equals(text(result, R.id.access_status)));
        assertEquals("修改", text(result, R.id.complete));
        result.findViewById(R.id.complete).performClick();

        CompanyBaseInfoAuthActivity images = AuthFlow.next(result, CompanyBaseInfoAuthActivity.class);
        images.findViewById(R.id.complete).performClick();
        CompanyBaseInfoAuthModifyActivity details = AuthFlow.next(images, CompanyBaseInfoAuthModifyActivity.class);
        details.findViewById(R.id.company_contact_phone_view).performClick();
        type("13900002222");
        details.findViewById(R.id.complete).performClick();

        // The edit goes back into review, and the result screen shows the new phone.
        CompanyBaseInfoAuthResultActivity edited = AuthFlow.submitted(details, CompanyBaseInfoAuthResultActivity.class);
        TestBackend.waitUntil(() -> "审核进行中".equals(text(edited, R.id.access_status)));
        assertEquals("13900002222", text(edited, R.id.company_contact_phone));
        // The check control opens a second result screen for the approved record. That screen
        // still shows the old phone and hides commit_view, so the pending edit does not overwrite
        // the approved version.
        edited.findViewById(R.id.check).performClick();
        CompanyBaseInfoAuthResultActivity approved = AuthFlow.next(edited, CompanyBaseInfoAuthResultActivity.class);
        TestBackend.waitUntil(() -> "审核成功".equals(text(approved, R.id.access_status)));
        assertEquals("13800000002", text(approved, R.id.company_contact_phone));
        assertEquals(View.GONE, approved.findViewById(R.id.commit_view).getVisibility());
    }

    @Test
    public void creditCodeMustHaveEighteenCharactersAndPhoneBeAMobileNumber() {
        // Invalid input is refused as it is entered: a toast states the rule and the field stays
        // empty. Ten characters fall short of the 18 the credit code needs, and an 11-digit number
        // starting with 2 fails the mobile check.
        CompanyBaseInfoAuthModifyActivity details = detailsScreen();
        details.findViewById(R.id.unified_social_credit_code_view).performClick();
        type("9133010612");
        assertEquals("请填写18位纯数字或18位数字和大写英文字母组成", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(details, R.id.unified_social_credit_code));
        details.findViewById(R.id.company_contact_phone_view).performClick();
        type("23900001111");
        assertEquals("请填写11位手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(details, R.id.company_contact_phone));
    }
}
