package com.lorravex.union;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the stand-in backend once, on a free port, and points the app's base-URL setting at it; runs the main
 * looper until an asynchronous answer has arrived.
 */
public final class TestBackend {

    private static BackendServer server;

    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("union.api.url", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /** Idles the main looper (where Retrofit delivers) until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = org.robolectric.Shadows.shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            Thread.sleep(20);
            looper.idle();
        }
    }
}
