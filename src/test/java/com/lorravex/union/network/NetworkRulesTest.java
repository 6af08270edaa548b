/*
 * Tests the network layer against two servers. The test backend serves the envelope test. A local
 * HttpServer built by serve records each request and returns one fixed status and body. The
 * envelope test sends LoginApi.sendSms through a Translator whose callbacks fill atomic
 * references, then waits for either one. The failure test checks that a non-2xx body reaches
 * onRequestFailure. The encryption test RSA-decrypts the hzlh-key and hzlh-iv headers with the
 * test Crypto helper and then AES-decrypts the params field back into the map that was sent.
 */
package com.lorravex.union.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorravex.union.TestBackend;
import com.lorravex.union.dto.DTO;
import com.lorravex.union.dto.UserDTO;
import com.lorravex.union.httptranslator.Translator;
import com.lorravex.union.network.login.LoginApi;
import com.lorravex.union.network.login.LoginEncryptionApi;
import com.melmemex.common.base.BaseModel;
import com.melmemex.common.base.Error;
import com.melmemex.common.network.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.Crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The rules the network layer rests on: the envelope, HTTP errors and the encrypted request. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    /**
     * Set by serve and stopped after each test; it stays null when a test uses the test backend
     * instead.
     */
    private HttpServer server;

    /** A server that records each request (method, hzlh-key, hzlh-iv, body) and gives one fixed answer. */
    private void serve(int status, String answer, AtomicReference<String[]> seen) throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Stores method, hzlh-key, hzlh-iv and the UTF-8 body in that order; each request
            // replaces the one before.
            seen.set(new String[]{exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("hzlh-key"),
                    exchange.getRequestHeaders().getFirst("hzlh-iv"),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length sent in the headers matches the bytes written, and closing the stream
            // ends the exchange.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The union.api.url property points the API base at this server. It is set after start, so
        // the bound port is known.
        System.setProperty("union.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        // The property is cleared only when this test started a server, so later tests do not
        // reach a stopped one.
        if (server != null) {
            server.stop(0);
            System.clearProperty("union.api.url");
        }
    }

    /**
     * Builds the SMS arguments; the envelope test uses operation "2" for the accepted case and "1"
     * for the refused one.
     */
    private static Map<String, String> sms(String phone, String operation) {
        Map<String, String> args = new HashMap<>();
        args.put("cellphone", phone);
        args.put("operation", operation);
        return args;
    }

    @Test
    public void envelopeStatusChoosesSuccessOrErrorWithItsCodeAndDetail() throws Exception {
        TestBackend.start();
        AtomicReference<String> success = new AtomicReference<>();
        AtomicReference<DTO> error = new AtomicReference<>();
        // Only success and error are overridden, and the atomic references let the wait lambdas
        // read what the callbacks stored.
        Translator<DTO> translator = new Translator<DTO>() {
            @Override
            public void onRequestSuccess(BaseModel model) {
                success.set("ok");
            }

            @Override
            public void onRequestError(DTO dto) {
                error.set(dto);
            }
        };
        LoginApi.sendSms(sms("13800000001", "2"), translator);
        TestBackend.waitUntil(() -> success.get() != null || error.get() != null);
        assertEquals("ok", success.get());
        assertNull(error.get());

        // success is reset so the second wait cannot pass on the first answer; error is still null
        // at this point.
        success.set(null);
        // registering a phone that already has an account is refused with status 0
        LoginApi.sendSms(sms("13800000001", "1"), translator);
        TestBackend.waitUntil(() -> success.get() != null || error.get() != null);
        assertNull(success.get());
        // The error callback gets a DTO whose data carries the envelope's code and detail.
        assertNotNull(error.get().getData().getCode());
        assertNotNull(error.get().getData().getDetail());
    }

    @Test
    public void httpErrorBodyReachesOnRequestFailureWithItsDetail() throws Exception {
        // A 401 with an errors array, whose first detail should become the Error's detail.
        serve(401, "{\"errors\":[{\"detail\":\"请先登录\"}]}", new AtomicReference<>());
        AtomicReference<Error> failure = new AtomicReference<>();
        LoginApi.sendSms(sms("13800000001", "2"), new Translator<DTO>() {
            @Override
            public void onRequestFailure(Error e) {
                failure.set(e);
            }
        });
        TestBackend.waitUntil(() -> failure.get() != null);
        assertEquals("请先登录", failure.get().getDetail());
    }

    @Test
    public void encryptedRequestDecryptsBackToTheOriginalBody() throws Exception {
        AtomicReference<String[]> seen = new AtomicReference<>();
        // A status 1 envelope with empty data is enough for signIn to be handled as success.
        serve(200, "{\"status\":1,\"msg\":\"\",\"data\":{}}", seen);
        Map<String, String> args = new HashMap<>();
        args.put("cellphone", "13800000001");
        args.put("type", "MA");
        args.put("password", "abc12345");
        // A plain HttpHandler is enough here because only the outgoing request is checked.
        LoginEncryptionApi.signIn(args, new HttpHandler<UserDTO>());
        TestBackend.waitUntil(() -> seen.get() != null);

        String[] request = seen.get();
        assertEquals("POST", request[0]);
        String key = Crypto.rsaDecrypt(request[1]);
        String iv = Crypto.rsaDecrypt(request[2]);
        // The recovered key has to be 16 characters long, the length of an AES-128 key written one
        // byte per character.
        assertEquals(16, key.length());
        Map<String, String> body = new Gson().fromJson(request[3], new TypeToken<Map<String, String>>() {
        }.getType());
        // params holds the AES ciphertext of the whole argument map as JSON. Decrypting it with
        // the recovered key and iv must give back exactly the three entries sent.
        Map<String, String> decrypted = new Gson().fromJson(Crypto.aesDecrypt(body.get("params"), key, iv),
                new TypeToken<Map<String, String>>() {
                }.getType());
        assertEquals(args, decrypted);
    }
}
