// Stand-in for the app's API server: in-memory state, loaded from seed.json and changed by requests
// (accounts, addresses, catalogue, authentication records, coupons, orders, refunds, notices).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Answers the app's API calls from in-memory maps: each handler takes a BackendServer.Req, reads
 * or changes state and returns the JSON body, or throws Fail to refuse the request. Nearly all
 * handlers are synchronized on the one Store, so the maps, the id counter and clockOffset change
 * under that lock, and now() adds clockOffset so advanceClock can age orders and coupons without
 * waiting. Members whose names start with "_" carry internal data, and pub() strips them before a
 * record is returned. Order timers are not scheduled; sweep() runs inside order and refund lookups
 * and lists, business notice lists and adminPay, closing unpaid orders or confirming finished ones
 * once more than DAY has passed. The back-office calls adminReview, adminPay and adminRefund
 * approve records, mark orders paid and pay refunds, steps the app's own calls never take.
 */
final class Store {

    /** A refused request: an HTTP error ({"errors":[…]}) or, with http 200, a status-0 envelope. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http;
        final String code;
        final String title;

        private Fail(int http, String code, String title, String detail) {
            super(detail);
            this.http = http;
            this.code = code;
            this.title = title;
        }

        static Fail biz(String code, String detail) {
            return new Fail(200, code, detail, detail);
        }

        static Fail http(int status, String detail) {
            return new Fail(status, null, null, detail);
        }
    }

    static final long DAY = 24L * 3600 * 1000;
    static final String PHONE_RULE = "^1\\d{10}$";
    static final String PASSWORD_RULE = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}$";

    /** Last SMS code sent to each phone, for in-process tests (BackendServer.lastSmsCode). */
    static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    private final byte[] jwtSecret = Crypto.randomBytes(32);
    private long clockOffset;
    private long seq = 1000;
    private int ordernoSeq;

    // catalogue (from the seed, read-only apart from counters)
    private final Map<String, JsonObject> parents = new LinkedHashMap<>();
    private final Map<String, JsonObject> children = new LinkedHashMap<>();
    private final Map<String, String> parentOf = new HashMap<>();
    private final Map<String, JsonObject> serviceObjects = new LinkedHashMap<>();
    private final Map<String, JsonObject> services = new LinkedHashMap<>();
    private final JsonArray policyFilters;
    private final Map<String, JsonObject> filterItems = new HashMap<>();
    private final Map<String, JsonObject> subjects = new LinkedHashMap<>();
    private final Map<String, JsonObject> policies = new LinkedHashMap<>();
    private final Map<String, JsonObject> interpretations = new LinkedHashMap<>();
    private final JsonArray banners;
    private final JsonArray tags;
    private final Map<String, JsonObject> couponTemplates = new LinkedHashMap<>();
    private final List<JsonObject> systemNotices = new ArrayList<>();

    // state
    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, JsonObject> addresses = new LinkedHashMap<>();
    private final Map<String, JsonObject> snapshots = new HashMap<>();
    private final Map<String, JsonObject> persons = new LinkedHashMap<>();          // by member id
    private final Map<String, JsonObject> enterprises = new LinkedHashMap<>();      // approved, by member id
    private final Map<String, JsonObject> enterpriseDrafts = new LinkedHashMap<>(); // pending/rejected, by member id
    private final Map<String, JsonObject> entAuths = new LinkedHashMap<>();
    private final Map<String, JsonObject> entAuthDrafts = new LinkedHashMap<>();
    private final Map<String, JsonObject> providers = new LinkedHashMap<>();        // by record id
    private final Map<String, JsonObject> wallet = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> refunds = new LinkedHashMap<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final Map<String, Set<String>> systemRead = new HashMap<>();
    private final Map<String, Set<String>> systemDeleted = new HashMap<>();

