/*
 * Drives company real-name auth under Robolectric through the hub entry, the photo screen, the
 * confirm form and the result screen, for both a legal representative and an agent. Tests either
 * walk from the hub after AuthFlow.company(true) makes the entry visible, seed a record through
 * AuthApi and have it reviewed, or open the merchant's approved record. The choice made on the
 * photo screen decides the name label on the confirm form and the identity shown on the result.
 * Choosing the agent requires a power-of-attorney image before complete can proceed.
 */
package com.lorravex.union.module.auth;

import android.content.Intent;
import android.view.View;

import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.module.auth.view.PreviewBlackImageActivity;
import com.lorravex.union.network.auth.AuthApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static com.lorravex.union.module.auth.AuthFlow.text;
import static com.lorravex.union.module.auth.AuthFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company real-name auth (legal representative or agent: card photos, hand-held photo, power of attorney). */
@RunWith(RobolectricTestRunner.class)
public class CompanyRealNameAuthTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts on a fresh backend as the buyer, with OSS started for the image
        // uploads.
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
        AuthFlow.startOss();
    }

    /**
     * Builds the image object the add request takes: a map whose identify key holds the stored
     * file name.
     */
    private static Map<String, String> image(String key) {
        Map<String, String> image = new HashMap<>();
        image.put("identify", key);
        return image;
    }

    @Test
    public void agentUploadsCardHandHeldPhotoAndAttorneyAndSubmits() throws Exception {
        // company(true) prepares a company for this buyer under which the hub shows the real-name
        // entry; the entry's visibility is awaited below.
        AuthFlow.company(true);
        CompanyAuthActivity hub = Robolectric.buildActivity(CompanyAuthActivity.class).setup().get();
        TestBackend.waitUntil(() -> hub.findViewById(R.id.company_real_name_auth_view).getVisibility() == View.VISIBLE);
        hub.findViewById(R.id.company_real_name_auth_view).performClick();

        CompanyRealNameAuthActivity photos = AuthFlow.next(hub, CompanyRealNameAuthActivity.class);
        // Clicking consigner switches the photo screen to the agent case, which brings in the
        // power-of-attorney slot; the confirm labels later follow this choice.
        photos.findViewById(R.id.consigner).performClick();
        // The two card sides go through takeIdCard, while the hand-held photo and the attorney
        // image are picked with pickImage.
        AuthFlow.takeIdCard(photos, photos.findViewById(R.id.id_card_front));
        AuthFlow.takeIdCard(photos, photos.findViewById(R.id.id_card_behind));
        AuthFlow.pickImage(photos, photos.findViewById(R.id.hand_id_card));
        AuthFlow.pickImage(photos, photos.findViewById(R.id.power_attorney));
        photos.findViewById(R.id.complete).performClick();

        CompanyRealNameAuthModifyActivity confirm = AuthFlow.next(photos, CompanyRealNameAuthModifyActivity.class);
        // The agent-name label shows that the consigner choice carried over from the photo screen.
        assertEquals("委托人姓名", text(confirm, R.id.name_text));
        confirm.findViewById(R.id.name_view).performClick();
        type("赵六");
        confirm.findViewById(R.id.id_card_view).performClick();
        type("110101199003070012");
        confirm.findViewById(R.id.complete).performClick();

        CompanyRealNameAuthResultActivity result = AuthFlow.submitted(confirm, CompanyRealNameAuthResultActivity.class);
        TestBackend.waitUntil(() -> "审核进行中".equals(text(result, R.id.access_status)));
        assertEquals("赵六", text(result, R.id.name));
        assertEquals("委托人", text(result, R.id.identity));
        result.findViewById(R.id.power_attorney).performClick();
        Intent preview = shadowOf(result).getNextStartedActivity();
        assertEquals(PreviewBlackImageActivity.class.getName(), preview.getComponent().getClassName());
        assertNotNull(AuthFlow.download(preview.getStringArrayListExtra("imageList").get(0)));
    }

    @Test
    public void rejectedRecordIsResubmittedFromTheResultScreen() throws Exception {
        AuthFlow.company(true);
        Map<String, Object> body = new HashMap<>();
        // Type 1 makes the seeded record a legal-representative one; the result screen shows it as
        // 法人 and the confirm form labels the name as 法人姓名.
        body.put("type", 1);
        body.put("name", "钱七");
        body.put("cardId", "110101199003070012");
        body.put("positivePhoto", image("front.png"));
        body.put("reversePhoto", image("back.png"));
        body.put("handheldPhoto", image("hand.png"));
        // The record is added through the app's own Api and then rejected with a reason, giving
        // the result screen a record to load.
        AuthFlow.add(t -> AuthApi.enterpriseAuthenticationsAdd(body, t));
        AuthFlow.review("enterpriseAuthentication", TestBackend.BUYER, false, "手持照片不清晰");

        CompanyRealNameAuthResultActivity result = Robolectric.buildActivity(CompanyRealNameAuthResultActivity.class).setup().get();
        TestBackend.waitUntil(() -> "审核拒绝".equals(text(result, R.id.access_status)));
        // The reject reason passed to review is shown verbatim on the result screen.
        assertEquals("手持照片不清晰", text(result, R.id.access_reason));
        assertEquals("法人", text(result, R.id.identity));
        result.findViewById(R.id.complete).performClick();

        CompanyRealNameAuthActivity photos = AuthFlow.next(result, CompanyRealNameAuthActivity.class);
        // The photos on file from the rejected record are reused without new picks.
        photos.findViewById(R.id.complete).performClick();
        CompanyRealNameAuthModifyActivity confirm = AuthFlow.next(photos, CompanyRealNameAuthModifyActivity.class);
        assertEquals("法人姓名", text(confirm, R.id.name_text));
        // The confirm form is prefilled with the seeded name.
        assertEquals("钱七", text(confirm, R.id.name));
        confirm.findViewById(R.id.complete).performClick();

        CompanyRealNameAuthResultActivity again = AuthFlow.submitted(confirm, CompanyRealNameAuthResultActivity.class);
        TestBackend.waitUntil(() -> "审核进行中".equals(text(again, R.id.access_status)));
    }

    @Test
    public void switchingTheApprovedLegalRepresentativeToAnAgentNeedsThePowerOfAttorney() throws Exception {
        TestBackend.signIn(TestBackend.MERCHANT);
        CompanyRealNameAuthResultActivity result = Robolectric.buildActivity(CompanyRealNameAuthResultActivity.class).setup().get();
        TestBackend.waitUntil(() -> "审核成功".equals(text(result, R.id.access_status)));
        assertEquals("修改", text(result, R.id.complete));
        result.findViewById(R.id.complete).performClick();

        CompanyRealNameAuthActivity photos = AuthFlow.next(result, CompanyRealNameAuthActivity.class);
        // With the approved photos on file, complete is enabled at once. Switching to agent
        // disables it and removes its click listener until the attorney image is picked, so a
        // click in between would do nothing.
        assertTrue(photos.findViewById(R.id.complete).isEnabled());
        photos.findViewById(R.id.consigner).performClick();
        assertFalse(photos.findViewById(R.id.complete).isEnabled());
        assertFalse(photos.findViewById(R.id.complete).hasOnClickListeners());
        AuthFlow.pickImage(photos, photos.findViewById(R.id.power_attorney));
        photos.findViewById(R.id.complete).performClick();

        CompanyRealNameAuthModifyActivity confirm = AuthFlow.next(photos, CompanyRealNameAuthModifyActivity.class);
        assertEquals("委托人姓名", text(confirm, R.id.name_text));
        // The name is left as it is; only the identity changes in this edit.
        confirm.findViewById(R.id.complete).performClick();
        CompanyRealNameAuthResultActivity edited = AuthFlow.submitted(confirm, CompanyRealNameAuthResultActivity.class);
        TestBackend.waitUntil(() -> "审核进行中".equals(text(edited, R.id.access_status)));
        assertEquals("委托人", text(edited, R.id.identity));
        // The pending edit of an approved record shows check_view.
        assertEquals(View.VISIBLE, edited.findViewById(R.id.check_view).getVisibility());
    }
}
