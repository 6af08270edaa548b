package com.lorravex.union;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does what a device does when the user opens the app. Starts the stand-in backend, lets Robolectric boot
 * the Application named in the manifest, grants the permissions the manifest asks for (the user allows them when the
 * app asks), opens
 * the launcher activity and runs the main looper and the network for a while, following each screen the app opens.
 * Then it prints the screen it settled on with its visible texts and saves a picture of it to target/start.png.
 * The device's preferences are kept in target/device between starts (mvn clean is a fresh install).
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(Integer.getInteger("start.port", BackendServer.DEFAULT_PORT));
        System.setProperty("union.api.url", "http://127.0.0.1:" + backend.port() + "/");
        Application app = RuntimeEnvironment.getApplication();
        File devicePrefs = new File("target/device/shared_prefs");
        File appPrefs = new File(app.getDataDir(), "shared_prefs");
        copy(devicePrefs, appPrefs);
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);

        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (int i = 0; i < Integer.getInteger("start.seconds", 10) * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = open(next);
            } else if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            } else if (next != null) {
                System.out.println("Outside the app: " + next);
            }
            draw(screen); // a display draws the window each frame (drawable animations, e.g. Fresco's fade-in, advance)
        }

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(root);
        Bitmap picture = draw(screen);
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
        copy(appPrefs, devicePrefs);
        backend.stop();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Bitmap draw(Activity screen) {
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        return picture;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void copy(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
