// Stand-in for the app's API server: HTTP server on 127.0.0.1 (com.sun.net.httpserver), request plumbing
// (query, JSON body, the hzlh-key/hzlh-iv encrypted bodies, jwt-token), the route table, the OSS bucket,
// share pages and the back-office calls. Start: BackendServer.main([port]) or BackendServer.start(port).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static backend.Store.o;

public final class BackendServer {

    public static final int DEFAULT_PORT = 8360;

    /** One request as the handlers see it. */
    static final class Req {
        final List<String> params = new ArrayList<>();
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        String baseUrl;
        JsonObject claims;
        JsonObject member;

        String p(int i) {
            return params.get(i);
        }

        String q(String key) {
            return query.getOrDefault(key, "");
        }

        String b(String key) {
            return Store.s(body, key);
        }

        /** The signed-in member; answers HTTP 401 without a valid jwt-token. */
        JsonObject me() {
            if (member == null) {
                throw Store.Fail.http(401, "请先登录");
            }
            return member;
        }
    }

    interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }

        boolean matches(List<String> path, List<String> params) {
            if (path.size() != segments.length) return false;
            List<String> found = new ArrayList<>();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].startsWith("{")) {
                    found.add(path.get(i));
                } else if (!segments[i].equals(path.get(i))) {
                    return false;
                }
            }
            params.addAll(found);
            return true;
        }
    }

    private final Store store = new Store();
    private final Blobs blobs = new Blobs();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        routes();
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Union stand-in backend listening on http://127.0.0.1:" + backend.port() + "/");
        Thread.currentThread().join();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free port) with fresh state from the seed. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code "sent" to a phone by any server in this process, or null. */
    public static String lastSmsCode(String phone) {
        return Store.LAST_CODES.get(phone);
    }

    private void get(String pattern, Handler h) {
        routes.add(new Route("GET", pattern, h));
    }

    private void post(String pattern, Handler h) {
        routes.add(new Route("POST", pattern, h));
    }

    private void routes() {
        Store st = store;
        // accounts
        post("api/notifies/sendSms", st::sendSms);
        post("api/signIn", st::signIn);
        post("api/signUpCaptcha", st::signUpCaptcha);
        post("api/signUp", st::signUp);
        post("api/registerSetPassword", st::registerSetPassword);
        post("api/resetPassword", st::resetPassword);
        post("api/updatePassword", st::updatePassword);
        post("api/captchaUpdatePassword", st::captchaUpdatePassword);
        get("api/members", st::memberInfo);
        post("api/members/editPushIdentity", st::editPushIdentity);
        post("api/members/{id}/edit", st::editMember);
        post("api/unBindCellphone", st::unBindCellphone);
        post("api/updateCellphone", st::updateCellphone);
        get("api/memberAccount/index", st::memberAccount);
        post("api/alias/{alias}/delete", st::deleteAlias);
        get("api/tags", st::tags);
        post("api/signUpTag", st::signUpTag);
        // delivery addresses
        get("api/deliveryAddress", st::addresses);
        post("api/deliveryAddress/add", st::addressAdd);
        post("api/deliveryAddress/{id}/edit", st::addressEdit);
        post("api/deliveryAddress/{id}/delete", st::addressDelete);
        post("api/deliveryAddress/{id}/setDefault", st::addressSetDefault);
        // home, services, policies
        get("api/index", st::homeIndex);
        get("api/service/index", st::serviceIndex);
        get("api/policyHome", st::policyHome);
        get("api/servicesMall", st::servicesMall);
        get("api/servicesMall/{id}", st::serviceDetail);
        get("api/getVirtualCellphone", st::virtualCellphone);
        get("api/policies", st::policies);
        get("api/policies/{id}", st::policyDetail);
        get("api/policyInterpretations", st::policyInterpretations);
        // authentication records
        post("api/pictureRecognitions/idCard", st::ocrIdCard);
        post("api/pictureRecognitions/businessLicense", st::ocrLicense);
        get("api/naturalPersons", st::persons);
        post("api/naturalPersons/add", st::personAdd);
        post("api/naturalPersons/{id}/edit", st::personEdit);
        get("api/enterprises", st::enterprises);
        post("api/enterprises/add", st::enterpriseAdd);
        post("api/enterprises/{id}/resubmit", st::enterpriseResubmit);
        post("api/enterprises/{id}/edit", st::enterpriseEdit);
        get("api/enterpriseAuthentications", st::entAuths);
        post("api/enterpriseAuthentications/add", st::entAuthAdd);
        post("api/enterpriseAuthentications/{id}/resubmit", st::entAuthResubmit);
        post("api/enterpriseAuthentications/{id}/edit", st::entAuthEdit);
        get("api/filterEnterprise", st::filterEnterprise);
        get("api/workbench/serviceProviders/add", st::providerTypes);
        post("api/workbench/serviceProviders/add", st::providerAdd);
        post("api/workbench/serviceProviders/{id}/resubmit", st::providerResubmit);
        get("api/workbench/serviceProviders/{id}", st::provider);
        get("api/workbench/serviceProviders", st::providerList);
        // coupons
        get("api/coupons", st::coupons);
        get("api/walletCoupons/sendCoupon", st::sendCoupon);
        // orders and refunds (buyer)
        get("api/orders/add", st::orderQuote);
        post("api/orders/add", st::orderSubmit);
        post("api/orders/couponPrice", st::couponPrice);
        get("api/orders", st::orders);
        get("api/orders/{id}", st::orderDetail);
        get("api/orders/{id}/snapshot", st::snapshot);
        post("api/orders/{id}/orderCancel", st::orderCancel);
        post("api/orders/{id}/confirmation", st::confirmation);
        post("api/userCenter/orders/{id}/refunds", st::refundApply);
        get("api/userCenter/refunds", st::refunds);
        get("api/userCenter/refunds/{id}", st::refundDetail);
        // orders and refunds (merchant)
        get("api/merchantOrders", st::merchantOrders);
        post("api/merchantOrders/{id}", st::merchantOrderDetail);
        post("api/merchantOrders/{id}/saveCalculation", st::saveCalculation);
        post("api/merchantOrders/{id}/updateOrderAmount", st::updateOrderAmount);
        post("api/merchantOrders/{id}/sellerCancel", st::sellerCancel);
        post("api/merchantOrders/{id}/performanceBegin", st::performanceBegin);
        post("api/merchantOrders/{id}/performanceEnd", st::performanceEnd);
        get("api/workbench/refunds", st::businessRefunds);
        get("api/workbench/refunds/{id}", st::businessRefundDetail);
        post("api/workbench/refunds/{id}/agree", st::refundAgree);
        post("api/workbench/refunds/{id}/refuse", st::refundRefuse);
        // payments (the app asks for a payment order; paying is the provider's notice, see admin/pay)
        get("payments/{paymentId}/appAlipayPayment", r -> st.payment(r, false));
        get("payments/{paymentId}/appWechatPayment", r -> st.payment(r, true));
        // notices
        get("api/businessNotices", st::businessNotices);
        post("api/businessNotices/read", st::businessNoticesRead);
        post("api/businessNotices/allRead", st::businessNoticesAllRead);
        post("api/businessNotices/delete", st::businessNoticesDelete);
        get("api/memberSystemNotices", st::systemNotices);
        post("api/memberSystemNotices/read", st::systemNoticesRead);
        post("api/memberSystemNotices/allRead", st::systemNoticesAllRead);
        post("api/memberSystemNotices/delete", st::systemNoticesDelete);
        // OSS setting
        get("api/utils/ossResponse", st::ossSetting);
        // back office and payment provider (stand-in only)
        post("admin/review", st::adminReview);
        post("admin/pay", st::adminPay);
        post("admin/refund", st::adminRefund);
        post("admin/time", r -> {
            st.advanceClock((long) (Double.parseDouble(r.b("advanceHours").isEmpty() ? "0" : r.b("advanceHours")) * 3600_000));
            return o("now", Store.fmt(st.now()));
        });
        get("admin/sms", r -> o("phone", r.q("phone"), "code", lastSmsCode(r.q("phone"))));
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void serve(HttpExchange ex) {
        String method = ex.getRequestMethod();
        List<String> path = new ArrayList<>();
        for (String part : ex.getRequestURI().getPath().split("/")) {
            if (!part.trim().isEmpty()) {
                path.add(part.trim());
            }
        }
        int status;
        try {
            if (!path.isEmpty() && "union".equals(path.get(0))) {
                status = oss(ex, method, String.join("/", path.subList(1, path.size())));
            } else if (path.size() == 2 && "share".equals(path.get(0)) && "GET".equals(method)) {
                status = share(ex, path.get(1), query(ex).getOrDefault("id", ""));
            } else {
                status = api(ex, method, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            try {
                send(ex, 500, "application/json; charset=utf-8", errors("服务器错误"));
            } catch (IOException ignored) {
                // the client has gone
            }
        }
        ex.close();
        System.out.println("[backend] " + method + " /" + String.join("/", path) + " -> " + status);
    }

    private int api(HttpExchange ex, String method, List<String> path) throws IOException {
        Route route = null;
        Req req = new Req();
        boolean pathKnown = false;
        for (Route candidate : routes) {
            List<String> params = new ArrayList<>();
            if (candidate.matches(path, params)) {
                pathKnown = true;
                if (candidate.method.equals(method)) {
                    route = candidate;
                    req.params.addAll(params);
                    break;
                }
            }
        }
        if (route == null) {
            return fail(ex, pathKnown ? 405 : 404, pathKnown ? "请求方法不支持" : "接口不存在");
        }
        try {
            req.query = query(ex);
            req.body = body(ex);
        } catch (JsonParseException | IllegalStateException | IllegalArgumentException | GeneralSecurityException e) {
            return fail(ex, 400, "请求格式错误");
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        req.baseUrl = "http://" + (host == null ? "127.0.0.1:" + port() : host);
        req.claims = store.claimsForToken(ex.getRequestHeaders().getFirst("jwt-token"));
        req.member = req.claims == null ? null : store.memberOf(req.claims);
        try {
            JsonElement data = route.handler.handle(req);
            send(ex, 200, "application/json; charset=utf-8", o("status", 1, "msg", "", "data", data).toString());
            return 200;
        } catch (Store.Fail f) {
            if (f.http != 200) {
                return fail(ex, f.http, f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", o("status", 0, "msg", f.getMessage(),
                    "data", o("code", f.code, "title", f.title, "detail", f.getMessage())).toString());
            return 200;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** The JSON body; an encrypted one ({"params": AES} with RSA-wrapped hzlh-key/hzlh-iv) is decrypted. */
    private static JsonObject body(HttpExchange ex) throws IOException, GeneralSecurityException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonObject body = JsonParser.parseString(text).getAsJsonObject();
        String key = ex.getRequestHeaders().getFirst("hzlh-key");
        String iv = ex.getRequestHeaders().getFirst("hzlh-iv");
        if (key != null && iv != null && body.has("params")) {
            String plain = Crypto.aesDecrypt(Store.s(body, "params"), Crypto.rsaDecrypt(key), Crypto.rsaDecrypt(iv));
            body = JsonParser.parseString(plain).getAsJsonObject();
        }
        return body;
    }

    private static String errors(String detail) {
        JsonArray errors = new JsonArray();
        errors.add(o("detail", detail));
        return o("errors", errors).toString();
    }

    private static int fail(HttpExchange ex, int status, String detail) throws IOException {
        send(ex, status, "application/json; charset=utf-8", errors(detail));
        return status;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    // ------------------------------------------------------------------ OSS bucket "union" (path style)

    private int oss(HttpExchange ex, String method, String key) throws IOException {
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()).toUpperCase());
        if (key.isEmpty()) {
            return fail(ex, 400, "object key required");
        }
        if ("PUT".equals(method)) {
            byte[] data = ex.getRequestBody().readAllBytes();
            blobs.put(key, data, ex.getRequestHeaders().getFirst("Content-Type"));
            ex.getResponseHeaders().set("ETag", "\"" + Crypto.md5Hex(data) + "\"");
            ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Crypto.crc64(data));
            ex.sendResponseHeaders(200, -1);
            return 200;
        }
        if ("GET".equals(method) || "HEAD".equals(method)) {
            Blobs.Blob blob = blobs.get(key);
            if (blob == null) {
                send(ex, 404, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                        + "<Message>The specified key does not exist.</Message></Error>");
                return 404;
            }
            ex.getResponseHeaders().set("ETag", "\"" + Crypto.md5Hex(blob.data) + "\"");
            send(ex, 200, blob.type, blob.data);
            return 200;
        }
        return fail(ex, 405, "method not allowed");
    }

    // ------------------------------------------------------------------ share pages

    private int share(HttpExchange ex, String kind, String id) throws IOException {
        String[] info = "service".equals(kind) || "policy".equals(kind) ? store.shareInfo(kind, id) : null;
        if (info == null) {
            send(ex, 404, "text/html; charset=utf-8", page("页面不存在", "分享的内容不存在或已下架。"));
            return 404;
        }
        send(ex, 200, "text/html; charset=utf-8", page(info[0], info[1]));
        return 200;
    }

    private static String page(String title, String text) {
        String t = escape(title);
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + t + "</title></head>\n<body><h1>" + t + "</h1><p>" + escape(text) + "</p></body></html>\n";
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
