/*
 * Edits the signed-in buyer's profile through the rows and dialogs of PersonalInfoActivity, then
 * checks each change on the backend via member() and on screen. saved polls member() until a
 * condition holds, because every save is a request answered asynchronously. The avatar test drives
 * the picker chain by hand. It feeds a generated PNG back as the GET_CONTENT result, builds the
 * crop activity from the started intent and returns its result. Finally it downloads the uploaded
 * file from the OSS URL to check that it is square.
 */
package com.lorravex.union.module.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorravex.union.R;
import com.lorravex.union.Screen;
import com.lorravex.union.TestBackend;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.module.AppStartActivity;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.oss.OssApi;
import com.lorravex.union.sp.DataPref;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.function.Predicate;

import static com.lorravex.union.TestBackend.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit the personal info (nickname, gender, birthday, intro) and the avatar (picked, cropped, uploaded). */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /**
     * Built in setUp after the buyer has signed in, so it shows that user's profile.
     */
    private PersonalInfoActivity info;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(TestBackend.BUYER);
        info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
    }

    private static void saved(Predicate<UserModel> condition) throws InterruptedException {
        // waitUntil's condition cannot throw the checked InterruptedException that member()
        // declares, so it is rethrown unchecked as an AssertionError.
        TestBackend.waitUntil(() -> {
            try {
                return condition.test(member());
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    private String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /** Taps the row, types into its dialog and confirms. */
    private Dialog edit(int row, String text) {
        // Works for rows whose dialog holds an edit_text and a positive_btn; the dialog is
        // returned so a test can check that it stayed open.
        info.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.findViewById(R.id.positive_btn).performClick();
        return dialog;
    }

    @Test
    public void editedFieldsAreSavedAndShown() throws Exception {
        edit(R.id.nick_name_view, "北北");
        saved(m -> "北北".equals(m.getNickName()));

        info.findViewById(R.id.gender_view).performClick();
        Dialog gender = ShadowDialog.getLatestDialog();
        gender.findViewById(R.id.female).performClick();
        gender.findViewById(R.id.positive_btn).performClick();
        // Female is stored as "1"; the screen later shows it as the female label.
        saved(m -> "1".equals(m.getGender()));

        info.findViewById(R.id.birthday_view).performClick();
        // The pickers come in year, month, day order; 1990, 3 and 9 are saved as 1990-03-09, with
        // month and day padded to two digits.
        List<NumberPicker> wheels = Screen.all(info.getWindow().getDecorView(), NumberPicker.class);
        wheels.get(0).setValue(1990);
        wheels.get(1).setValue(3);
        wheels.get(2).setValue(9);
        Screen.last(info.getWindow().getDecorView(), "完成").performClick();
        saved(m -> "1990-03-09".equals(m.getBirthday()));

        edit(R.id.about_view, "专注财税服务");
        saved(m -> "专注财税服务".equals(m.getBriefIntroduction()));

        // The screen shows all four saved values at once, so no edit overwrote another.
        assertEquals("北北", text(R.id.nick_name));
        assertEquals("女", text(R.id.gender));
        assertEquals("1990-03-09", text(R.id.birthday));
        assertEquals("专注财税服务", text(R.id.about));
    }

    @Test
    public void aOneCharacterNicknameIsRefused() throws Exception {
        // One character is below the 2-to-20 range. The dialog stays open, a toast explains the
        // rule, and the nickname is unchanged both on screen and on the backend.
        Dialog dialog = edit(R.id.nick_name_view, "北");
        assertTrue(dialog.isShowing());
        assertEquals("请填写2-20位字符的昵称", ShadowToast.getTextOfLatestToast());
        assertEquals("张小北", text(R.id.nick_name));
        assertEquals("张小北", member().getNickName());
    }

    @Test
    public void pickedAvatarIsCroppedSquareAndUploaded() throws Exception {
        // the start fetched the OSS settings and the main screen set the client up with them
        Robolectric.buildActivity(AppStartActivity.class).setup();
        // The stored OSS settings appear only after AppStartActivity's request returns, so the
        // wait must come before they are read.
        TestBackend.waitUntil(() -> DataPref.readOssModel() != null);
        OssApi.getInstance().init(DataPref.readOssModel().getAccessid(), DataPref.readOssModel().getSignature(),
                DataPref.readOssModel().getHost());
        // With these permissions already granted, the header tap goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        info.findViewById(R.id.header_image).performClick();
        // The picker was started for a result; its intent serves as the request when the result is
        // delivered back.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(info.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300 by 200 image, so a square upload can only come from the crop step.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with the file's URI as data stands for the user picking the photo.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Handling the picked photo starts the crop screen for a result, and its intent is reused
        // when the crop result is returned.
        Intent toCrop = shadowOf(info).getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, toCrop).setup().get();
        Screen.last(crop.getWindow().getDecorView(), "完成").performClick();
        // The crop screen's own result code and intent are passed back, just as the framework
        // would deliver them.
        shadowOf(info).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The avatar path is non-empty once the upload has finished and the profile has been
        // saved.
        saved(m -> !m.getAvatar().isEmpty());
        // The stored avatar is a path appended to the OSS base URL; the decoded image's width must
        // equal its height.
        try (InputStream in = new URL(Http.getOSSUrl() + member().getAvatar()).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(uploaded.getWidth(), uploaded.getHeight());
        }
    }
}
