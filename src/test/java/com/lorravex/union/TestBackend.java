package com.lorravex.union;

import android.os.Looper;

import com.lorravex.union.httptranslator.UserTranslator;
import com.lorravex.union.model.UserModel;
import com.lorravex.union.network.Http;
import com.lorravex.union.network.login.LoginApi;
import com.lorravex.union.network.login.LoginEncryptionApi;
import com.lorravex.union.utils.UserUtils;

import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend for tests: a fresh one (seed state) on a free port for each test, with the app's base-URL
 * setting pointed at it and nobody signed in (the app keeps the user in memory across tests); signing in as the app
 * does and reading the member's record; the back office's calls; and running the main looper until an
 * asynchronous answer has arrived.
 */
public final class TestBackend {

    /** The seed accounts (README). */
    public static final String BUYER = "13800000001";
    public static final String MERCHANT = "13800000002";
    public static final String PASSWORD = "abc12345";

    private static BackendServer server;

    public static synchronized BackendServer start() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = BackendServer.start(0);
        System.setProperty("union.api.url", "http://127.0.0.1:" + server.port() + "/");
        UserUtils.clear();
        return server;
    }

    /** Idles the main looper (where Retrofit delivers) until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            Thread.sleep(20);
            looper.idle();
        }
    }

    /** Signs in with the password as LoginActivity does: the user and its jwt saved, then the member record. */
    public static void signIn(String phone) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", phone);
        params.put("password", PASSWORD);
        params.put("type", "MA");
        params.put("equipmentType", "3");
        AtomicBoolean done = new AtomicBoolean();
        LoginEncryptionApi.signIn(params, new UserTranslator() {
            @Override
            public void onRequestSuccess(UserModel userModel) {
                UserUtils.saveUser(userModel);
                Http.setJwtRetrofit(UserUtils.getJwt());
                LoginApi.getMemberInfo(new UserTranslator() {
                    @Override
                    public void onRequestSuccess(UserModel member) {
                        UserUtils.saveUser(member);
                        done.set(true);
                    }
                });
            }
        });
        waitUntil(done::get);
    }

    /** The signed-in member's record as the backend now has it, read through the app's Api. */
    public static UserModel member() throws InterruptedException {
        AtomicReference<UserModel> got = new AtomicReference<>();
        LoginApi.getMemberInfo(new UserTranslator() {
            @Override
            public void onRequestSuccess(UserModel model) {
                got.set(model);
            }
        });
        waitUntil(() -> got.get() != null);
        return got.get();
    }

    /** A back-office or payment-provider call of the stand-in (README), e.g. admin("admin/pay", "{\"orderId\":\"1\"}"). */
    public static String admin(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Http.getUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The last SMS code the backend "sent" to the phone. */
    public static String smsCode(String phone) {
        return BackendServer.lastSmsCode(phone);
    }
}
