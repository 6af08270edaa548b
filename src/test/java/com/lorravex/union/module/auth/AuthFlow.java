package com.lorravex.union.module.auth;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.idl.face.platform.baidu.ui.camera.CameraActivity;
import com.lorravex.union.R;
import com.lorravex.union.Screen;
import com.lorravex.union.TestBackend;
import com.lorravex.union.httptranslator.AuthTranslator;
import com.lorravex.union.httptranslator.OssTranslator;
import com.lorravex.union.model.AuthModel;
import com.lorravex.union.model.OSSModel;
import com.lorravex.union.network.auth.AuthApi;
import com.lorravex.union.network.oss.OssApi;
import com.lorravex.union.sp.DataPref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's side of the auth screens: photos taken or picked and uploaded, dialogs answered, screens followed. */
final class AuthFlow {

    private AuthFlow() {
    }

    /** What the splash and the main screen do at start: fetch the OSS setting and set up the upload client. */
    static void startOss() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        OssApi.ossResponse(new OssTranslator() {
            @Override
            public void onRequestSuccess(OSSModel data) {
                DataPref.save(data);
                done.set(true);
            }
        });
        TestBackend.waitUntil(done::get);
        OSSModel oss = DataPref.readOssModel();
        OssApi.getInstance().init(oss.getAccessid(), oss.getSignature(), oss.getHost());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A base-info record of the buyer, submitted through the app's Api and approved or refused by the back office. */
    static void company(boolean approve) throws Exception {
        Map<String, Object> body = new HashMap<>();
        Map<String, String> logo = new HashMap<>();
        logo.put("identify", "logo.png");
        Map<String, String> license = new HashMap<>();
        license.put("identify", "license.png");
        body.put("logo", logo);
        body.put("businessLicense", license);
        body.put("name", "杭州示例科技有限公司");
        body.put("unifiedSocialCreditCode", "91330106MA2KX8Q72C");
        body.put("contactsName", "张三");
        body.put("contactsCellphone", "13900001111");
        body.put("contactsArea", "北京市,北京市,东城区");
        body.put("contactsAddress", "东长安街1号");
        add(t -> AuthApi.enterprisesAdd(body, t));
        review("enterprise", TestBackend.BUYER, approve, "执照不清晰");
    }

    /** Sends a record through an AuthApi call, e.g. t -> AuthApi.enterprisesAdd(body, t); waits for the record answered. */
    static void add(Consumer<AuthTranslator> request) throws Exception {
        AtomicReference<AuthModel> added = new AtomicReference<>();
        request.accept(new AuthTranslator() {
            @Override
            public void onRequestSuccess(AuthModel model) {
                added.set(model);
            }
        });
        TestBackend.waitUntil(() -> added.get() != null);
    }

    /** The back office approves or refuses the phone's record of the kind (README), with the reason. */
    static void review(String kind, String phone, boolean approve, String reason) throws Exception {
        TestBackend.admin("admin/review", "{\"kind\":\"" + kind + "\",\"phone\":\"" + phone
                + "\",\"approve\":" + approve + ",\"reason\":\"" + reason + "\"}");
    }

    /** Taps an ID-card slot; the camera (stand-in) takes the card; waits until the upload's spinner is gone. */
    static void takeIdCard(Activity screen, View slot) throws Exception {
        slot.performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        Activity taken = Robolectric.buildActivity(CameraActivity.class, camera).create().get();
        answer(screen, camera, shadowOf(taken).getResultCode(), shadowOf(taken).getResultIntent());
    }

    /**
     * Taps an image slot and picks a photo (a noisy 800 x 600 PNG of about 1.4 MB) in the system picker that the
     * Matisse stand-in opens; waits for the upload. Returns the picked file.
     */
    static File pickImage(Activity screen, View slot) throws Exception {
        slot.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        BufferedImage photo = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 800; x++) {
                photo.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        File picture = new File(screen.getCacheDir(), "picked" + System.nanoTime() + ".png");
        ImageIO.write(photo, "png", picture);
        answer(screen, picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return picture;
    }

    private static void answer(Activity screen, Intent request, int code, Intent data) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(screen).receiveResult(request, code, data);
        // compression, then the upload under a spinner that goes when OSS reports back
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Types into the open EditTextDialog and taps its button. */
    static void type(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.findViewById(R.id.positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a view of the latest dialog (the tip of a message dialog, the title of a JumpDialog). */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null || !dialog.isShowing() ? null : view.getText().toString();
    }

    /** Waits for the screen the current one opens (after a network answer) and opens it. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        TestBackend.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** After a submit: the "提交成功" dialog, 3 s later the flow's screens closed and the result screen opened once. */
    static <T extends Activity> T submitted(Activity form, Class<T> result) throws Exception {
        TestBackend.waitUntil(() -> "提交成功".equals(dialogText(R.id.title)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(form.isFinishing());
        T opened = next(form, result);
        assertNull(shadowOf(form).getNextStartedActivity());
        return opened;
    }

    /** The text of a TextView of a screen. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the row or tag showing the text (lists are laid out first), e.g. a place in the address picker. */
    static void tap(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Screen.tap(root, text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a shown view under root shows the text (lists are laid out first). */
    static boolean shows(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return Screen.shows(root, text);
    }

    /** The bytes of an uploaded object as the stand-in's OSS bucket serves it back; null when it has none. */
    static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getResponseCode() == 200 ? connection.getInputStream() : null) {
            return in == null ? null : in.readAllBytes();
        } finally {
            connection.disconnect();
        }
    }
}
