/*
 * Drives personal real-name auth under Robolectric: photographing the card, confirming name and
 * number, submitting and reading the result. It also covers a failed upload, resubmission after a
 * rejection and the confirm form's input rules. record reads the buyer's record back through
 * AuthApi to check what the backend holds, and confirmScreen opens the confirm form directly on a
 * UserModel for the validation tests. Screens are chained through AuthFlow.next and
 * AuthFlow.submitted, and text filled from the backend is awaited before it is asserted.
 */
package com.lorravex.union.module.auth;

import android.app.Activity;
import android.content.Intent;

import com.baidu.idl.face.platform.baidu.ui.camera.CameraActivity;
import com.lorravex.union.R;
import com.lorravex.union.TestBackend;
import com.lorravex.union.httptranslator.AuthListTranslator;
import com.lorravex.union.model.AuthModel;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.module.auth.view.PreviewBlackImageActivity;
import com.lorravex.union.network.auth.AuthApi;
import com.lorravex.union.network.oss.OssApi;
import com.melmemex.common.widget.dialog.MYProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static com.lorravex.union.module.auth.AuthFlow.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal real-name auth (ID card photos, recognition, confirm, submit) and its resubmission. */
@RunWith(RobolectricTestRunner.class)
public class PersonalAuthTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
        AuthFlow.startOss();
    }

    /** The signed-in member's real-name record, read through the app's Api. */
    private static AuthModel record() throws Exception {
        // The callback delivers the list outside the test's flow, so an AtomicReference carries it
        // back and waitUntil polls until it is set. Only the first element is returned, and get(0)
        // throws if the list is empty.
        AtomicReference<List<AuthModel>> list = new AtomicReference<>();
        AuthApi.naturalPersons(new AuthListTranslator() {
            @Override
            public void onRequestSuccess(List<AuthModel> data) {
                list.set(data);
            }
        });
        TestBackend.waitUntil(() -> list.get() != null);
        return list.get().get(0);
    }

    /**
     * Opens the confirm form as if recognition had produced the given name and number, with fixed
     * photo names so only the text fields vary.
     */
    private static PersonalAuthModifyActivity confirmScreen(String realName, String cardId) {
        UserModel user = new UserModel();
        user.setRealName(realName);
        user.setCardId(cardId);
        user.setPositivePhoto("front.png");
        user.setReversePhoto("back.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalAuthModifyActivity.class)
                .putExtra("userModel", user).putExtra("type", 0);
        return Robolectric.buildActivity(PersonalAuthModifyActivity.class, intent).setup().get();
    }

    @Test
    public void photographedCardIsUploadedConfirmedAndSubmittedForReview() throws Exception {
        PersonalAuthActivity photos = Robolectric.buildActivity(PersonalAuthActivity.class).setup().get();
        // Both card sides are taken through the camera route before complete is clicked.
        AuthFlow.takeIdCard(photos, photos.findViewById(R.id.id_card_front));
        AuthFlow.takeIdCard(photos, photos.findViewById(R.id.id_card_behind));
        photos.findViewById(R.id.complete).performClick();

        PersonalAuthModifyActivity confirm = AuthFlow.next(photos, PersonalAuthModifyActivity.class);
        confirm.findViewById(R.id.name_view).performClick();
        AuthFlow.type("张三");
        confirm.findViewById(R.id.id_card_view).performClick();
        AuthFlow.type("11010119900307001X");
        // Every submit in this file ticks agree before clicking complete.
        confirm.findViewById(R.id.agree).performClick();
        confirm.findViewById(R.id.complete).performClick();

        PersonalAuthResultActivity result = AuthFlow.submitted(confirm, PersonalAuthResultActivity.class);
        TestBackend.waitUntil(() -> "审核进行中".equals(text(result, R.id.access_status)));
        assertEquals("张三", text(result, R.id.name));
        assertEquals("11010119900307001X", text(result, R.id.id_card));
        // the photo on the result screen previews the picture uploaded to OSS
        result.findViewById(R.id.id_card_front).performClick();
        Intent preview = shadowOf(result).getNextStartedActivity();
        assertEquals(PreviewBlackImageActivity.class.getName(), preview.getComponent().getClassName());
        assertNotNull(AuthFlow.download(preview.getStringArrayListExtra("imageList").get(0)));
    }

    @Test
    public void aFailedUploadIsSaidAndKeepsSubmitOff() throws Exception {
        // Binding port 0 and closing the socket yields a free port with nothing listening on it,
        // so uploads to the OSS endpoint set below fail to connect.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        OssApi.getInstance().init("id", "secret", "http://localhost:" + closed);
        PersonalAuthActivity photos = Robolectric.buildActivity(PersonalAuthActivity.class).setup().get();
        photos.findViewById(R.id.id_card_front).performClick();
        Intent camera = shadowOf(photos).getNextStartedActivity();
        // The camera activity is built from the intent the app started, and its result is fed back
        // to the photo screen by hand, standing in for a camera round trip.
        Activity taken = Robolectric.buildActivity(CameraActivity.class, camera).create().get();
        shadowOf(photos).receiveResult(camera, shadowOf(taken).getResultCode(), shadowOf(taken).getResultIntent());

        TestBackend.waitUntil(() -> "图片上传失败，请重新上传".equals(AuthFlow.dialogText(R.id.tip)));
        // After the failure no progress dialog is left showing and complete stays disabled, so the
        // user cannot go on with a missing photo.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MYProgressDialog && d.isShowing()));
        assertFalse(photos.findViewById(R.id.complete).isEnabled());
    }

    @Test
    public void rejectedRecordIsResubmittedFromTheResultScreen() throws Exception {
        Map<String, Object> body = new HashMap<>();
        Map<String, String> front = new HashMap<>();
        front.put("identify", "front.png");
        Map<String, String> back = new HashMap<>();
        back.put("identify", "back.png");
        body.put("positivePhoto", front);
        body.put("reversePhoto", back);
        body.put("realName", "王五");
        body.put("cardId", "110101199003070012");
        // Seeds a record for the buyer through the app's Api, then has it rejected with a reason.
        AuthFlow.add(t -> AuthApi.naturalPersonsAdd(body, t));
        AuthFlow.review("naturalPerson", TestBackend.BUYER, false, "照片模糊");

        PersonalAuthResultActivity result = Robolectric.buildActivity(PersonalAuthResultActivity.class).setup().get();
        TestBackend.waitUntil(() -> "审核拒绝".equals(text(result, R.id.access_status)));
        assertEquals("照片模糊", text(result, R.id.access_reason));
        result.findViewById(R.id.complete).performClick();

        PersonalAuthActivity photos = AuthFlow.next(result, PersonalAuthActivity.class);
        // With both photos on file from the rejected record, complete is enabled straight away.
        assertTrue(photos.findViewById(R.id.complete).isEnabled());
        photos.findViewById(R.id.complete).performClick();
        PersonalAuthModifyActivity confirm = AuthFlow.next(photos, PersonalAuthModifyActivity.class);
        assertEquals("王五", text(confirm, R.id.name));
        confirm.findViewById(R.id.agree).performClick();
        confirm.findViewById(R.id.complete).performClick();

        AuthFlow.submitted(confirm, PersonalAuthResultActivity.class);
        // Reads the stored status back; "0" is what the backend holds right after a submit, here
        // and in the service tests.
        assertEquals("0", record().getApplyStatus());
    }

    @Test
    public void idNumberMustBeACardNumberOfEighteenOrFifteenDigits() {
        // An empty card number lets the number field start blank.
        PersonalAuthModifyActivity confirm = confirmScreen("张三", "");
        confirm.findViewById(R.id.id_card_view).performClick();
        AuthFlow.type("110101199013070012");   // month 13
        assertEquals("身份证格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // A refused number leaves the field empty, so the 15-digit number below is typed into a
        // blank field.
        assertEquals("", text(confirm, R.id.id_card));
        AuthFlow.type("110101900307001");      // an old 15-digit card
        assertEquals("110101900307001", text(confirm, R.id.id_card));
    }

    @Test
    public void nameMustBeChinese() {
        // Both fields start blank, so any text in the name afterwards would have come from type.
        PersonalAuthModifyActivity confirm = confirmScreen("", "");
        confirm.findViewById(R.id.name_view).performClick();
        AuthFlow.type("Zhang San");
        assertEquals("姓名格式错误，应为2-10位汉字", ShadowToast.getTextOfLatestToast());
        // nor is a "w" among Chinese characters
        AuthFlow.type("张w");
        // Two toasts in all: the mixed input is refused just like the Latin one, and the field
        // keeps neither.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("", text(confirm, R.id.name));
    }

    @Test
    public void refusedSubmitShowsTheBackendsReason() throws Exception {
        // recognition found no number on the card and the user did not type one
        PersonalAuthModifyActivity confirm = confirmScreen("张三", "");
        // The form does not stop the empty number. The dialog text differs from the form's own
        // toast and comes from the backend's refusal, and no next screen is started.
        confirm.findViewById(R.id.agree).performClick();
        confirm.findViewById(R.id.complete).performClick();
        TestBackend.waitUntil(() -> "身份证号格式错误".equals(AuthFlow.dialogText(R.id.tip)));
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
    }
}