    Store() {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend/seed.json not on the class path");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject p = e.getAsJsonObject();
            parents.put(s(p, "id"), p);
            for (JsonElement c : p.getAsJsonArray("children")) {
                children.put(s(c.getAsJsonObject(), "id"), c.getAsJsonObject());
                parentOf.put(s(c.getAsJsonObject(), "id"), s(p, "id"));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("serviceObjects")) {
            serviceObjects.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject m = newMember(s(src, "cellphone"), s(src, "id"));
            for (String k : new String[]{"nickName", "gender", "birthday", "area", "address", "briefIntroduction",
                    "accountBalance", "frozenAccountBalance"}) {
                m.addProperty(k, s(src, k));
            }
            setPassword(m, s(src, "password"));
            long created = parse(s(src, "createTime"));
            m.addProperty("_created", created);
            m.addProperty("_updated", created);
        }
        for (JsonElement e : seed.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            String id = s(s, "id");
            s.addProperty("_enterpriseId", s(s, "enterpriseId"));
            s.addProperty("_categoryId", s(s, "categoryId"));
            s.addProperty("_created", parse(s(s, "createTime")));
            s.add("_objects", s.get("serviceObjects"));
            for (String k : new String[]{"enterpriseId", "categoryId", "createTime", "serviceObjects"}) {
                s.remove(k);
            }
            services.put(id, s);
        }
        policyFilters = seed.getAsJsonArray("policyFilters");
        for (JsonElement e : policyFilters) {
            for (JsonElement item : e.getAsJsonObject().getAsJsonArray("list")) {
                filterItems.put(s(e.getAsJsonObject(), "type") + ":" + s(item.getAsJsonObject(), "id"), item.getAsJsonObject());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("policySubjects")) {
            subjects.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("policies")) {
            policies.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("interpretations")) {
            interpretations.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject().deepCopy());
        }
        banners = seed.getAsJsonArray("banners");
        tags = seed.getAsJsonArray("tags");
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            couponTemplates.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("systemNotices")) {
            JsonObject n = e.getAsJsonObject();
            long t = parse(s(n, "sendTime"));
            systemNotices.add(o("id", s(n, "id"), "title", s(n, "title"), "content", s(n, "content"),
                    "contentTextArea", s(n, "content"), "sendTime", secs(t), "sendTimeFormat", fmt(t), "status", "1"));
        }
        for (JsonElement e : seed.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject addr = o("id", nextId(), "isDefaultAddress", s(a, "isDefaultAddress"), "_memberId", s(a, "memberId"),
                    "_created", now());
            fillAddress(addr, a);
            addresses.put(s(addr, "id"), addr);
            snapshotAddress(addr);
        }
        for (JsonElement e : seed.getAsJsonArray("naturalPersons")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject rec = authRecord(s(src, "memberId"), nextId(), s(src, "applyStatus"), parse(s(src, "createTime")));
            fillPerson(rec, src);
            persons.put(s(src, "memberId"), rec);
        }
        for (JsonElement e : seed.getAsJsonArray("enterprises")) {
            JsonObject src = e.getAsJsonObject();
            String mid = s(src, "memberId");
            JsonObject rec = authRecord(mid, mid, s(src, "applyStatus"), parse(s(src, "createTime")));
            fillEnterprise(rec, src);
            rec.addProperty("legalPerson", s(src, "legalPerson"));
            rec.addProperty("capital", s(src, "capital"));
            rec.addProperty("establishDate", s(src, "establishDate"));
            rec.addProperty("_creditGrade", s(src, "creditGrade"));
            enterprises.put(mid, rec);
        }
        for (JsonElement e : seed.getAsJsonArray("enterpriseAuthentications")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject rec = authRecord(s(src, "memberId"), nextId(), s(src, "applyStatus"), parse(s(src, "createTime")));
            fillEntAuth(rec, src);
            entAuths.put(s(src, "memberId"), rec);
        }
        for (JsonElement e : seed.getAsJsonArray("serviceProviders")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject rec = providerRecord(s(src, "memberId"), s(src, "serviceCategoryId"), m(src, "qualificationImage"));
            rec.addProperty("applyStatus", s(src, "applyStatus"));
            stamp(rec, parse(s(src, "createTime")), true);
        }
        for (JsonElement e : seed.getAsJsonArray("wallet")) {
            JsonObject w = e.getAsJsonObject();
            JsonObject entry = grantCoupon(s(w, "memberId"), s(w, "couponId"));
            entry.addProperty("status", s(w, "status"));
        }
        for (JsonObject s : services.values()) {
            snapshots.put(serviceSnapshotId(s), serviceDetailView(s));
        }
    }

    // ------------------------------------------------------------------ helpers

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(ms);
    }

    static String secs(long ms) {
        return String.valueOf(ms / 1000);
    }

    static long parse(String time) {
        if (time == null || time.isEmpty()) {
            return System.currentTimeMillis();
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad seed time " + time);
        }
    }

    /** A JSON object from key/value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject o(Object... kv) {
        JsonObject obj = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            obj.add((String) kv[i], el(kv[i + 1]));
        }
        return obj;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    /** A string member ("" when absent, null or not a primitive). */
    static String s(JsonObject obj, String key) {
        JsonElement e = obj == null ? null : obj.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    static JsonObject m(JsonObject obj, String key) {
        JsonElement e = obj == null ? null : obj.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray a(JsonObject obj, String key) {
        JsonElement e = obj == null ? null : obj.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static long l(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsLong() : 0;
    }

    /** A copy without the internal "_" members, as the app gets it. */
    static JsonObject pub(JsonObject obj) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                copy.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return copy;
    }

    static JsonArray arr(Collection<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** {"list": one page of items}; pages count from 1, limit defaults to 20. */
    static JsonObject page(List<JsonObject> items, BackendServer.Req r) {
        int page = Math.max(1, toInt(r.q("page"), 1));
        int limit = Math.max(1, toInt(r.q("limit"), 20));
        int from = Math.min(items.size(), (page - 1) * limit);
        return o("list", arr(items.subList(from, Math.min(items.size(), from + limit))));
    }

    static int toInt(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static BigDecimal money(String v) {
        try {
            return new BigDecimal(v.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String str(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static Set<String> csv(String v) {
        Set<String> set = new HashSet<>();
        for (String part : v.split(",")) {
            if (!part.trim().isEmpty()) {
                set.add(part.trim());
            }
        }
        return set;
    }

    private static Set<String> strings(JsonArray array) {
        Set<String> set = new HashSet<>();
        array.forEach(e -> set.add(e.getAsString()));
        return set;
    }

    private static Img img(JsonObject body, String key) {
        JsonObject map = m(body, key);
        return map == null || s(map, "identify").isEmpty() ? null : new Img(map);
    }

    /** An image map {name, identify} sent by the app. */
    private static final class Img {
        final JsonObject map;

        Img(JsonObject map) {
            this.map = o("name", s(map, "name").isEmpty() ? s(map, "identify") : s(map, "name"), "identify", s(map, "identify"));
        }
    }

    private static JsonObject imgOrEmpty(Img img) {
        return img == null ? new JsonObject() : img.map;
    }

    static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject newMember(String phone, String id) {
        long t = now();
        JsonObject m = o("id", id == null ? nextId() : id, "cellphone", phone, "nickName", "用户" + phone.substring(7),
                "gender", "", "birthday", "", "area", "", "address", "", "briefIntroduction", "", "avatar", new JsonObject(),
                "accountBalance", "0.00", "frozenAccountBalance", "0.00", "_created", t, "_updated", t,
                "_welcome", false, "_rewards", 0, "_push", "", "_tags", "", "_unbindVerified", 0);
        members.put(s(m, "id"), m);
        return m;
    }

    private JsonObject memberByPhone(String phone) {
        return members.values().stream().filter(m -> s(m, "cellphone").equals(phone)).findFirst().orElse(null);
    }

    private void setPassword(JsonObject m, String password) {
        String salt = Crypto.hex(Crypto.randomBytes(8));
        m.addProperty("_salt", salt);
        m.addProperty("_password", Crypto.sha256Hex(salt + password));
    }

    private static boolean hasPassword(JsonObject m) {
        return !s(m, "_password").isEmpty();
    }

    private static boolean passwordMatches(JsonObject m, String password) {
        return hasPassword(m) && Crypto.sha256Hex(s(m, "_salt") + password).equals(s(m, "_password"));
    }

    private static void checkPhone(String phone) {
        if (!phone.matches(PHONE_RULE)) {
            throw Fail.biz("PHONE_ERROR", "手机号格式错误");
        }
    }

    private static void checkNewPassword(String password, String confirm) {
        if (!password.matches(PASSWORD_RULE)) {
            throw Fail.biz("PASSWORD_RULE_ERROR", "密码须为6-16位字母与数字组合");
        }
        if (!password.equals(confirm)) {
            throw Fail.biz("PASSWORD_NOT_SAME", "两次输入的密码不一致");
        }
    }

    /** The claims of a valid jwt-token header, or null. */
    synchronized JsonObject claimsForToken(String token) {
        return Crypto.verifyJwt(token, jwtSecret, now() / 1000);
    }

    synchronized JsonObject memberOf(JsonObject claims) {
        return members.get(s(claims, "sub"));
    }

    private static String loginType(BackendServer.Req r) {
        return r.claims == null ? "" : s(r.claims, "lt");
    }

    private String issueJwt(JsonObject m, String loginType) {
        long t = now() / 1000;
        return Crypto.jwt(o("sub", s(m, "id"), "lt", loginType, "iat", t, "exp", t + 30L * 24 * 3600), jwtSecret);
    }

    synchronized JsonElement sendSms(BackendServer.Req r) {
        String phone = r.b("cellphone");
        String op = r.b("operation");
        checkPhone(phone);
        JsonObject m = memberByPhone(phone);
        switch (op) {
            case "1":
                if (m != null && hasPassword(m)) throw Fail.biz("PHONE_REGISTERED", "该手机号已注册，请直接登录");
                break;
            case "2":
            case "5":
                if (m == null) throw Fail.biz("ACCOUNT_NOT_FOUND", "该手机号未注册");
                break;
            case "4":
                if (m != null) throw Fail.biz("PHONE_REGISTERED", "该手机号已被其他账号绑定");
                break;
            default:
                throw Fail.biz("OPERATION_ERROR", "不支持的短信类型");
        }
        String code = Crypto.randomDigits(6);
        smsCodes.put(phone + "#" + op, new String[]{code, String.valueOf(now() + 5 * 60 * 1000)});
        LAST_CODES.put(phone, code);
        // No SMS is sent here: the code only goes to standard output and into LAST_CODES, and the
        // smsCodes entry above lets it be checked for five minutes of now().
        System.out.println("SMS code for " + phone + " (operation " + op + "): " + code);
        return new JsonObject();
    }

    private void checkCode(String phone, String op, String code) {
        String[] sent = smsCodes.get(phone + "#" + op);
        if (sent == null || !sent[0].equals(code.trim()) || Long.parseLong(sent[1]) < now()) {
            throw Fail.biz("CAPTCHA_ERROR", "验证码错误或已过期");
        }
        smsCodes.remove(phone + "#" + op);
    }

    synchronized JsonElement signIn(BackendServer.Req r) {
        String phone = r.b("cellphone");
        checkPhone(phone);
        JsonObject m = memberByPhone(phone);
        String type = r.b("type");
        if ("MQ".equals(type)) {
            if (m == null) throw Fail.biz("ACCOUNT_NOT_FOUND", "该手机号未注册");
            checkCode(phone, "2", r.b("captcha"));
        } else if ("MA".equals(type)) {
            if (m == null || !passwordMatches(m, r.b("password"))) {
                if (m != null && !hasPassword(m)) throw Fail.biz("PASSWORD_NOT_SET", "该账号尚未设置密码，请使用验证码登录");
                throw Fail.biz("PASSWORD_ERROR", "手机号或密码错误");
            }
        } else {
            throw Fail.biz("LOGIN_TYPE_ERROR", "不支持的登录方式");
        }
        return userView(m, issueJwt(m, type));
    }

    synchronized JsonElement signUpCaptcha(BackendServer.Req r) {
        String phone = r.b("cellphone");
        checkPhone(phone);
        JsonObject m = memberByPhone(phone);
        if (m != null && hasPassword(m)) throw Fail.biz("PHONE_REGISTERED", "该手机号已注册，请直接登录");
        checkCode(phone, "1", r.b("captcha"));
        if (m == null) {
            m = newMember(phone, null);
        }
        return userView(m, issueJwt(m, "MQ"));
    }

    synchronized JsonElement signUp(BackendServer.Req r) {
        String phone = r.b("cellphone");
        checkPhone(phone);
        JsonObject m = memberByPhone(phone);
        if (m != null && hasPassword(m)) throw Fail.biz("PHONE_REGISTERED", "该手机号已注册，请直接登录");
        checkNewPassword(r.b("password"), r.b("confirmPassword").isEmpty() ? r.b("password") : r.b("confirmPassword"));
        checkCode(phone, "1", r.b("captcha"));
        if (m == null) {
            m = newMember(phone, null);
        }
        setPassword(m, r.b("password"));
        return new JsonObject();
    }

    synchronized JsonElement registerSetPassword(BackendServer.Req r) {
        JsonObject m = r.me();
        if (hasPassword(m)) throw Fail.biz("PASSWORD_EXISTS", "密码已设置，请直接登录");
        checkNewPassword(r.b("password"), r.b("confirmPassword"));
        setPassword(m, r.b("password"));
        return new JsonObject();
    }

    synchronized JsonElement resetPassword(BackendServer.Req r) {
        JsonObject m = r.me();
        if (!"MQ".equals(loginType(r))) throw Fail.biz("CAPTCHA_REQUIRED", "请先通过短信验证码验证身份");
        checkNewPassword(r.b("password"), r.b("confirmPassword"));
        setPassword(m, r.b("password"));
        return new JsonObject();
    }

    synchronized JsonElement updatePassword(BackendServer.Req r) {
        JsonObject m = r.me();
        if (!passwordMatches(m, r.b("oldPassword"))) throw Fail.biz("OLD_PASSWORD_ERROR", "原密码错误");
        checkNewPassword(r.b("password"), r.b("confirmPassword"));
        setPassword(m, r.b("password"));
        return new JsonObject();
    }

    synchronized JsonElement captchaUpdatePassword(BackendServer.Req r) {
        JsonObject m = r.me();
        checkCode(s(m, "cellphone"), "2", r.b("captcha"));
        return new JsonObject();
    }

    synchronized JsonElement memberInfo(BackendServer.Req r) {
        return userView(r.me(), null);
    }

    synchronized JsonElement editMember(BackendServer.Req r) {
        JsonObject m = r.me();
        if (!r.p(0).equals(s(m, "id"))) throw Fail.http(403, "无权修改该用户信息");
        Img avatar = img(r.body, "avatar");
        if (avatar != null) {
            m.add("avatar", avatar.map);
        }
        for (String k : new String[]{"nickName", "gender", "birthday", "area", "address", "briefIntroduction"}) {
            if (r.body.has(k)) {
                m.addProperty(k, r.b(k));
            }
        }
        if (s(m, "nickName").trim().isEmpty()) throw Fail.biz("NICKNAME_ERROR", "昵称不能为空");
        m.addProperty("_updated", now());
        return userView(m, null);
    }

    synchronized JsonElement editPushIdentity(BackendServer.Req r) {
        JsonObject m = r.me();
        m.addProperty("_push", r.b("pushIdentity"));
        return userView(m, null);
    }

    synchronized JsonElement deleteAlias(BackendServer.Req r) {
        JsonObject m = members.get(r.p(0));
        if (m != null) {
            m.addProperty("_push", "");
        }
        return new JsonObject();
    }

    synchronized JsonElement unBindCellphone(BackendServer.Req r) {
        JsonObject m = r.me();
        checkCode(s(m, "cellphone"), "5", r.b("captcha"));
        m.addProperty("_unbindVerified", now());
        return new JsonObject();
    }

    synchronized JsonElement updateCellphone(BackendServer.Req r) {
        JsonObject m = r.me();
        String phone = r.b("cellphone");
        checkPhone(phone);
        if (now() - l(m, "_unbindVerified") > 30 * 60 * 1000) {
            throw Fail.biz("VERIFY_REQUIRED", "请先验证原手机号");
        }
        if (memberByPhone(phone) != null) throw Fail.biz("PHONE_REGISTERED", "该手机号已被其他账号绑定");
        checkCode(phone, "4", r.b("captcha"));
        m.addProperty("cellphone", phone);
        m.addProperty("_unbindVerified", 0);
        m.addProperty("_updated", now());
        return new JsonObject();
    }

    synchronized JsonElement memberAccount(BackendServer.Req r) {
        JsonObject m = r.me();
        return o("accountBalance", s(m, "accountBalance"), "frozenAccountBalance", s(m, "frozenAccountBalance"));
    }

    synchronized JsonElement signUpTag(BackendServer.Req r) {
        JsonObject m = memberByPhone(r.b("cellphone"));
        if (m == null) throw Fail.biz("ACCOUNT_NOT_FOUND", "该手机号未注册");
        Set<String> known = new HashSet<>();
        for (JsonElement g : tags) {
            a(g.getAsJsonObject(), "list").forEach(t -> known.add(s(t.getAsJsonObject(), "id")));
        }
        Set<String> chosen = csv(r.b("tags"));
        if (!known.containsAll(chosen)) throw Fail.biz("TAG_ERROR", "标签不存在");
        if (chosen.size() > 10) throw Fail.biz("TAG_ERROR", "最多选择10个标签");
        m.addProperty("_tags", String.join(",", chosen));
        return new JsonObject();
    }

    JsonElement tags(BackendServer.Req r) {
        return o("list", tags.deepCopy());
    }

    private static String flag(JsonObject record) {
        if (record == null) return "Lw";
        switch (s(record, "applyStatus")) {
            case "2": return "MQ";
            case "-2": return "Mg";
            default: return "MA";
        }
    }

    private String providerFlag(String memberId) {
        List<JsonObject> mine = providersOf(memberId);
        if (mine.stream().anyMatch(p -> "2".equals(s(p, "applyStatus")))) return "MQ";
        if (mine.stream().anyMatch(p -> "0".equals(s(p, "applyStatus")))) return "MA";
        if (!mine.isEmpty()) return "Mg";
        return "Lw";
    }

    private JsonObject userView(JsonObject m, String jwt) {
        String id = s(m, "id");
        JsonObject person = persons.get(id);
        JsonObject ent = enterprises.containsKey(id) ? enterprises.get(id) : enterpriseDrafts.get(id);
        JsonObject auth = entAuths.containsKey(id) ? entAuths.get(id) : entAuthDrafts.get(id);
        long created = l(m, "_created");
        long updated = l(m, "_updated");
        JsonObject u = pub(m);
        u.remove("accountBalance");
        u.remove("frozenAccountBalance");
        u.addProperty("cellphoneMask", mask(s(m, "cellphone")));
        u.addProperty("realName", person != null && "2".equals(s(person, "applyStatus")) ? s(person, "realName") : "");
        u.addProperty("userName", s(m, "cellphone"));
        u.addProperty("createTime", secs(created));
        u.addProperty("createTimeFormat", fmt(created));
        u.addProperty("updateTime", secs(updated));
        u.addProperty("updateTimeFormat", fmt(updated));
        u.add("naturalPersonStatus", o("status", flag(person)));
        u.add("enterpriseStatus", o("status", flag(ent)));
        u.add("enterpriseAuthenticationStatus", o("status", flag(auth)));
        u.add("serviceAuthenticationStatus", o("status", providerFlag(id)));
        if (jwt != null) {
            u.addProperty("jwt", jwt);
        }
        return u;
    }

    // ------------------------------------------------------------------ delivery addresses

    private void fillAddress(JsonObject addr, JsonObject src) {
        for (String k : new String[]{"area", "address", "postalCode", "realName", "cellphone"}) {
            addr.addProperty(k, s(src, k).trim());
        }
    }

    private void snapshotAddress(JsonObject addr) {
        addr.addProperty("_ver", l(addr, "_ver") + 1);
        String sid = "A" + s(addr, "id") + "v" + l(addr, "_ver");
        addr.add("snapshots", o("id", sid));
        JsonObject copy = pub(addr);
        copy.addProperty("_memberId", s(addr, "_memberId"));
        snapshots.put(sid, copy);
    }

    private List<JsonObject> addressesOf(String memberId) {
        return addresses.values().stream().filter(x -> s(x, "_memberId").equals(memberId))
                .sorted(Comparator.comparing((JsonObject x) -> !"2".equals(s(x, "isDefaultAddress")))
                        .thenComparing(x -> -l(x, "_created")))
                .collect(Collectors.toList());
    }

    private JsonObject addressList(String memberId) {
        List<JsonObject> mine = addressesOf(memberId);
        if (!mine.isEmpty() && mine.stream().noneMatch(x -> "2".equals(s(x, "isDefaultAddress")))) {
            mine.get(0).addProperty("isDefaultAddress", "2");
            snapshotAddress(mine.get(0));
        }
        return o("list", arr(addressesOf(memberId).stream().map(Store::pub).collect(Collectors.toList())));
    }

    private void checkAddress(JsonObject body) {
        if (s(body, "realName").trim().isEmpty()) throw Fail.biz("ADDRESS_ERROR", "请填写收货人");
        if (!s(body, "cellphone").matches(PHONE_RULE)) throw Fail.biz("ADDRESS_ERROR", "请填写正确的手机号");
        if (s(body, "area").trim().isEmpty()) throw Fail.biz("ADDRESS_ERROR", "请选择所在地区");
        if (s(body, "address").trim().isEmpty()) throw Fail.biz("ADDRESS_ERROR", "请填写详细地址");
        String postal = s(body, "postalCode").trim();
        if (!postal.isEmpty() && !postal.matches("\\d{6}")) throw Fail.biz("ADDRESS_ERROR", "请填写6位邮政编码");
    }

    private void makeDefault(JsonObject addr, String memberId) {
        for (JsonObject other : addressesOf(memberId)) {
            if (other != addr && "2".equals(s(other, "isDefaultAddress"))) {
                other.addProperty("isDefaultAddress", "0");
                snapshotAddress(other);
            }
        }
        addr.addProperty("isDefaultAddress", "2");
    }

    synchronized JsonElement addresses(BackendServer.Req r) {
        return addressList(s(r.me(), "id"));
    }

    synchronized JsonElement addressAdd(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        if (addressesOf(mid).size() >= 20) throw Fail.biz("ADDRESS_LIMIT", "最多只能添加20个收货地址");
        checkAddress(r.body);
        JsonObject addr = o("id", nextId(), "isDefaultAddress", "0", "_memberId", mid, "_created", now());
        fillAddress(addr, r.body);
        addresses.put(s(addr, "id"), addr);
        if ("2".equals(r.b("isDefaultAddress")) || addressesOf(mid).size() == 1) {
            makeDefault(addr, mid);
        }
        snapshotAddress(addr);
        return addressList(mid);
    }

    private JsonObject myAddress(BackendServer.Req r) {
        JsonObject addr = addresses.get(r.p(0));
        if (addr == null || !s(addr, "_memberId").equals(s(r.me(), "id"))) {
            throw Fail.biz("ADDRESS_NOT_FOUND", "收货地址不存在");
        }
        return addr;
    }

    synchronized JsonElement addressEdit(BackendServer.Req r) {
        JsonObject addr = myAddress(r);
        checkAddress(r.body);
        fillAddress(addr, r.body);
        String mid = s(addr, "_memberId");
        if ("2".equals(r.b("isDefaultAddress"))) {
            makeDefault(addr, mid);
        } else if ("2".equals(s(addr, "isDefaultAddress")) && addressesOf(mid).size() > 1) {
            addr.addProperty("isDefaultAddress", "0");
            JsonObject next = addressesOf(mid).stream().filter(x -> x != addr).findFirst().get();
            makeDefault(next, mid);
            snapshotAddress(next);
        }
        snapshotAddress(addr);
        return addressList(mid);
    }

    synchronized JsonElement addressDelete(BackendServer.Req r) {
        JsonObject addr = myAddress(r);
        addresses.remove(s(addr, "id"));
        return addressList(s(addr, "_memberId"));
    }

    synchronized JsonElement addressSetDefault(BackendServer.Req r) {
        JsonObject addr = myAddress(r);
        makeDefault(addr, s(addr, "_memberId"));
        snapshotAddress(addr);
        return addressList(s(addr, "_memberId"));
    }

    // ------------------------------------------------------------------ catalogue: services

    private JsonObject categoryView(String childId) {
        JsonObject c = children.get(childId);
        JsonObject p = parents.get(parentOf.get(childId));
        return o("id", childId, "name", s(c, "name"), "isEnterpriseVerify", s(c, "isEnterpriseVerify"),
                "parentId", s(p, "id"), "parentName", s(p, "name"));
    }

    /** The seller's shop card: the approved enterprise of member id (enterprise id = owner's member id). */
    private JsonObject sellerView(String enterpriseId) {
        JsonObject ent = enterprises.get(enterpriseId);
        return o("id", enterpriseId, "name", s(ent, "name"), "logo", ent == null ? new JsonObject() : m(ent, "logo").deepCopy(),
                "contactsArea", s(ent, "contactsArea"));
    }

    private static BigDecimal minPrice(JsonObject s) {
        BigDecimal min = null;
        for (JsonElement p : a(s, "price")) {
            BigDecimal v = p.getAsJsonObject().get("value").getAsBigDecimal();
            min = min == null || v.compareTo(min) < 0 ? v : min;
        }
        return min == null ? BigDecimal.ZERO : min;
    }

    private static BigDecimal maxPrice(JsonObject s) {
        BigDecimal max = BigDecimal.ZERO;
        for (JsonElement p : a(s, "price")) {
            max = max.max(p.getAsJsonObject().get("value").getAsBigDecimal());
        }
        return max;
    }

    private JsonObject serviceListView(JsonObject s) {
        return o("id", s(s, "id"), "title", s(s, "title"), "cover", s.get("cover").deepCopy(), "minPrice", minPrice(s),
                "pageViews", s(s, "pageViews"), "volume", s(s, "volume"), "serviceCategory", categoryView(s(s, "_categoryId")),
                "enterprise", sellerView(s(s, "_enterpriseId")));
    }

    private static String serviceSnapshotId(JsonObject s) {
        return "S" + s(s, "id") + "v1";
    }

    private JsonObject serviceDetailView(JsonObject s) {
        JsonObject v = serviceListView(s);
        JsonArray objects = new JsonArray();
        a(s, "_objects").forEach(e -> objects.add(serviceObjects.get(e.getAsString()).deepCopy()));
        JsonObject ent = enterprises.get(s(s, "_enterpriseId"));
        v.add("detail", a(s, "detail").deepCopy());
        v.add("price", a(s, "price").deepCopy());
        v.addProperty("maxPrice", maxPrice(s));
        v.addProperty("number", s(s, "number"));
        v.addProperty("collectionNum", s(s, "collectionNum"));
        v.addProperty("creditGrade", s(ent, "_creditGrade"));
        v.add("contract", m(s, "contract") == null ? new JsonObject() : m(s, "contract").deepCopy());
        v.add("serviceObjects", objects);
        v.add("snapshots", o("id", serviceSnapshotId(s)));
        return v;
    }

    private JsonObject searchParameters() {
        JsonArray cats = new JsonArray();
        for (JsonObject p : parents.values()) {
            JsonArray list = new JsonArray();
            a(p, "children").forEach(c -> list.add(o("id", s(c.getAsJsonObject(), "id"), "name", s(c.getAsJsonObject(), "name"))));
            cats.add(o("name", s(p, "name"), "type", s(p, "id"), "list", list));
        }
        return o("serviceCategories", cats, "authenticationIds", new JsonArray());
    }

    synchronized JsonElement servicesMall(BackendServer.Req r) {
        Set<String> cats = csv(r.q("serviceCategory"));
        String title = r.q("title").trim();
        List<JsonObject> list = services.values().stream()
                .filter(s -> cats.isEmpty() || cats.contains(s(s, "_categoryId")) || cats.contains(parentOf.get(s(s, "_categoryId"))))
                .filter(s -> title.isEmpty() || s(s, "title").contains(title)
                        || s(children.get(s(s, "_categoryId")), "name").contains(title)
                        || s(parents.get(parentOf.get(s(s, "_categoryId"))), "name").contains(title)
                        || s(enterprises.get(s(s, "_enterpriseId")), "name").contains(title))
                .collect(Collectors.toList());
        String sort = r.q("sort").trim();
        Comparator<JsonObject> order = Comparator.comparing(s -> -l(s, "_created"));
        if (sort.endsWith("volume")) {
            order = Comparator.comparing(s -> Long.parseLong(s(s, "volume")));
        } else if (sort.endsWith("minPrice")) {
            order = Comparator.comparing(Store::minPrice);
        }
        if (sort.startsWith("-") && !sort.isEmpty()) {
            order = order.reversed();
        }
        list.sort(order);
        JsonObject page = page(list.stream().map(this::serviceListView).collect(Collectors.toList()), r);
        page.add("searchParameters", searchParameters());
        return page;
    }

    synchronized JsonElement serviceDetail(BackendServer.Req r) {
        JsonObject s = services.get(r.p(0));
        if (s == null) throw Fail.biz("SERVICE_NOT_FOUND", "服务不存在或已下架");
        s.addProperty("pageViews", String.valueOf(Long.parseLong(s(s, "pageViews")) + 1));
        List<JsonObject> same = services.values().stream().filter(x -> x != s)
                .filter(x -> parentOf.get(s(x, "_categoryId")).equals(parentOf.get(s(s, "_categoryId"))))
                .map(this::serviceListView).limit(4).collect(Collectors.toList());
        if (same.isEmpty()) {
            same = services.values().stream().filter(x -> x != s)
                    .sorted(Comparator.comparing(x -> -Long.parseLong(s(x, "volume"))))
                    .map(this::serviceListView).limit(4).collect(Collectors.toList());
        }
        return o("service", serviceDetailView(s), "sameServices", arr(same));
    }

    synchronized JsonElement virtualCellphone(BackendServer.Req r) {
        if (!"service".equals(r.q("type"))) throw Fail.biz("TYPE_ERROR", "不支持的类型");
        JsonObject s = services.get(r.q("id"));
        if (s == null) throw Fail.biz("SERVICE_NOT_FOUND", "服务不存在或已下架");
        JsonObject owner = members.get(s(s, "_enterpriseId"));
        String phone = owner == null ? "" : s(owner, "cellphone");
        if (phone.length() != 11) throw Fail.biz("PHONE_NOT_FOUND", "商家暂未留下联系电话");
        return o("secretNo", "170" + phone.substring(3), "subsId", "SUBS" + s(s, "id") + phone.substring(7));
    }

    private List<JsonObject> hotServices(int n) {
        return services.values().stream().sorted(Comparator.comparing(x -> -Long.parseLong(s(x, "volume"))))
                .limit(n).map(this::serviceListView).collect(Collectors.toList());
    }

    private JsonArray bannersFor(String scene, String baseUrl) {
        JsonArray out = new JsonArray();
        for (JsonElement e : banners) {
            JsonObject b = e.getAsJsonObject();
            if (scene.equals(s(b, "scene"))) {
                String link = s(b, "link");
                JsonObject image = b.getAsJsonObject("image").deepCopy();
                if ("index".equals(scene)) {
                    // the home banner shows its identify as a whole URL; the service hall's banner adds the OSS base
                    image.addProperty("identify", baseUrl + "/union/app/" + s(image, "identify"));
                }
                out.add(o("image", image, "link", link.startsWith("/") ? baseUrl + link : link));
            }
        }
        return out;
    }

    private JsonArray parentCategories() {
        JsonArray out = new JsonArray();
        parents.values().stream().limit(10).forEach(p -> out.add(o("id", s(p, "id"), "name", s(p, "name"), "type", p.get("type"))));
        return out;
    }

    synchronized JsonElement homeIndex(BackendServer.Req r) {
        List<JsonObject> newest = services.values().stream().sorted(Comparator.comparing(x -> -l(x, "_created"))).limit(6)
                .map(s -> o("id", s(s, "id"), "title", s(enterprises.get(s(s, "_enterpriseId")), "name") + " 发布了「" + s(s, "title") + "」",
                        "category", s(children.get(s(s, "_categoryId")), "name"), "status", "1",
                        "createTime", secs(l(s, "_created")), "updateTimeFormat", fmt(l(s, "_created")),
                        "source", sellerBrief(s(s, "_enterpriseId"))))
                .collect(Collectors.toList());
        List<JsonObject> recommended = policies.values().stream().limit(4).map(this::policyListView).collect(Collectors.toList());
        return o("banners", bannersFor("index", r.baseUrl), "parentCategories", parentCategories(), "newestServices", arr(newest),
                "policies", arr(recommended), "hotServices", arr(hotServices(6)));
    }

    private JsonObject sellerBrief(String enterpriseId) {
        return o("id", enterpriseId, "name", s(enterprises.get(enterpriseId), "name"));
    }

    synchronized JsonElement serviceIndex(BackendServer.Req r) {
        long sellers = services.values().stream().map(s -> s(s, "_enterpriseId")).distinct().count();
        return o("banners", bannersFor("service", r.baseUrl), "parentCategories", parentCategories(),
                "hotServices", arr(hotServices(8)), "enterpriseCount", String.valueOf(sellers),
                "serviceCount", String.valueOf(services.size()));
    }

    // ------------------------------------------------------------------ catalogue: policies

    private JsonObject filterItem(String type, String id) {
        JsonObject item = filterItems.get(type + ":" + id);
        return item == null ? new JsonObject() : item.deepCopy();
    }

    private JsonObject policyListView(JsonObject p) {
        JsonArray labels = new JsonArray();
        a(p, "labels").forEach(e -> labels.add(filterItem("label", e.getAsString())));
        long t = parse(s(p, "updateTime"));
        return o("id", s(p, "id"), "title", s(p, "title"), "description", s(p, "description"), "cover", p.get("cover").deepCopy(),
                "image", p.get("image").deepCopy(), "level", filterItem("level", s(p, "level")), "labels", labels,
                "number", s(p, "number"), "viewsNum", s(p, "viewsNum"), "collectionNum", s(p, "collectionNum"),
                "updateTimeFormat", fmt(t));
    }

    private JsonObject interpretationView(JsonObject i) {
        JsonObject policy = policies.get(s(i, "policyId"));
        return o("id", s(i, "id"), "title", s(i, "title"), "description", s(i, "description"), "cover", i.get("cover").deepCopy(),
                "image", i.get("image").deepCopy(), "level", filterItem("level", s(policy, "level")), "labels", new JsonArray(),
                "number", s(policy, "number"), "viewsNum", s(i, "viewsNum"), "collectionNum", s(i, "collectionNum"),
                "updateTimeFormat", fmt(parse(s(i, "updateTime"))));
    }

    private JsonObject subjectView(JsonObject sp) {
        return o("id", s(sp, "id"), "title", s(sp, "title"), "description", s(sp, "description"),
                "cover", sp.get("cover").deepCopy(), "image", sp.get("cover").deepCopy());
    }

    synchronized JsonElement policies(BackendServer.Req r) {
        List<Predicate<JsonObject>> tests = new ArrayList<>();
        for (String key : new String[]{"dispatchDepartment", "applicableObject", "applicableIndustries", "level", "classify", "label", "specials"}) {
            Set<String> wanted = csv(r.q(key));
            if (!wanted.isEmpty()) {
                String field = "label".equals(key) ? "labels" : key;
                tests.add(p -> {
                    JsonElement v = p.get(field);
                    Set<String> have = v != null && v.isJsonArray() ? strings(v.getAsJsonArray()) : Set.of(s(p, field));
                    return have.stream().anyMatch(wanted::contains);
                });
            }
        }
        String title = r.q("title").trim();
        if (!title.isEmpty()) {
            tests.add(p -> s(p, "title").contains(title) || s(p, "description").contains(title) || s(p, "number").contains(title));
        }
        List<JsonObject> list = policies.values().stream().filter(p -> tests.stream().allMatch(t -> t.test(p)))
                .sorted(Comparator.comparing(p -> -parse(s(p, "updateTime"))))
                .map(this::policyListView).collect(Collectors.toList());
        JsonObject page = page(list, r);
        page.add("searchParameters", policyFilters.deepCopy());
        return page;
    }

    synchronized JsonElement policyInterpretations(BackendServer.Req r) {
        String title = r.q("title").trim();
        List<JsonObject> list = interpretations.values().stream()
                .filter(i -> title.isEmpty() || s(i, "title").contains(title) || s(i, "description").contains(title))
                .sorted(Comparator.comparing(i -> -parse(s(i, "updateTime"))))
                .map(this::interpretationView).collect(Collectors.toList());
        JsonObject page = page(list, r);
        page.add("searchParameters", new JsonArray());
        return page;
    }

    synchronized JsonElement policyDetail(BackendServer.Req r) {
        JsonObject p = policies.get(r.p(0));
        if (p == null) throw Fail.biz("POLICY_NOT_FOUND", "政策不存在");
        p.addProperty("viewsNum", String.valueOf(Long.parseLong(s(p, "viewsNum")) + 1));
        JsonObject v = policyListView(p);
        List<JsonObject> interp = interpretations.values().stream().filter(i -> s(i, "policyId").equals(s(p, "id")))
                .map(this::interpretationView).collect(Collectors.toList());
        List<JsonObject> related = new ArrayList<>();
        a(p, "related").forEach(e -> {
            if (policies.containsKey(e.getAsString())) related.add(policyListView(policies.get(e.getAsString())));
        });
        List<JsonObject> products = new ArrayList<>();
        a(p, "products").forEach(e -> {
            if (services.containsKey(e.getAsString())) products.add(serviceListView(services.get(e.getAsString())));
        });
        for (String k : new String[]{"detail", "processingFlow", "attachments", "admissibleAddress"}) {
            v.add(k, a(p, k).deepCopy());
        }
        v.add("policyInterpretations", arr(interp));
        v.add("policies", arr(related));
        v.add("policyProducts", arr(products));
        return o("policy", v, "policyInterpretations", arr(interp), "policies", arr(related));
    }

    synchronized JsonElement policyHome(BackendServer.Req r) {
        return o("policySubject", arr(subjects.values().stream().map(this::subjectView).collect(Collectors.toList())),
                "policy", arr(policies.values().stream().limit(4).map(this::policyListView).collect(Collectors.toList())),
                "policyInterpretation", arr(interpretations.values().stream().limit(3).map(this::interpretationView).collect(Collectors.toList())),
                "policyVideo", new JsonArray(), "cityPromotion", new JsonArray());
    }

    /** Title and description of a shared item, or null. */
    synchronized String[] shareInfo(String kind, String id) {
        JsonObject item = "service".equals(kind) ? services.get(id) : policies.get(id);
        if (item == null) return null;
        String desc = "service".equals(kind) ? s(enterprises.get(s(item, "_enterpriseId")), "name") + " · ¥" + minPrice(item).toPlainString() + "起"
                : s(item, "description");
        return new String[]{s(item, "title"), desc};
    }

    // ------------------------------------------------------------------ authentication records

    private JsonObject authRecord(String memberId, String id, String applyStatus, long created) {
        JsonObject m = members.get(memberId);
        JsonObject rec = o("id", id, "applyStatus", applyStatus, "rejectReason", "", "status", "1",
                "member", o("id", memberId, "cellphone", s(m, "cellphone"), "nickName", s(m, "nickName")), "_memberId", memberId);
        stamp(rec, created, true);
        return rec;
    }

    private static void stamp(JsonObject rec, long t, boolean created) {
        if (created) {
            rec.addProperty("createTime", secs(t));
            rec.addProperty("createTimeFormat", fmt(t));
        }
        rec.addProperty("updateTime", secs(t));
        rec.addProperty("updateTimeFormat", fmt(t));
    }

    private static String maskName(String name) {
        return name.isEmpty() ? "" : name.charAt(0) + "*".repeat(Math.max(1, name.length() - 1));
    }

    private static String maskCard(String card) {
        return card.length() < 8 ? card : card.substring(0, 4) + "*".repeat(card.length() - 8) + card.substring(card.length() - 4);
    }

    private static void checkIdentity(String name, String cardId) {
        if (name.trim().isEmpty()) throw Fail.biz("NAME_ERROR", "请填写姓名");
        if (!cardId.matches("\\d{15}|\\d{17}[0-9Xx]")) throw Fail.biz("ID_CARD_FORMAT_ERROR", "身份证号格式错误");
    }

    private void fillPerson(JsonObject rec, JsonObject body) {
        Img front = img(body, "positivePhoto");
        Img back = img(body, "reversePhoto");
        if (front == null || back == null) throw Fail.biz("IMAGE_FORMAT_ERROR", "请上传身份证正反面照片");
        checkIdentity(s(body, "realName"), s(body, "cardId"));
        rec.addProperty("realName", s(body, "realName").trim());
        rec.addProperty("realNameFormat", maskName(s(body, "realName").trim()));
        rec.addProperty("cardId", s(body, "cardId").toUpperCase());
        rec.addProperty("cardIdFormat", maskCard(s(body, "cardId").toUpperCase()));
        rec.add("positivePhoto", front.map);
        rec.add("reversePhoto", back.map);
        rec.add("handheldPhoto", imgOrEmpty(img(body, "handheldPhoto")));
        rec.add("realNameAuthenticationStatus", o("status", flag(rec)));
    }

    private static void resubmitted(JsonObject rec, long t) {
        rec.addProperty("applyStatus", "0");
        rec.addProperty("rejectReason", "");
        stamp(rec, t, false);
    }

    synchronized JsonElement personAdd(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        if (persons.containsKey(mid)) throw Fail.biz("AUTH_EXISTS", "已提交过实名认证");
        JsonObject rec = authRecord(mid, nextId(), "0", now());
        fillPerson(rec, r.body);
        persons.put(mid, rec);
        return pub(rec);
    }

    synchronized JsonElement personEdit(BackendServer.Req r) {
        JsonObject rec = persons.get(s(r.me(), "id"));
        if (rec == null || !s(rec, "id").equals(r.p(0))) throw Fail.biz("AUTH_NOT_FOUND", "认证记录不存在");
        if ("0".equals(s(rec, "applyStatus"))) throw Fail.biz("AUTH_REVIEWING", "认证审核中，请耐心等待");
        fillPerson(rec, r.body);
        resubmitted(rec, now());
        rec.add("realNameAuthenticationStatus", o("status", flag(rec)));
        return pub(rec);
    }

    synchronized JsonElement persons(BackendServer.Req r) {
        JsonObject rec = persons.get(s(r.me(), "id"));
        return o("list", rec == null ? new JsonArray() : arr(List.of(pub(rec))));
    }

    synchronized JsonElement ocrIdCard(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        Img front = img(r.body, "positivePhoto");
        Img back = img(r.body, "reversePhoto");
        if (front == null || back == null) throw Fail.biz("IMAGE_FORMAT_ERROR", "请上传身份证正反面照片");
        JsonObject person = persons.get(mid);
        JsonObject auth = entAuthDrafts.containsKey(mid) ? entAuthDrafts.get(mid) : entAuths.get(mid);
        String name = person != null ? s(person, "realName") : s(auth, "name");
        String card = person != null ? s(person, "cardId") : s(auth, "cardId");
        return o("realName", name, "realNameFormat", maskName(name), "cardId", card, "cardIdFormat", maskCard(card),
                "positivePhoto", front.map, "reversePhoto", back.map);
    }

    synchronized JsonElement ocrLicense(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        if (img(r.body, "businessLicense") == null) throw Fail.biz("IMAGE_FORMAT_ERROR", "请上传营业执照");
        JsonObject ent = enterpriseDrafts.containsKey(mid) ? enterpriseDrafts.get(mid) : enterprises.get(mid);
        JsonObject out = new JsonObject();
        for (String k : new String[]{"name", "unifiedSocialCreditCode", "legalPerson", "capital", "establishDate"}) {
            out.addProperty(k, s(ent, k));
        }
        return out;
    }

    private void fillEnterprise(JsonObject rec, JsonObject body) {
        Img logo = img(body, "logo");
        Img license = img(body, "businessLicense");
        if (logo == null || license == null) throw Fail.biz("IMAGE_FORMAT_ERROR", "请上传企业logo与营业执照");
        if (s(body, "name").trim().length() < 2) throw Fail.biz("NAME_ERROR", "请填写企业名称");
        if (!s(body, "unifiedSocialCreditCode").trim().matches("[0-9A-Za-z]{18}")) {
            throw Fail.biz("CREDIT_CODE_ERROR", "统一社会信用代码应为18位");
        }
        if (s(body, "contactsName").trim().isEmpty()) throw Fail.biz("CONTACTS_ERROR", "请填写联系人");
        if (!s(body, "contactsCellphone").matches(PHONE_RULE)) throw Fail.biz("PHONE_ERROR", "联系电话格式错误");
        if (s(body, "contactsArea").trim().isEmpty() || s(body, "contactsAddress").trim().isEmpty()) {
            throw Fail.biz("ADDRESS_ERROR", "请填写企业地址");
        }
        for (String k : new String[]{"name", "unifiedSocialCreditCode", "contactsName", "contactsCellphone", "contactsArea", "contactsAddress"}) {
            rec.addProperty(k, s(body, k).trim());
        }
        rec.add("logo", logo.map);
        rec.add("businessLicense", license.map);
        for (String k : new String[]{"legalPerson", "capital", "establishDate"}) {
            if (!rec.has(k)) rec.addProperty(k, "");
        }
    }

    synchronized JsonElement enterpriseAdd(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        if (enterprises.containsKey(mid) || enterpriseDrafts.containsKey(mid)) throw Fail.biz("AUTH_EXISTS", "已提交过企业认证");
        JsonObject rec = authRecord(mid, mid, "0", now());
        fillEnterprise(rec, r.body);
        enterpriseDrafts.put(mid, rec);
        return pub(rec);
    }

    synchronized JsonElement enterpriseResubmit(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        JsonObject rec = enterpriseDrafts.get(mid);
        if (rec == null || !mid.equals(r.p(0))) throw Fail.biz("AUTH_NOT_FOUND", "认证记录不存在");
        if (!"-2".equals(s(rec, "applyStatus"))) throw Fail.biz("AUTH_REVIEWING", "认证审核中，请耐心等待");
        fillEnterprise(rec, r.body);
        resubmitted(rec, now());
        return pub(rec);
    }

    synchronized JsonElement enterpriseEdit(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        JsonObject approved = enterprises.get(mid);
        if (approved == null || !mid.equals(r.p(0))) throw Fail.biz("AUTH_NOT_FOUND", "认证记录不存在");
        JsonObject draft = enterpriseDrafts.get(mid);
        if (draft != null && "0".equals(s(draft, "applyStatus"))) throw Fail.biz("AUTH_REVIEWING", "修改审核中，请耐心等待");
        JsonObject rec = approved.deepCopy();
        fillEnterprise(rec, r.body);
        resubmitted(rec, now());
        enterpriseDrafts.put(mid, rec);
        return pub(rec);
    }

    private static JsonElement pubOrEmpty(JsonObject rec) {
        return rec == null ? new JsonArray() : pub(rec);
    }

    synchronized JsonElement enterprises(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        return o("enterprise", pubOrEmpty(enterprises.get(mid)), "unAuditedEnterprise", pubOrEmpty(enterpriseDrafts.get(mid)));
    }

    private void fillEntAuth(JsonObject rec, JsonObject body) {
        int type = toInt(s(body, "type"), 1);
        if (type != 1 && type != 2) throw Fail.biz("TYPE_ERROR", "请选择认证身份");
        Img front = img(body, "positivePhoto");
        Img back = img(body, "reversePhoto");
        Img hand = img(body, "handheldPhoto");
        Img power = img(body, "powerAttorney");
        if (front == null || back == null || hand == null) throw Fail.biz("IMAGE_FORMAT_ERROR", "请上传身份证照片与手持身份证照片");
        if (type == 2 && power == null) throw Fail.biz("IMAGE_FORMAT_ERROR", "请上传授权委托书");
        checkIdentity(s(body, "name"), s(body, "cardId"));
        rec.addProperty("type", type);
        rec.addProperty("name", s(body, "name").trim());
        rec.addProperty("realName", s(body, "name").trim());
        rec.addProperty("cardId", s(body, "cardId").toUpperCase());
        rec.addProperty("cardIdFormat", maskCard(s(body, "cardId").toUpperCase()));
        rec.add("positivePhoto", front.map);
        rec.add("reversePhoto", back.map);
        rec.add("handheldPhoto", hand.map);
        rec.add("powerAttorney", type == 2 ? power.map : new JsonObject());
    }

    synchronized JsonElement entAuthAdd(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        if (!enterprises.containsKey(mid)) throw Fail.biz("ENTERPRISE_REQUIRED", "请先完成企业信息认证");
        if (entAuths.containsKey(mid) || entAuthDrafts.containsKey(mid)) throw Fail.biz("AUTH_EXISTS", "已提交过企业实名认证");
        JsonObject rec = authRecord(mid, nextId(), "0", now());
        fillEntAuth(rec, r.body);
        entAuthDrafts.put(mid, rec);
        return pub(rec);
    }

    synchronized JsonElement entAuthResubmit(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        JsonObject rec = entAuthDrafts.get(mid);
        if (rec == null || !s(rec, "id").equals(r.p(0))) throw Fail.biz("AUTH_NOT_FOUND", "认证记录不存在");
        if (!"-2".equals(s(rec, "applyStatus"))) throw Fail.biz("AUTH_REVIEWING", "认证审核中，请耐心等待");
        fillEntAuth(rec, r.body);
        resubmitted(rec, now());
        return pub(rec);
    }

    synchronized JsonElement entAuthEdit(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        JsonObject approved = entAuths.get(mid);
        if (approved == null || !s(approved, "id").equals(r.p(0))) throw Fail.biz("AUTH_NOT_FOUND", "认证记录不存在");
        JsonObject draft = entAuthDrafts.get(mid);
        if (draft != null && "0".equals(s(draft, "applyStatus"))) throw Fail.biz("AUTH_REVIEWING", "修改审核中，请耐心等待");
        JsonObject rec = approved.deepCopy();
        fillEntAuth(rec, r.body);
        resubmitted(rec, now());
        entAuthDrafts.put(mid, rec);
        return pub(rec);
    }

    synchronized JsonElement entAuths(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        return o("enterpriseAuthentication", pubOrEmpty(entAuths.get(mid)),
                "unAuditedEnterpriseAuthentication", pubOrEmpty(entAuthDrafts.get(mid)));
    }

    // ---- service providers (work platform)

    private JsonObject providerRecord(String memberId, String categoryId, JsonObject image) {
        JsonObject cat = children.get(categoryId);
        String id = nextId();
        JsonObject rec = o("id", id, "number", "RZ" + id, "name", s(cat, "name"), "applyStatus", "0", "rejectReason", "",
                "serviceCategory", o("id", categoryId, "name", s(cat, "name"), "isQualification", cat.get("isQualification")),
                "qualificationImage", image == null ? new JsonObject() : image.deepCopy(),
                "_memberId", memberId, "_categoryId", categoryId);
        stamp(rec, now(), true);
        providers.put(id, rec);
        return rec;
    }

    private List<JsonObject> providersOf(String memberId) {
        return providers.values().stream().filter(p -> s(p, "_memberId").equals(memberId))
                .sorted(Comparator.comparing(p -> -Long.parseLong(s(p, "updateTime")))).collect(Collectors.toList());
    }

    private void requireEnterprise(String memberId) {
        if (!enterprises.containsKey(memberId)) throw Fail.biz("ENTERPRISE_REQUIRED", "请先完成企业认证");
    }

    synchronized JsonElement filterEnterprise(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        requireEnterprise(mid);
        JsonObject ent = enterprises.get(mid);
        return o("logo", m(ent, "logo").deepCopy(), "name", s(ent, "name"), "serviceProviderStatus", o("status", providerFlag(mid)));
    }

    synchronized JsonElement providerTypes(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        Map<String, String> mine = new HashMap<>();
        providersOf(mid).forEach(p -> mine.putIfAbsent(s(p, "_categoryId"), s(p, "applyStatus")));
        JsonArray cats = new JsonArray();
        for (JsonObject p : parents.values()) {
            JsonArray list = new JsonArray();
            for (JsonElement e : a(p, "children")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject item = o("id", s(c, "id"), "name", s(c, "name"), "isQualification", c.get("isQualification"));
                if (mine.containsKey(s(c, "id"))) {
                    item.addProperty("applyStatus", mine.get(s(c, "id")));
                }
                list.add(item);
            }
            cats.add(o("name", s(p, "name"), "type", s(p, "id"), "list", list));
        }
        JsonArray ids = new JsonArray();
        mine.keySet().forEach(ids::add);
        return o("serviceCategories", cats, "authenticationIds", ids);
    }

    synchronized JsonElement providerAdd(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        requireEnterprise(mid);
        JsonArray items = a(r.body, "qualifications");
        if (items.size() == 0) throw Fail.biz("CATEGORY_REQUIRED", "请选择要认证的服务类型");
        Set<String> taken = providersOf(mid).stream().map(p -> s(p, "_categoryId")).collect(Collectors.toSet());
        for (JsonElement e : items) {
            String cid = s(e.getAsJsonObject(), "serviceCategoryId");
            JsonObject cat = children.get(cid);
            if (cat == null) throw Fail.biz("CATEGORY_ERROR", "服务类型不存在");
            if (taken.contains(cid)) throw Fail.biz("AUTH_EXISTS", "「" + s(cat, "name") + "」已提交过认证");
            if (cat.get("isQualification").getAsInt() == 2 && img(e.getAsJsonObject(), "image") == null) {
                throw Fail.biz("IMAGE_FORMAT_ERROR", "请上传「" + s(cat, "name") + "」的资质图片");
            }
        }
        for (JsonElement e : items) {
            Img image = img(e.getAsJsonObject(), "image");
            providerRecord(mid, s(e.getAsJsonObject(), "serviceCategoryId"), image == null ? null : image.map);
        }
        return new JsonObject();
    }

    private JsonObject myProvider(BackendServer.Req r) {
        JsonObject rec = providers.get(r.p(0));
        if (rec == null || !s(rec, "_memberId").equals(s(r.me(), "id"))) throw Fail.biz("AUTH_NOT_FOUND", "认证记录不存在");
        return rec;
    }

    synchronized JsonElement providerResubmit(BackendServer.Req r) {
        JsonObject rec = myProvider(r);
        if (!"-2".equals(s(rec, "applyStatus"))) throw Fail.biz("AUTH_REVIEWING", "该认证无需重新提交");
        Img image = img(r.body, "image");
        if (image == null && m(rec, "serviceCategory").get("isQualification").getAsInt() == 2) {
            throw Fail.biz("IMAGE_FORMAT_ERROR", "请上传资质图片");
        }
        rec.add("qualificationImage", imgOrEmpty(image));
        resubmitted(rec, now());
        return new JsonObject();
    }

    synchronized JsonElement provider(BackendServer.Req r) {
        return pub(myProvider(r));
    }

    synchronized JsonElement providerList(BackendServer.Req r) {
        return page(providersOf(s(r.me(), "id")).stream().map(Store::pub).collect(Collectors.toList()), r);
    }

    /** Back office: approve or reject the pending record of one kind for the account with that phone. */
    synchronized JsonElement adminReview(BackendServer.Req r) {
        JsonObject m = memberByPhone(r.b("phone"));
        if (m == null) throw Fail.http(404, "no account with phone " + r.b("phone"));
        String mid = s(m, "id");
        boolean approve = r.body.has("approve") && r.body.get("approve").getAsBoolean();
        String reason = r.b("reason").isEmpty() ? "资料不符合要求，请核对后重新提交" : r.b("reason");
        List<JsonObject> targets = new ArrayList<>();
        String kind = r.b("kind");
        String title;
        switch (kind) {
            case "naturalPerson":
                title = "个人实名认证";
                if (persons.containsKey(mid)) targets.add(persons.get(mid));
                break;
            case "enterprise":
                title = "企业信息认证";
                if (enterpriseDrafts.containsKey(mid)) targets.add(enterpriseDrafts.get(mid));
                break;
            case "enterpriseAuthentication":
                title = "企业实名认证";
                if (entAuthDrafts.containsKey(mid)) targets.add(entAuthDrafts.get(mid));
                break;
            case "serviceProvider":
                title = "服务商认证";
                providersOf(mid).stream().filter(p -> r.b("id").isEmpty() || s(p, "id").equals(r.b("id"))).forEach(targets::add);
                break;
            default:
                throw Fail.http(400, "kind must be naturalPerson, enterprise, enterpriseAuthentication or serviceProvider");
        }
        targets.removeIf(t -> !"0".equals(s(t, "applyStatus")));
        if (targets.isEmpty()) throw Fail.http(409, "nothing pending for " + kind + " of " + r.b("phone"));
        JsonArray done = new JsonArray();
        for (JsonObject rec : targets) {
            rec.addProperty("applyStatus", approve ? "2" : "-2");
            rec.addProperty("rejectReason", approve ? "" : reason);
            stamp(rec, now(), false);
            if (rec.has("realNameAuthenticationStatus")) rec.add("realNameAuthenticationStatus", o("status", flag(rec)));
            if (approve && "enterprise".equals(kind)) {
                rec.addProperty("_creditGrade", enterprises.containsKey(mid) ? s(enterprises.get(mid), "_creditGrade") : "A");
                enterprises.put(mid, enterpriseDrafts.remove(mid));
            } else if (approve && "enterpriseAuthentication".equals(kind)) {
                entAuths.put(mid, entAuthDrafts.remove(mid));
            }
            String subject = "serviceProvider".equals(kind) ? title + "（" + s(rec, "name") + "）" : title;
            JsonObject cover = m(rec, "positivePhoto") != null ? m(rec, "positivePhoto") : m(rec, "logo") != null ? m(rec, "logo")
                    : m(rec, "qualificationImage").size() > 0 ? m(rec, "qualificationImage") : o("name", "logo.png", "identify", "seed/logo-platform.png");
            addNotice(mid, "MQ", "1", "auth", kind, approve ? "审核通过" : "审核未通过",
                    subject + (approve ? "已审核通过" : "未通过审核：" + reason), s(rec, "id"), o("title", subject, "cover", cover.deepCopy()));
            done.add(pub(rec));
        }
        return o("list", done);
    }

    // ------------------------------------------------------------------ coupons

    private JsonObject grantCoupon(String memberId, String templateId) {
        JsonObject t = couponTemplates.get(templateId);
        long start = t.has("validDays") ? now() : parse(s(t, "validityStart"));
        long end = t.has("validDays") ? now() + t.get("validDays").getAsLong() * DAY : parse(s(t, "validityEnd"));
        JsonObject entry = o("id", nextId(), "status", "0", "_memberId", memberId, "_couponId", templateId, "_start", start, "_end", end);
        wallet.put(s(entry, "id"), entry);
        return entry;
    }

    private String couponStatus(JsonObject entry) {
        String status = s(entry, "status");
        return "0".equals(status) && l(entry, "_end") < now() ? "-2" : status;
    }

    private JsonObject couponView(JsonObject entry) {
        JsonObject t = couponTemplates.get(s(entry, "_couponId"));
        JsonObject coupon = o("id", s(t, "id"), "status", couponStatus(entry), "name", s(t, "name"), "couponType", s(t, "couponType"),
                "denomination", s(t, "denomination"), "discount", s(t, "discount"), "useStandard", s(t, "useStandard"),
                "isSuperposition", s(t, "isSuperposition"), "validityStartTimeFormat", fmt(l(entry, "_start")).substring(0, 10),
                "validityEndTimeFormat", fmt(l(entry, "_end")).substring(0, 10));
        return o("id", s(entry, "id"), "status", couponStatus(entry), "merchantCoupon", coupon);
    }

    private List<JsonObject> walletOf(String memberId) {
        return wallet.values().stream().filter(w -> s(w, "_memberId").equals(memberId))
                .sorted(Comparator.comparing(w -> -Long.parseLong(s(w, "id")))).collect(Collectors.toList());
    }

    synchronized JsonElement coupons(BackendServer.Req r) {
        String status = r.q("status");
        return page(walletOf(s(r.me(), "id")).stream().filter(w -> status.isEmpty() || couponStatus(w).equals(status))
                .map(this::couponView).collect(Collectors.toList()), r);
    }

    synchronized JsonElement sendCoupon(BackendServer.Req r) {
        JsonObject m = r.me();
        String grant;
        if ("MA".equals(r.q("type"))) {
            if (m.get("_welcome").getAsBoolean()) return o("list", new JsonArray());
            m.addProperty("_welcome", true);
            grant = "welcome";
        } else if ("MQ".equals(r.q("type"))) {
            if (m.get("_rewards").getAsInt() <= 0) return o("list", new JsonArray());
            m.addProperty("_rewards", m.get("_rewards").getAsInt() - 1);
            grant = "order";
        } else {
            throw Fail.biz("TYPE_ERROR", "不支持的优惠券类型");
        }
        List<JsonObject> granted = couponTemplates.values().stream().filter(t -> grant.equals(s(t, "grant")))
                .map(t -> couponView(grantCoupon(s(m, "id"), s(t, "id")))).collect(Collectors.toList());
        return o("list", arr(granted));
    }

    /** The discount of a coupon on a total, or null when the coupon cannot be used on it. */
    private BigDecimal discountOf(JsonObject entry, BigDecimal total) {
        JsonObject t = couponTemplates.get(s(entry, "_couponId"));
        if (!"0".equals(couponStatus(entry)) || l(entry, "_start") > now()) return null;
        BigDecimal standard = money(s(t, "useStandard"));
        if (standard != null && total.compareTo(standard) < 0) return null;
        BigDecimal off = "0".equals(s(t, "couponType")) ? money(s(t, "denomination"))
                : total.subtract(total.multiply(new BigDecimal(s(t, "discount"))).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP));
        return off == null ? null : off.min(total);
    }

    private List<JsonObject> usableCoupons(String memberId, BigDecimal total, String scope, String enterpriseId) {
        return walletOf(memberId).stream().filter(w -> {
            JsonObject t = couponTemplates.get(s(w, "_couponId"));
            return scope.equals(s(t, "scope")) && ("platform".equals(scope) || enterpriseId.equals(s(t, "enterpriseId")))
                    && discountOf(w, total) != null;
        }).collect(Collectors.toList());
    }

    /** The summed discount of the coupons with these wallet ids; refuses unusable or non-stackable sets. */
    private BigDecimal couponsDiscount(String memberId, JsonArray ids, BigDecimal total) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : ids) {
            JsonObject entry = wallet.get(e.getAsString());
            if (entry == null || !s(entry, "_memberId").equals(memberId)) throw Fail.biz("COUPON_NOT_FOUND", "优惠券不存在");
            JsonObject t = couponTemplates.get(s(entry, "_couponId"));
            if (!"platform".equals(s(t, "scope"))) throw Fail.biz("COUPON_ERROR", "该优惠券不可用于本订单");
            BigDecimal off = discountOf(entry, total);
            if (off == null) throw Fail.biz("COUPON_ERROR", "优惠券「" + s(t, "name") + "」不满足使用条件");
            if (ids.size() > 1 && !"2".equals(s(t, "isSuperposition"))) throw Fail.biz("COUPON_ERROR", "所选优惠券不可叠加使用");
            sum = sum.add(off);
        }
        return sum.min(total);
    }

    synchronized JsonElement couponPrice(BackendServer.Req r) {
        JsonObject commodity = m(r.body, "commodity");
        BigDecimal price = money(s(commodity, "price"));
        int number = toInt(s(commodity, "number"), 0);
        if (price == null || number < 1) throw Fail.biz("PARAM_ERROR", "商品价格或数量有误");
        BigDecimal total = price.multiply(BigDecimal.valueOf(number));
        BigDecimal off = couponsDiscount(s(r.me(), "id"), a(r.body, "coupons"), total);
        return o("status", "1", "platformCouponPrice", str(off), "resultPrise", str(total.subtract(off)));
    }

    // ------------------------------------------------------------------ orders and refunds

    static final Map<String, Set<String>> BUYER_SCENES = Map.of("MQ", Set.of("0"), "Mg", Set.of("2", "4"), "Mw", Set.of("6"),
            "NQ", Set.of("-2", "-3", "-4"), "NA", Set.of("8", "9", "10"), "LDM", Set.of("-8"), "LCwp", Set.of("-10"));
    static final Map<String, Set<String>> SELLER_SCENES = Map.of("MQ", Set.of("0"), "Mg", Set.of("2"), "Mw", Set.of("4"),
            "NA", Set.of("6"), "NQ", Set.of("8", "9", "10"), "Ng", Set.of("-2", "-3", "-4"), "LDM", Set.of("-8"), "LCwp", Set.of("-10"));
    static final Map<String, String> ORDER_LABELS = Map.ofEntries(Map.entry("0", "待付款"), Map.entry("2", "待接单"),
            Map.entry("4", "进行中"), Map.entry("6", "待确认"), Map.entry("8", "已完成"), Map.entry("9", "已完成"),
            Map.entry("10", "已完成"), Map.entry("-2", "已取消"), Map.entry("-3", "已取消"), Map.entry("-4", "已关闭"),
            Map.entry("-8", "退款中"), Map.entry("-10", "退款成功"));
    static final Map<String, String> REFUND_LABELS = Map.of("0", "待审核", "2", "待退款", "4", "退款成功", "-2", "退款失败");

    private void setStatus(JsonObject order, String status) {
        long t = now();
        order.addProperty("status", status);
        order.addProperty("buyerOrderStatus", status);
        order.addProperty("sellerOrderStatus", status);
        order.addProperty("statusTime", secs(t));
        order.addProperty("statusTimeFormat", fmt(t));
        order.addProperty("updateTime", secs(t));
        order.addProperty("updateTimeFormat", fmt(t));
        order.addProperty("_statusAt", t);
        m(order, "timeRecord").addProperty(status, fmt(t));
    }

    private void releaseCoupons(JsonObject order) {
        wallet.values().stream().filter(w -> s(order, "id").equals(s(w, "_orderId"))).forEach(w -> {
            w.addProperty("status", "0");
            w.remove("_orderId");
        });
    }

    private void orderNotice(JsonObject order, boolean toBuyer, String text) {
        JsonObject first = a(order, "orderCommodities").get(0).getAsJsonObject().getAsJsonObject("commodity");
        addNotice(toBuyer ? s(order, "_buyerId") : s(order, "_sellerId"), "MA", toBuyer ? "1" : "2", "order", s(order, "status"),
                ORDER_LABELS.get(s(order, "status")), text, s(order, "id"),
                o("id", s(first, "id"), "title", s(first, "title"), "cover", first.get("cover").deepCopy()));
    }

    /** Timers: unpaid orders close after 24 h; orders awaiting confirmation confirm themselves after 24 h. */
    private void sweep() {
        long t = now();
        for (JsonObject order : orders.values()) {
            if ("0".equals(s(order, "status")) && t - l(order, "_createdAt") > DAY) {
                setStatus(order, "-4");
                order.addProperty("cancelReason", "0");
                releaseCoupons(order);
                orderNotice(order, true, "订单超时未支付，已自动关闭");
            } else if ("6".equals(s(order, "status")) && t - l(order, "_statusAt") > DAY) {
                setStatus(order, "9");
                orderNotice(order, false, "订单已超时自动确认完成");
            }
        }
    }

    private JsonObject orderOf(String id, String memberId, boolean buyer, boolean seller) {
        sweep();
        JsonObject order = orders.get(id);
        if (order == null || !(buyer && s(order, "_buyerId").equals(memberId) || seller && s(order, "_sellerId").equals(memberId))) {
            throw Fail.biz("ORDER_NOT_FOUND", "订单不存在");
        }
        return order;
    }

    private static void requireStatus(JsonObject order, String... allowed) {
        if (!Arrays.asList(allowed).contains(s(order, "status"))) {
            throw Fail.biz("ORDER_STATUS_ERROR", "订单状态已变更，请刷新后重试");
        }
    }

    private JsonObject orderList(BackendServer.Req r, boolean asBuyer) {
        sweep();
        String mid = s(r.me(), "id");
        Set<String> wanted = (asBuyer ? BUYER_SCENES : SELLER_SCENES).get(r.q("scene"));
        List<JsonObject> list = orders.values().stream()
                .filter(o -> s(o, asBuyer ? "_buyerId" : "_sellerId").equals(mid))
                .filter(o -> wanted == null || wanted.contains(s(o, "status")))
                .sorted(Comparator.comparing(o -> -l(o, "_createdAt"))).map(Store::pub).collect(Collectors.toList());
        return page(list, r);
    }

    synchronized JsonElement orders(BackendServer.Req r) {
        return orderList(r, true);
    }

    synchronized JsonElement merchantOrders(BackendServer.Req r) {
        return orderList(r, false);
    }

    synchronized JsonElement orderDetail(BackendServer.Req r) {
        return pub(orderOf(r.p(0), s(r.me(), "id"), true, true));
    }

    synchronized JsonElement merchantOrderDetail(BackendServer.Req r) {
        return pub(orderOf(r.p(0), s(r.me(), "id"), false, true));
    }

    synchronized JsonElement snapshot(BackendServer.Req r) {
        JsonObject order = orderOf(r.p(0), s(r.me(), "id"), true, true);
        return o("id", s(order, "id"), "orderCommodities", a(order, "orderCommodities").deepCopy());
    }

    private JsonObject priceItem(JsonObject service, String skuIndex) {
        int index = toInt(skuIndex, -1);
        for (JsonElement p : a(service, "price")) {
            if (p.getAsJsonObject().get("index").getAsInt() == index) return p.getAsJsonObject();
        }
        throw Fail.biz("SKU_ERROR", "请选择规格");
    }

    private void checkBuyer(JsonObject buyer, JsonObject service) {
        String mid = s(buyer, "id");
        if (s(service, "_enterpriseId").equals(mid)) throw Fail.biz("OWN_SERVICE", "不能购买自己发布的服务");
        if ("1".equals(s(children.get(s(service, "_categoryId")), "isEnterpriseVerify")) && !enterprises.containsKey(mid)) {
            throw Fail.biz("ENTERPRISE_REQUIRED", "该服务仅限完成企业认证的用户购买");
        }
    }

    synchronized JsonElement orderQuote(BackendServer.Req r) {
        JsonObject me = r.me();
        JsonObject service = services.get(r.q("serviceId"));
        if (service == null) throw Fail.biz("SERVICE_NOT_FOUND", "服务不存在或已下架");
        checkBuyer(me, service);
        int number = toInt(r.q("number"), 0);
        if (number < 1) throw Fail.biz("NUMBER_ERROR", "购买数量至少为1");
        JsonObject sku = priceItem(service, r.q("sKuIndex"));
        BigDecimal total = sku.get("value").getAsBigDecimal().multiply(BigDecimal.valueOf(number));
        String mid = s(me, "id");
        List<JsonObject> platform = usableCoupons(mid, total, "platform", "");
        List<JsonObject> merchant = usableCoupons(mid, total, "merchant", s(service, "_enterpriseId"));
        JsonObject best = platform.stream().max(Comparator.comparing(w -> discountOf(w, total))).orElse(null);
        JsonObject address = addressesOf(mid).stream().filter(x -> "2".equals(s(x, "isDefaultAddress"))).findFirst().orElse(null);
        return o("service", serviceDetailView(service), "deliveryAddress", address == null ? null : pub(address),
                "platformCoupon", arr(platform.stream().map(this::couponView).collect(Collectors.toList())),
                "merchantCoupon", arr(merchant.stream().map(this::couponView).collect(Collectors.toList())),
                "couponWell", best == null ? new JsonObject() : o("platform", couponView(best)),
                "order", o("serviceId", s(service, "id"), "number", String.valueOf(number), "sKuIndex", r.q("sKuIndex"),
                        "price", sku.get("value").getAsString(), "totalPrice", str(total)));
    }

    synchronized JsonElement orderSubmit(BackendServer.Req r) {
        JsonObject me = r.me();
        String mid = s(me, "id");
        JsonObject address = snapshots.get(s(m(r.body, "address"), "snapshotId"));
        if (address == null || !s(address, "_memberId").equals(mid)) throw Fail.biz("ADDRESS_ERROR", "请选择收货地址");
        JsonArray items = a(r.body, "commodity");
        if (items.size() == 0) throw Fail.biz("COMMODITY_ERROR", "请选择要购买的服务");
        JsonArray commodities = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        String sellerId = null;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject snap = snapshots.get(s(item, "snapshotId"));
            JsonObject service = snap == null ? null : services.get(s(snap, "id"));
            if (service == null) throw Fail.biz("SERVICE_NOT_FOUND", "服务不存在或已下架");
            checkBuyer(me, service);
            if (sellerId != null && !sellerId.equals(s(service, "_enterpriseId"))) throw Fail.biz("COMMODITY_ERROR", "不同商家的服务请分开下单");
            sellerId = s(service, "_enterpriseId");
            int number = toInt(s(item, "number"), 0);
            if (number < 1) throw Fail.biz("NUMBER_ERROR", "购买数量至少为1");
            JsonObject sku = priceItem(snap, s(item, "sKuIndex"));
            total = total.add(sku.get("value").getAsBigDecimal().multiply(BigDecimal.valueOf(number)));
            commodities.add(o("number", String.valueOf(number), "skuIndex", sku.get("index").getAsInt(), "commodity", snap.deepCopy()));
        }
        JsonArray couponIds = a(r.body, "couponIds");
        BigDecimal off = couponsDiscount(mid, couponIds, total);
        BigDecimal paid = total.subtract(off).max(new BigDecimal("0.01"));
        String remark = r.b("remark").trim();
        if (remark.length() > 200) throw Fail.biz("REMARK_ERROR", "备注最多200字");
        long t = now();
        String id = nextId();
        JsonObject addr = pub(address);
        JsonObject order = o("id", id, "orderno", new SimpleDateFormat("yyyyMMddHHmmss").format(t) + String.format("%04d", ++ordernoSeq),
                "paymentId", "P" + id, "totalPrice", str(total), "totalPriceFormat", str(total), "timeRecord", new JsonObject(),
                "paidAmount", str(paid), "createTime", secs(t), "createTimeFormat", fmt(t), "sellerEnterprise", sellerView(sellerId),
                "orderCommodities", commodities, "collectedAmount", str(paid), "platformPreferentialAmount", off.doubleValue(),
                "businessPreferentialAmount", 0.0, "paymentType", 0, "transactionNumber", "", "transactionInfo", "",
                "paymentTime", "0", "paymentTimeFormat", "", "remark", remark, "cancelReason", "",
                "orderAddress", o("deliveryAddress", addr), "_buyerId", mid, "_sellerId", sellerId, "_createdAt", t);
        setStatus(order, "0");
        for (JsonElement e : couponIds) {
            wallet.get(e.getAsString()).addProperty("status", "2");
            wallet.get(e.getAsString()).addProperty("_orderId", id);
        }
        orders.put(id, order);
        orderNotice(order, true, "订单已提交，请尽快完成付款");
        orderNotice(order, false, "买家已下单，等待买家付款");
        return pub(order);
    }

    synchronized JsonElement orderCancel(BackendServer.Req r) {
        JsonObject order = orderOf(r.p(0), s(r.me(), "id"), true, false);
        requireStatus(order, "0");
        setStatus(order, "-2");
        order.addProperty("cancelReason", r.b("unbindReason"));
        releaseCoupons(order);
        orderNotice(order, false, "买家已取消订单");
        return new JsonObject();
    }

    synchronized JsonElement confirmation(BackendServer.Req r) {
        JsonObject me = r.me();
        JsonObject order = orderOf(r.p(0), s(me, "id"), true, false);
        requireStatus(order, "6");
        setStatus(order, "8");
        me.addProperty("_rewards", me.get("_rewards").getAsInt() + 1);
        orderNotice(order, false, "买家已确认完成，交易成功");
        return o("list", arr(List.of(pub(order))));
    }

    synchronized JsonElement sellerCancel(BackendServer.Req r) {
        JsonObject order = orderOf(r.p(0), s(r.me(), "id"), false, true);
        requireStatus(order, "0");
        setStatus(order, "-3");
        order.addProperty("cancelReason", r.b("unbindReason"));
        releaseCoupons(order);
        orderNotice(order, true, "商家已取消订单");
        return new JsonObject();
    }

    synchronized JsonElement performanceBegin(BackendServer.Req r) {
        JsonObject order = orderOf(r.p(0), s(r.me(), "id"), false, true);
        requireStatus(order, "2");
        setStatus(order, "4");
        orderNotice(order, true, "商家已接单，服务进行中");
        return new JsonObject();
    }

    synchronized JsonElement performanceEnd(BackendServer.Req r) {
        JsonObject order = orderOf(r.p(0), s(r.me(), "id"), false, true);
        requireStatus(order, "4");
        setStatus(order, "6");
        orderNotice(order, true, "商家已完成服务，请确认");
        return new JsonObject();
    }

    private JsonObject fixPrice(JsonObject order, BigDecimal amount) {
        BigDecimal total = new BigDecimal(s(order, "totalPrice"));
        BigDecimal platform = BigDecimal.valueOf(order.get("platformPreferentialAmount").getAsDouble());
        return o("paidAmount", amount.doubleValue(), "collectedAmount", amount.doubleValue(),
                "businessPreferentialAmount", total.subtract(platform).subtract(amount).doubleValue(),
                "platformPreferentialAmount", platform.doubleValue());
    }

    private static BigDecimal amount(String v) {
        BigDecimal amount = money(v);
        if (amount == null || amount.compareTo(new BigDecimal("0.01")) < 0 || amount.compareTo(new BigDecimal("99999999")) > 0) {
            throw Fail.biz("AMOUNT_ERROR", "请输入正确的订单金额");
        }
        return amount;
    }

    synchronized JsonElement saveCalculation(BackendServer.Req r) {
        JsonObject order = orderOf(r.p(0), s(r.me(), "id"), false, true);
        return fixPrice(order, r.b("amount").isEmpty() ? new BigDecimal(s(order, "paidAmount")) : amount(r.b("amount")));
    }

    synchronized JsonElement updateOrderAmount(BackendServer.Req r) {
        JsonObject order = orderOf(r.p(0), s(r.me(), "id"), false, true);
        requireStatus(order, "0");
        BigDecimal amount = amount(r.b("amount"));
        JsonObject fix = fixPrice(order, amount);
        order.addProperty("paidAmount", str(amount));
        order.addProperty("collectedAmount", str(amount));
        order.add("businessPreferentialAmount", fix.get("businessPreferentialAmount"));
        order.addProperty("updateTime", secs(now()));
        order.addProperty("updateTimeFormat", fmt(now()));
        orderNotice(order, true, "商家已将订单金额修改为¥" + str(amount));
        return new JsonObject();
    }

    /** The payment provider's notice (back office): an unpaid order becomes paid. */
    synchronized JsonElement adminPay(BackendServer.Req r) {
        sweep();
        JsonObject order = orders.get(r.b("orderId"));
        if (order == null) throw Fail.http(404, "no order " + r.b("orderId"));
        requireStatus(order, "0");
        int type = toInt(r.b("paymentType"), 1);
        long t = now();
        order.addProperty("paymentType", type);
        order.addProperty("paymentTime", secs(t));
        order.addProperty("paymentTimeFormat", fmt(t));
        order.addProperty("transactionNumber", "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(t) + s(order, "id"));
        order.addProperty("transactionInfo", type == 1 ? "微信支付" : type == 2 ? "支付宝" : type == 3 ? "畅捷支付" : "余额支付");
        setStatus(order, "2");
        for (JsonElement e : a(order, "orderCommodities")) {
            JsonObject service = services.get(s(e.getAsJsonObject().getAsJsonObject("commodity"), "id"));
            if (service != null) {
                service.addProperty("volume", String.valueOf(Long.parseLong(s(service, "volume")) + toInt(s(e.getAsJsonObject(), "number"), 1)));
            }
        }
        orderNotice(order, true, "付款成功，等待商家接单");
        orderNotice(order, false, "买家已付款，请及时接单");
        return pub(order);
    }

    /** What the app's payment calls get: a payment order string, never a payment. */
    synchronized JsonElement payment(BackendServer.Req r, boolean wechat) {
        String paymentId = r.p(0);
        JsonObject order = orders.values().stream().filter(o -> s(o, "paymentId").equals(paymentId)
                && s(o, "_buyerId").equals(s(r.me(), "id"))).findFirst().orElse(null);
        if (order == null) throw Fail.biz("PAYMENT_NOT_FOUND", "支付单不存在");
        requireStatus(order, "0");
        String nonce = Crypto.hex(Crypto.randomBytes(8));
        if (wechat) {
            // The appid and partnerid are fixed values, and sign is a truncated SHA-256 of
            // paymentId and nonce alone rather than a signature over these parameters with a
            // merchant key, so WeChat Pay will not accept it. Only adminPay marks the order paid.
            return o("appid", "wx-stand-in", "partnerid", "1900000000", "prepayid", "wx" + paymentId + nonce, "noncestr", nonce,
                    "timestamp", secs(now()), "package", "Sign=WXPay", "sign", Crypto.sha256Hex(paymentId + nonce).substring(0, 32));
        }
        // The Alipay order string has a fixed app_id, and its sign is a truncated SHA-256 hash
        // rather than the RSA signature Alipay checks, so the Alipay SDK cannot complete a payment
        // with it. Only adminPay marks the order paid.
        return o("responseString", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + paymentId
                + "&total_amount=" + s(order, "paidAmount") + "&sign=" + Crypto.sha256Hex(paymentId + nonce).substring(0, 32));
    }

    private JsonObject refundView(JsonObject refund) {
        JsonObject v = pub(refund);
        v.add("order", pub(orders.get(s(refund, "_orderId"))));
        v.addProperty("statusFormat", REFUND_LABELS.get(s(refund, "status")));
        return v;
    }

    private void refundStatus(JsonObject refund, String status) {
        long t = now();
        refund.addProperty("status", status);
        refund.addProperty("statusTime", fmt(t));
        refund.addProperty("updateTime", secs(t));
        refund.addProperty("updateTimeFormat", fmt(t));
        m(refund, "timeRecord").addProperty(status, fmt(t));
    }

    synchronized JsonElement refundApply(BackendServer.Req r) {
        JsonObject order = orderOf(r.p(0), s(r.me(), "id"), true, false);
        requireStatus(order, "2", "4", "6");
        String reason = r.b("refundReason").trim();
        if (reason.isEmpty()) throw Fail.biz("REASON_REQUIRED", "请填写退款理由");
        if (reason.length() > 200) throw Fail.biz("REASON_ERROR", "退款理由最多200字");
        JsonObject commodity = a(order, "orderCommodities").get(0).getAsJsonObject().getAsJsonObject("commodity");
        long t = now();
        JsonObject refund = o("id", nextId(), "refundReason", reason, "refuseReason", "", "timeRecord", new JsonObject(),
                "voucher", new JsonObject(), "orderNumber", s(order, "orderno"),
                "orderCategory", s(m(commodity, "serviceCategory"), "name"), "goodsName", s(commodity, "title"),
                "createTime", secs(t), "createTimeFormat", fmt(t), "_orderId", s(order, "id"), "_before", s(order, "status"));
        refundStatus(refund, "0");
        refunds.put(s(refund, "id"), refund);
        setStatus(order, "-8");
        orderNotice(order, false, "买家申请退款，请及时处理");
        return o("refundId", s(refund, "id"));
    }

    private JsonObject refundOf(BackendServer.Req r, boolean asBuyer) {
        sweep();
        JsonObject refund = refunds.get(r.p(0));
        JsonObject order = refund == null ? null : orders.get(s(refund, "_orderId"));
        if (order == null || !s(order, asBuyer ? "_buyerId" : "_sellerId").equals(s(r.me(), "id"))) {
            throw Fail.biz("REFUND_NOT_FOUND", "退款单不存在");
        }
        return refund;
    }

    private JsonObject refundList(BackendServer.Req r, boolean asBuyer) {
        sweep();
        String mid = s(r.me(), "id");
        String goods = r.q("goodsName").trim();
        List<JsonObject> list = refunds.values().stream()
                .filter(f -> s(orders.get(s(f, "_orderId")), asBuyer ? "_buyerId" : "_sellerId").equals(mid))
                .filter(f -> goods.isEmpty() || s(f, "goodsName").contains(goods))
                .sorted(Comparator.comparing(f -> -Long.parseLong(s(f, "createTime")))).map(this::refundView)
                .collect(Collectors.toList());
        return page(list, r);
    }

    synchronized JsonElement refunds(BackendServer.Req r) {
        return refundList(r, true);
    }

    synchronized JsonElement businessRefunds(BackendServer.Req r) {
        return refundList(r, false);
    }

    synchronized JsonElement refundDetail(BackendServer.Req r) {
        return refundView(refundOf(r, true));
    }

    synchronized JsonElement businessRefundDetail(BackendServer.Req r) {
        return refundView(refundOf(r, false));
    }

    synchronized JsonElement refundAgree(BackendServer.Req r) {
        JsonObject refund = refundOf(r, false);
        if (!"0".equals(s(refund, "status"))) throw Fail.biz("REFUND_STATUS_ERROR", "退款单已处理");
        refundStatus(refund, "2");
        orderNotice(orders.get(s(refund, "_orderId")), true, "商家已同意退款，等待平台退款");
        return new JsonObject();
    }

    synchronized JsonElement refundRefuse(BackendServer.Req r) {
        JsonObject refund = refundOf(r, false);
        if (!"0".equals(s(refund, "status"))) throw Fail.biz("REFUND_STATUS_ERROR", "退款单已处理");
        String reason = r.b("refuseReason").trim();
        if (reason.isEmpty()) throw Fail.biz("REASON_REQUIRED", "请填写驳回理由");
        refund.addProperty("refuseReason", reason);
        refundStatus(refund, "-2");
        JsonObject order = orders.get(s(refund, "_orderId"));
        setStatus(order, s(refund, "_before"));
        orderNotice(order, true, "商家拒绝了退款申请：" + reason);
        return o("refundId", s(refund, "id"));
    }

    /** Back office: an agreed refund is paid back; the order becomes refunded. */
    synchronized JsonElement adminRefund(BackendServer.Req r) {
        JsonObject refund = refunds.get(r.b("refundId"));
        if (refund == null) throw Fail.http(404, "no refund " + r.b("refundId"));
        if (!"2".equals(s(refund, "status"))) throw Fail.biz("REFUND_STATUS_ERROR", "退款单未经商家同意");
        refundStatus(refund, "4");
        refund.add("voucher", o("name", "退款凭证.png", "identify", "voucher/refund-" + s(refund, "id") + ".png"));
        JsonObject order = orders.get(s(refund, "_orderId"));
        setStatus(order, "-10");
        orderNotice(order, true, "退款成功，款项将原路退回");
        orderNotice(order, false, "订单退款已完成");
        return refundView(refund);
    }

    // ------------------------------------------------------------------ notices

    private void addNotice(String memberId, String scene, String sendObject, String modular, String type, String typeCn,
                           String text, String relationId, JsonObject commodity) {
        long t = now();
        JsonObject n = o("id", nextId(), "triggerModular", modular, "triggerType", type, "triggerTypeCn", typeCn,
                "sendObject", sendObject, "title", "MA".equals(scene) ? "订单通知" : "业务通知", "content", text, "appContent", text,
                "contentTextArea", text, "route", "", "commodity", commodity, "relationId", relationId, "noticeStatus", "1",
                "status", "1", "createTime", secs(t), "createTimeFormat", fmt(t), "updateTime", secs(t), "updateTimeFormat", fmt(t),
                "sendTime", secs(t), "sendTimeFormat", fmt(t), "_memberId", memberId, "_scene", scene);
        notices.add(0, n);
    }

    private List<JsonObject> noticesOf(String memberId, String scene) {
        return notices.stream().filter(n -> s(n, "_memberId").equals(memberId) && (scene.isEmpty() || s(n, "_scene").equals(scene)))
                .collect(Collectors.toList());
    }

    private List<JsonObject> systemNoticesOf(String memberId) {
        Set<String> deleted = systemDeleted.getOrDefault(memberId, Set.of());
        Set<String> read = systemRead.getOrDefault(memberId, Set.of());
        return systemNotices.stream().filter(n -> !deleted.contains(s(n, "id"))).map(n -> {
            JsonObject v = n.deepCopy();
            v.addProperty("noticeStatus", read.contains(s(n, "id")) ? "2" : "1");
            return v;
        }).sorted(Comparator.comparing(n -> -Long.parseLong(s(n, "sendTime")))).collect(Collectors.toList());
    }

    private JsonObject counts(String memberId) {
        Predicate<JsonObject> unread = n -> !"2".equals(s(n, "noticeStatus"));
        return o("orderNotice", noticesOf(memberId, "MA").stream().filter(unread).count(),
                "messageNotice", noticesOf(memberId, "MQ").stream().filter(unread).count(),
                "systemNotice", systemNoticesOf(memberId).stream().filter(unread).count());
    }

    synchronized JsonElement businessNotices(BackendServer.Req r) {
        sweep();
        String mid = s(r.me(), "id");
        JsonObject page = page(noticesOf(mid, r.q("scene")).stream().map(Store::pub).collect(Collectors.toList()), r);
        JsonArray notice = new JsonArray();
        notice.add(counts(mid));
        page.add("notice", notice);
        return page;
    }

    private Set<String> ids(BackendServer.Req r) {
        Set<String> ids = strings(a(r.body, "ids"));
        if (ids.isEmpty()) throw Fail.biz("IDS_REQUIRED", "请选择通知");
        return ids;
    }

    synchronized JsonElement businessNoticesRead(BackendServer.Req r) {
        Set<String> ids = ids(r);
        noticesOf(s(r.me(), "id"), "").stream().filter(n -> ids.contains(s(n, "id"))).forEach(n -> n.addProperty("noticeStatus", "2"));
        return new JsonObject();
    }

    synchronized JsonElement businessNoticesAllRead(BackendServer.Req r) {
        noticesOf(s(r.me(), "id"), "").forEach(n -> n.addProperty("noticeStatus", "2"));
        return new JsonObject();
    }

    synchronized JsonElement businessNoticesDelete(BackendServer.Req r) {
        Set<String> ids = ids(r);
        String mid = s(r.me(), "id");
        notices.removeIf(n -> s(n, "_memberId").equals(mid) && ids.contains(s(n, "id")));
        return new JsonObject();
    }

    synchronized JsonElement systemNotices(BackendServer.Req r) {
        String mid = s(r.me(), "id");
        JsonObject page = page(systemNoticesOf(mid), r);
        page.add("notice", counts(mid));
        return page;
    }

    synchronized JsonElement systemNoticesRead(BackendServer.Req r) {
        systemRead.computeIfAbsent(s(r.me(), "id"), k -> new HashSet<>()).addAll(ids(r));
        return new JsonObject();
    }

    synchronized JsonElement systemNoticesAllRead(BackendServer.Req r) {
        Set<String> read = systemRead.computeIfAbsent(s(r.me(), "id"), k -> new HashSet<>());
        systemNotices.forEach(n -> read.add(s(n, "id")));
        return new JsonObject();
    }

    synchronized JsonElement systemNoticesDelete(BackendServer.Req r) {
        systemDeleted.computeIfAbsent(s(r.me(), "id"), k -> new HashSet<>()).addAll(ids(r));
        return new JsonObject();
    }

    // ------------------------------------------------------------------ OSS setting

    JsonElement ossSetting(BackendServer.Req r) {
        long expire = now() / 1000 + 3600;
        String policy = o("expiration", fmt(expire * 1000), "conditions", JsonParser.parseString("[[\"starts-with\",\"$key\",\"app/\"]]")).toString();
        // The signature is a fixed string, not an HMAC-SHA1 of the encoded policy with an access
        // key secret as OSS post uploads expect. The host is this server's own base URL.
        return o("accessid", "union-stand-in", "dir", "app/", "expire", String.valueOf(expire), "host", r.baseUrl,
                "policy", Base64.getEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8)),
                "signature", "union-stand-in-secret", "publicBucket", "union");
    }
}
