// Stand-in for the app's rental backend: the endpoint logic and the in-memory store behind
// BackendServer. Starting data comes from data.json; users, sessions, orders, contracts, payments,
// bills, top-ups, withdrawals, entrusts, history, favourites and uploads are kept here while the
// server runs. Money is in hundredths, times in Unix seconds, pages from currentPage 1.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Part;
import backend.BackendServer.Req;
import backend.BackendServer.Resp;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

class Backend {
    interface Route {
        Object handle(Req r) throws Exception;
    }

    private final String url;
    private final JSONObject data, config;
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId;

    // the store
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, JSONObject> smsCodes = new HashMap<>();      // phone -> {code, expires}
    private final Map<String, JSONObject> wxTokens = new HashMap<>();      // access token -> {openid, expires}
    private final Map<String, String> wxRefresh = new HashMap<>();         // refresh token -> openid
    private final List<String> wxCodesUsed = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> contracts = new ArrayList<>();
    private final List<JSONObject> payLogs = new ArrayList<>();
    private final List<JSONObject> topups = new ArrayList<>();
    private final List<JSONObject> cashLogs = new ArrayList<>();
    private final List<JSONObject> entrusts = new ArrayList<>();
    private final List<JSONObject> history = new ArrayList<>();            // {user_id, h_i_id, create_time}
    private final List<JSONObject> collects = new ArrayList<>();
    private final Map<String, JSONObject> payments = new LinkedHashMap<>(); // trade no -> payment
    private final Map<String, Part> files = new HashMap<>();               // uploaded object key -> file

    Backend(String url, JSONObject data) throws Exception {
        this.url = url;
        this.data = data;
        this.config = data.getJSONObject("config");
        this.nextId = config.optInt("first_id", 1001);
        for (JSONObject h : list(data.getJSONArray("houses"))) enrich(h);

        // login and profile
        routes.put("user/acquire", this::acquire);
        routes.put("user/login", this::login);
        routes.put("user/wechatLogin", this::wechatLogin);
        routes.put("user/user", r -> ok(userOut(user(r))));
        routes.put("user/user/update", this::updateUser);
        routes.put("user/user/phone", this::updatePhone);
        routes.put("user/user/getUpdatePath", this::uploadPath);
        routes.put("oss/upload", this::upload);
        // WeChat sign-in API
        routes.put("sns/userinfo", this::wxUserInfo);
        routes.put("sns/oauth2/refresh_token", this::wxRefresh);
        // areas and metro
        routes.put("user/getProvince", r -> ok(idNames(data.getJSONArray("provinces"), null, 0)));
        routes.put("user/getCity", r -> ok(idNames(data.getJSONArray("cities"), "province_id", r.intParam("id", 0))));
        routes.put("user/getCounty", r -> ok(idNames(data.getJSONArray("counties"), "city_id", r.intParam("id", 0))));
        routes.put("user/getLandmark", r -> ok(idNames(data.getJSONArray("landmarks"), "county_id", r.intParam("id", 0))));
        routes.put("user/getCommunity", this::communities);
        routes.put("user/getMetro", this::metroLines);
        routes.put("user/getMetroSite", this::metroSites);
        routes.put("user/getMetroAll", this::metroAll);
        routes.put("user/getCityAll", this::cityAll);
        routes.put("user/getAllRegions", this::allRegions);
        // configuration
        routes.put("user/getFacility", r -> ok(idNames(data.getJSONArray("facilities"), null, 0)));
        routes.put("user/getArea", r -> ok(data.getJSONArray("areas")));
        routes.put("user/getType", r -> ok(data.getJSONArray("types")));
        routes.put("user/getRent", r -> ok(data.getJSONArray("prices")));
        routes.put("user/getMonth", this::months);
        routes.put("user/config/getDeposit", r -> ok(obj("h_deposit", config.getInt("h_deposit"), "door_deposit", config.getInt("door_deposit"))));
        routes.put("user/config/banner", this::banners);
        // houses
        routes.put("user/house_info/list", r -> ok(page(matching(r), r, this::houseOut)));
        routes.put("user/house_info/filter", this::filterCommunities);
        routes.put("user/house_info/search", this::search);
        routes.put("user/house_info/detail", this::detail);
        routes.put("user/house_info/look", this::look);
        routes.put("user/house_info/jump", this::jump);
        routes.put("user/house_info/property", this::houseProperty);
        routes.put("user/property/recently", this::recentEstates);
        routes.put("user/property/search", this::searchEstates);
        routes.put("user/property/property", this::estateStaff);
        routes.put("user/scan_code/open_door", this::openDoor);
        // entrust, history, favourites
        routes.put("user/house_entrust/save", this::saveEntrust);
        routes.put("user/house_entrust/pag", r -> ok(page(mine(entrusts, user(r)), r, null)));
        routes.put("user/history/pag", r -> ok(page(mine(history, user(r)), r, this::withHouse)));
        routes.put("user/collect/pag", r -> ok(page(mine(collects, user(r)), r, this::withHouse)));
        routes.put("user/collect/save", this::collect);
        // orders and contracts
        routes.put("user/user_order/pag", r -> ok(page(mine(orders, user(r)), r, this::orderOut)));
        routes.put("user/user_order/detail", this::orderDetail);
        routes.put("user/user_order/read", this::readOrder);
        routes.put("user/user_order/getDay", r -> ok(house(r.intParam("id", 0)).getJSONArray("h_s_p_m")));
        routes.put("user/user_order/calendar", this::calendar);
        routes.put("user/user_order/short", this::shortOrder);
        routes.put("user/user_order/longPay", r -> payOrder(r, "long", false));
        routes.put("user/user_order/booking", r -> payOrder(r, "long", true));
        routes.put("user/user_order/shortPay", r -> payOrder(r, "short", false));
        routes.put("user/user_contract/read", this::readContract);
        routes.put("user/user_contract/save", this::saveContract);
        // living payments
        routes.put("user/getLifePay", this::lifePayItems);
        routes.put("user/user_pay_log/save", this::savePayLog);
        routes.put("user/user_pay_log/payAmount", this::payPayLog);
        routes.put("user/user_pay_log", r -> ok(page(filter(mine(payLogs, user(r)), "status", 1), r, null)));
        // wallet
        routes.put("user/funds/getBalance", r -> {
            int sum = user(r).getInt("balance");
            return ok(obj("sum", sum, "data", obj("sum", sum)));
        });
        routes.put("user/funds/getDeposit", r -> ok(obj("sum", user(r).getInt("deposit"))));
        routes.put("user/funds/save", this::withdrawBalance);
        routes.put("user/funds/saveDeposit", this::withdrawDeposit);
        routes.put("user/funds/cashPag", r -> ok(page(mine(cashLogs, user(r)), r, null)));
        routes.put("user/user_topup/save", this::topup);
        routes.put("test/AliPay", this::aliPay);
        // what the payment stand-ins call when they have paid
        routes.put("pay/notify", this::notifyPaid);
    }

    Resp handle(Req r) throws Exception {
        if (r.path.startsWith("img/")) return BackendServer.image(r);
        if (r.path.startsWith("oss/") && !r.path.equals("oss/upload")) {
            Part f;
            synchronized (this) {
                f = files.get(r.path.substring(4));
            }
            if (f == null) return new Resp(404, "application/xml", xmlError("NoSuchKey", "The specified key does not exist."));
            return new Resp(200, f.type, f.data);
        }
        Route route = routes.get(r.path);
        if (route == null) throw new Fail(404, "接口不存在: /" + r.path);
        Object out;
        synchronized (this) {
            out = route.handle(r);
        }
        return out instanceof Resp ? (Resp) out : Resp.json(200, (JSONObject) out);
    }

    // ------------------------------------------------------------------ JSON helpers

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    static JSONObject copy(JSONObject o) throws Exception {
        return new JSONObject(o.toString());
    }

    private static JSONObject find(List<JSONObject> l, String key, Object value) {
        for (JSONObject o : l) if (String.valueOf(o.opt(key)).equals(String.valueOf(value))) return o;
        return null;
    }

    private static List<JSONObject> filter(List<JSONObject> l, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : l) if (String.valueOf(o.opt(key)).equals(String.valueOf(value))) out.add(o);
        return out;
    }

    private JSONObject table(String name, Object id) throws Exception {
        return find(list(data.getJSONArray(name)), "id", id);
    }

    private static JSONObject ok(Object data) {
        return obj("code", 0, "msg", "成功", "data", data);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String fmt(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    private static long parse(String text, String pattern, String msg) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            return f.parse(text).getTime() / 1000;
        } catch (Exception e) {
            throw new Fail(400, msg);
        }
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private String abs(String path) {
        return path.startsWith("http") ? path : url + path.replaceAll("^/+", "");
    }

    private static String need(Req r, String key, String msg) {
        String v = r.param(key);
        if (v == null) throw new Fail(400, msg);
        return v;
    }

    /** currentPage (from 1) / pageNumber paging; without pageNumber the whole list is one page. */
    private static JSONObject page(List<JSONObject> items, Req r, Conv conv) throws Exception {
        int size = Math.max(1, r.intParam("pageNumber", Math.max(1, items.size())));
        int current = Math.max(1, r.intParam("currentPage", 1));
        JSONArray out = new JSONArray();
        for (int i = (current - 1) * size; i < Math.min(items.size(), current * size); i++) {
            out.put(conv == null ? items.get(i) : conv.apply(items.get(i)));
        }
        return obj("data", out, "total", items.size(), "currentPage", current, "pageNumber", size,
                "totalPage", (items.size() + size - 1) / size);
    }

    interface Conv {
        JSONObject apply(JSONObject o) throws Exception;
    }

    /** The user's records, newest first. */
    private static List<JSONObject> mine(List<JSONObject> l, JSONObject user) {
        List<JSONObject> out = filter(l, "user_id", user.optInt("id"));
        java.util.Collections.reverse(out);
        out.sort((a, b) -> Long.compare(b.optLong("created"), a.optLong("created")));
        return out;
    }

    private JSONArray idNames(JSONArray src, String parentKey, int parent) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject o : list(src)) {
            if (parentKey == null || o.optInt(parentKey) == parent) {
                out.put(obj("id", o.getInt("id"), "name", o.getString("name")));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ sessions and users

    private JSONObject userOrNull(Req r) {
        Integer id = sessions.get(r.cookies.get(config.optString("session_cookie", "SESSION")));
        return id == null ? null : find(users, "id", id);
    }

    private JSONObject user(Req r) {
        JSONObject u = userOrNull(r);
        if (u == null) throw new Fail(401, "请先登录");
        return u;
    }

    private JSONObject newUser(String phone, String openid) throws Exception {
        int id = nextId++;
        String tail = phone != null ? phone.substring(phone.length() - 4) : openid.substring(Math.max(0, openid.length() - 4));
        JSONObject u = obj("id", id, "phone", phone == null ? "" : phone, "openid", openid == null ? "" : openid,
                "nickname", (phone != null ? "用户" : "微信用户") + tail, "sex", 0, "introduce", "",
                "photo", url + "img/avatar-" + id + ".png?w=128&h=128", "balance", 0, "deposit", 0,
                "created", now(), "last_time", now());
        users.add(u);
        return u;
    }

    private Resp session(JSONObject u, JSONObject extra) throws Exception {
        String sid = token(16);
        sessions.put(sid, u.getInt("id"));
        u.put("last_time", now());
        String cookie = config.optString("session_cookie", "SESSION");
        JSONObject d = obj("id", u.getInt("id"), "sessionKey", cookie, "sessionValue", sid, "phone", u.getString("phone"),
                "nickname", u.getString("nickname"));
        if (extra != null) d.put("wechat", extra);
        Resp resp = Resp.json(200, ok(d));
        resp.cookies.add(cookie + "=" + sid + "; Path=/; HttpOnly");
        return resp;
    }

    private JSONObject userOut(JSONObject u) throws Exception {
        JSONObject o = obj("id", u.getInt("id"), "phone", u.getString("phone"), "nickname", u.getString("nickname"),
                "sex", u.getInt("sex"), "photo", u.getString("photo"), "introduce", u.getString("introduce"),
                "last_time", u.getLong("last_time"), "balance", u.getInt("balance"), "deposit", u.getInt("deposit"));
        int num = 0, days = 0;
        long rent = 0;
        for (JSONObject ord : filter(orders, "user_id", u.getInt("id"))) {
            if (ord.getInt("status") == 0) continue;
            num++;
            days += (int) Math.max(1, Math.round((ord.getLong("out_time") - ord.getLong("into_time")) / 86400.0));
            if (ord.getString("kind").equals("short")) rent += ord.getLong("rent");
            else for (JSONObject p : list(ord.getJSONArray("pay"))) if ("1".equals(p.optString("status"))) rent += p.getLong("sum");
        }
        o.put("renting_num", num);
        o.put("renting_day", days);
        o.put("renting_rent", rent / 100); // shown as a plain whole number of yuan by the Me tab
        return o;
    }

    private Object acquire(Req r) throws Exception {
        String phone = need(r, "phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, obj("code", code, "expires", now() + config.optInt("sms_expire_seconds", 300)));
        // The text message to the phone: only its holder reads the code (the tests through this
        // system property), never the reply to the app.
        System.setProperty("backend.sms." + phone, code);
        return ok(obj("phone", phone));
    }

    private void checkCode(String phone, String code) {
        JSONObject c = smsCodes.get(phone);
        if (c == null || code == null || !c.optString("code").equals(code) || c.optLong("expires") < now()) {
            throw new Fail(400, "验证码错误或已过期");
        }
        smsCodes.remove(phone);
    }

    private Object login(Req r) throws Exception {
        String phone = need(r, "phone", "请输入手机号");
        checkCode(phone, r.param("sms_captcha"));
        JSONObject u = find(users, "phone", phone);
        return session(u != null ? u : newUser(phone, null), null);
    }

    private Object wechatLogin(Req r) throws Exception {
        String code = need(r, "code", "缺少微信授权码");
        int colon = code.indexOf(':');
        if (colon <= 0 || colon == code.length() - 1) throw new Fail(400, "无效的微信授权码");
        if (wxCodesUsed.contains(code)) throw new Fail(400, "微信授权码已使用");
        wxCodesUsed.add(code);
        String openid = code.substring(0, colon);
        JSONObject u = find(users, "openid", openid);
        if (u == null) u = newUser(null, openid);
        return session(u, wxTokens(openid, token(16)));
    }

    private JSONObject wxTokens(String openid, String refresh) throws Exception {
        String access = token(24);
        wxTokens.put(access, obj("openid", openid, "expires", now() + 7200));
        wxRefresh.put(refresh, openid);
        return obj("access_token", access, "expires_in", 7200, "refresh_token", refresh, "openid", openid,
                "unionid", "union-" + openid, "scope", "snsapi_userinfo");
    }

    /** The WeChat API answers 200 with errcode on errors, as text without a charset. */
    private static Resp wx(JSONObject o) {
        return new Resp(200, "text/plain", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Object wxUserInfo(Req r) throws Exception {
        JSONObject t = r.param("access_token") == null ? null : wxTokens.get(r.param("access_token"));
        if (t == null || t.getLong("expires") < now()) {
            return wx(obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest"));
        }
        String openid = r.param("openid") != null ? r.param("openid") : r.param("openId");
        if (openid != null && !openid.equals(t.getString("openid"))) return wx(obj("errcode", 40003, "errmsg", "invalid openid"));
        JSONObject u = find(users, "openid", t.getString("openid"));
        if (u == null) return wx(obj("errcode", 40003, "errmsg", "invalid openid"));
        return wx(obj("openid", u.getString("openid"), "nickname", u.getString("nickname"), "sex", u.getInt("sex"),
                "province", "", "city", "", "country", "CN", "headimgurl", u.getString("photo"),
                "privilege", new JSONArray(), "unionid", "union-" + u.getString("openid")));
    }

    private Object wxRefresh(Req r) throws Exception {
        // Only the presence of appid is checked here, and refresh tokens never expire. WeChat
        // checks the appid against the app and expires refresh tokens after 30 days.
        if (r.param("appid") == null) return wx(obj("errcode", 41002, "errmsg", "appid missing"));
        if (!"refresh_token".equals(r.param("grant_type"))) return wx(obj("errcode", 40002, "errmsg", "invalid grant_type"));
        String refresh = r.param("refresh_token");
        String openid = refresh == null ? null : wxRefresh.get(refresh);
        if (openid == null) return wx(obj("errcode", 40030, "errmsg", "invalid refresh_token"));
        return wx(wxTokens(openid, refresh));
    }

    private Object updateUser(Req r) throws Exception {
        JSONObject u = user(r);
        for (String k : new String[]{"photo", "nickname", "introduce"}) if (r.body.has(k)) u.put(k, r.body.optString(k, ""));
        if (r.body.has("sex")) u.put("sex", r.intParam("sex", 0) == 1 ? 1 : 0);
        return ok(userOut(u));
    }

    private Object updatePhone(Req r) throws Exception {
        JSONObject u = user(r);
        String phone = need(r, "phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        JSONObject other = find(users, "phone", phone);
        if (other != null && other != u) throw new Fail(400, "该手机号已被其他账号使用");
        checkCode(phone, r.param("sms_captcha"));
        u.put("phone", phone);
        return ok(userOut(u));
    }

    // ------------------------------------------------------------------ avatar upload (object-storage POST policy)

    private String sign(String policy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(config.getJSONObject("oss").getString("secret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
    }

    private Object uploadPath(Req r) throws Exception {
        JSONObject u = user(r);
        JSONObject oss = config.getJSONObject("oss");
        String dir = "avatar/" + u.getInt("id");
        long expires = now() + oss.optInt("expire_seconds", 1800);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        JSONObject policy = obj("expiration", iso.format(new Date(expires * 1000)), "conditions", new JSONArray()
                .put(new JSONArray().put("content-length-range").put(0).put(oss.optInt("max_size", 5242880)))
                .put(new JSONArray().put("starts-with").put("$key").put(dir + "/")));
        String encoded = Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        return obj("code", 0, "host", url + "oss/upload", "oss_id", oss.getString("access_key_id"), "policy", encoded,
                "signature", sign(encoded), "dir", dir, "expire", expires);
    }

    private static byte[] xmlError(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private Object upload(Req r) throws Exception {
        Map<String, Part> parts = BackendServer.multipart(r);
        String id = text(parts, "OSSAccessKeyId"), policy = text(parts, "policy"), signature = text(parts, "Signature");
        String key = text(parts, "key");
        Part file = parts.get("file");
        if (file == null || file.filename == null || key == null) {
            return new Resp(400, "application/xml", xmlError("InvalidArgument", "The form must carry a key and a file."));
        }
        if (!config.getJSONObject("oss").getString("access_key_id").equals(id)) {
            return new Resp(403, "application/xml", xmlError("InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist."));
        }
        if (policy == null || signature == null || !sign(policy).equals(signature)) {
            return new Resp(403, "application/xml", xmlError("SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided."));
        }
        JSONObject p;
        try {
            p = new JSONObject(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new Resp(403, "application/xml", xmlError("InvalidPolicyDocument", "Invalid Policy: cannot be decoded."));
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        if (iso.parse(p.getString("expiration")).getTime() / 1000 < now()) {
            return new Resp(403, "application/xml", xmlError("AccessDenied", "Invalid according to Policy: Policy expired."));
        }
        // This stub enforces only starts-with and content-length-range conditions and lets others
        // such as eq through, unlike OSS, which enforces them.
        for (int i = 0; i < p.getJSONArray("conditions").length(); i++) {
            JSONArray c = p.getJSONArray("conditions").getJSONArray(i);
            if (c.getString(0).equals("starts-with") && !key.startsWith(c.getString(2))
                    || c.getString(0).equals("content-length-range") && (file.data.length < c.getLong(1) || file.data.length > c.getLong(2))) {
                return new Resp(403, "application/xml", xmlError("AccessDenied", "Invalid according to Policy: Policy Condition failed: " + c));
            }
        }
        if (file.type.equals("application/octet-stream") && file.filename.matches("(?i).*\\.(png|jpe?g|gif|webp)")) {
            file.type = "image/" + file.filename.replaceAll("(?i).*\\.", "").toLowerCase().replace("jpg", "jpeg");
        }
        files.put(key, file);
        StringBuilder location = new StringBuilder(url + "oss");
        for (String seg : key.split("/")) location.append('/').append(URLEncoder.encode(seg, "UTF-8").replace("+", "%20"));
        String etag = String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(file.data))).toUpperCase();
        String status = text(parts, "success_action_status");
        if (!"201".equals(status) && !"200".equals(status)) return new Resp(204, "application/xml", new byte[0]);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PostResponse><Bucket>avatars</Bucket><Location>" + location
                + "</Location><Key>" + key.replace("&", "&amp;").replace("<", "&lt;") + "</Key><ETag>\"" + etag + "\"</ETag></PostResponse>";
        return new Resp(Integer.parseInt(status), "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String text(Map<String, Part> parts, String name) {
        Part p = parts.get(name);
        return p == null ? null : new String(p.data, StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ areas, metro, configuration

    private Object communities(Req r) throws Exception {
        int county = r.intParam("id", 0);
        JSONArray out = new JSONArray();
        for (JSONObject c : list(data.getJSONArray("communities"))) {
            if (table("landmarks", c.getInt("landmark_id")).getInt("county_id") == county) {
                out.put(obj("id", c.getInt("id"), "name", c.getString("name"), "latitude", c.getString("latitude"), "longitude", c.getString("longitude")));
            }
        }
        return ok(out);
    }

    private Object metroLines(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject m : filter(list(data.getJSONArray("metro")), "city_id", r.intParam("id", 0))) {
            out.put(obj("id", m.getInt("id"), "name", m.getInt("line")));
        }
        return ok(out);
    }

    private Object metroSites(Req r) throws Exception {
        JSONObject line = table("metro", r.intParam("id", 0));
        if (line == null) throw new Fail(400, "地铁线路不存在");
        return ok(line.getJSONArray("sites"));
    }

    private Object metroAll(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject m : filter(list(data.getJSONArray("metro")), "city_id", r.intParam("id", 0))) {
            out.put(obj("id", m.getInt("id"), "name", m.getInt("line"), "site", m.getJSONArray("sites")));
        }
        return ok(out);
    }

    private Object cityAll(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : list(data.getJSONArray("cities"))) {
            out.put(obj("id", c.getInt("id"), "name", c.getString("name"), "province_id", c.getInt("province_id"), "hot", c.optInt("hot")));
        }
        return ok(out);
    }

    /** Counties of the city that hold houses for the mode, each with its landmarks and their communities, and house counts. */
    private Object allRegions(Req r) throws Exception {
        JSONObject city = find(list(data.getJSONArray("cities")), "name", r.param("city"));
        JSONArray out = new JSONArray();
        if (city != null) {
            List<JSONObject> houses = matching(r);
            for (JSONObject county : filter(list(data.getJSONArray("counties")), "city_id", city.getInt("id"))) {
                if (filter(houses, "county_id", county.getInt("id")).isEmpty()) continue;
                JSONArray marks = new JSONArray();
                for (JSONObject mark : filter(list(data.getJSONArray("landmarks")), "county_id", county.getInt("id"))) {
                    JSONArray comms = new JSONArray();
                    for (JSONObject c : filter(list(data.getJSONArray("communities")), "landmark_id", mark.getInt("id"))) {
                        comms.put(obj("id", c.getInt("id"), "name", c.getString("name"), "latitude", c.getString("latitude"),
                                "longitude", c.getString("longitude"), "house_num", filter(houses, "community_id", c.getInt("id")).size()));
                    }
                    marks.put(obj("id", mark.getInt("id"), "name", mark.getString("name"), "latitude", mark.getString("latitude"),
                            "longitude", mark.getString("longitude"), "house_num", filter(houses, "landmark_id", mark.getInt("id")).size(),
                            "community", comms));
                }
                out.put(obj("id", county.getInt("id"), "name", county.getString("name"), "city_id", city.getInt("id"),
                        "house_num", filter(houses, "county_id", county.getInt("id")).size(), "landmark", marks));
            }
        }
        return obj("code", 0, "msg", out);
    }

    private Object months(Req r) throws Exception {
        JSONArray month = new JSONArray();
        JSONArray src = data.getJSONArray("months");
        for (int i = 0; i < src.length(); i++) month.put(obj("month", src.getInt(i)));
        return ok(obj("month", month, "pay", data.getJSONArray("pay_ways")));
    }

    private Object banners(Req r) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray src = data.getJSONArray("banners");
        for (int i = 0; i < src.length(); i++) out.put(obj("id", i + 1, "img", abs(src.getString(i))));
        return ok(out);
    }

    private Object lifePayItems(Req r) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray src = data.getJSONArray("life_pay");
        for (int i = 0; i < src.length(); i++) out.put(obj("id", i + 1, "c_name", src.getString(i)));
        return ok(out);
    }

    // ------------------------------------------------------------------ houses

    /** Adds the names and places of a house's community, landmark, county, city and province, and its image URLs. */
    private void enrich(JSONObject h) throws Exception {
        JSONObject c = table("communities", h.getInt("community_id"));
        JSONObject mark = table("landmarks", c.getInt("landmark_id"));
        JSONObject county = table("counties", mark.getInt("county_id"));
        JSONObject city = table("cities", county.getInt("city_id"));
        JSONObject province = table("provinces", city.getInt("province_id"));
        h.put("h_community", c.getString("name"));
        h.put("latitude", c.getString("latitude"));
        h.put("longitude", c.getString("longitude"));
        h.put("landmark_id", mark.getInt("id"));
        h.put("h_landmark", mark.getString("name"));
        h.put("county_id", county.getInt("id"));
        h.put("h_county", county.getString("name"));
        h.put("city_id", city.getInt("id"));
        h.put("h_city", city.getString("name"));
        h.put("h_province", province.getString("name"));
        h.put("h_address", city.getString("name") + county.getString("name") + c.getString("name") + h.optString("h_unit"));
        JSONArray imgs = new JSONArray();
        JSONArray src = h.getJSONArray("h_img");
        for (int i = 0; i < src.length(); i++) imgs.put(obj("path", abs(src.getString(i))));
        h.put("h_img", imgs);
        if (!h.has("h_metro")) h.put("h_metro", -1);
        JSONObject payWay = h.has("h_l_p_m") ? table("pay_ways", h.getInt("h_l_p_m")) : null;
        h.put("h_l_p_n", payWay == null ? "" : payWay.getString("name"));
        if (!h.has("rent")) h.put("rent", 1);
        if (!h.has("bet")) h.put("bet", 1);
    }

    private JSONObject house(int id) throws Exception {
        JSONObject h = table("houses", id);
        if (h == null) throw new Fail(400, "房源不存在");
        return h;
    }

    /** A house as the lists and details show it: no landlord handover data, no door codes. */
    private JSONObject houseOut(JSONObject h) throws Exception {
        JSONObject o = copy(h);
        o.remove("entrust");
        for (JSONObject room : list(o.getJSONArray("rooms"))) room.remove("code");
        return o;
    }

    private static boolean whole(int mode) {
        return mode == 1 || mode == 2 || mode == 5;
    }

    private static int term(int mode) { // 0 short, 1 long, 2 both
        return mode <= 1 ? 0 : mode <= 3 ? 1 : 2;
    }

    private static boolean modeMatches(int asked, int mode) {
        if (asked < 0 || asked > 5) return true;
        return whole(asked) == whole(mode) && (term(asked) == 2 || term(mode) == 2 || term(asked) == term(mode));
    }

    /** Monthly price in hundredths; short-term houses (or a short-term request) count the 1-day rent × 30. */
    private static long monthly(JSONObject h, int asked) {
        JSONArray plans = h.optJSONArray("h_s_p_m");
        boolean shortPrice = term(h.optInt("r_mode")) == 0 || asked >= 0 && term(asked) == 0;
        if (shortPrice && plans != null && plans.length() > 0) {
            JSONObject p = plans.optJSONObject(0);
            return p.optLong("rent") * 30 / Math.max(1, p.optInt("day"));
        }
        return whole(h.optInt("r_mode")) ? h.optLong("h_l_rent") : h.optLong("money");
    }

    private static boolean inRange(JSONObject range, long v) {
        return range == null || v >= range.optLong("min") && (range.optLong("max") < 0 || v < range.optLong("max"));
    }

    /** Houses matching the list/filter/region parameters. */
    private List<JSONObject> matching(Req r) throws Exception {
        int mode = r.intParam("mode", -1);
        List<JSONObject> out = new ArrayList<>();
        JSONObject price = r.param("price") == null ? null : table("prices", r.intParam("price", 0));
        JSONObject area = r.param("area") == null ? null : table("areas", r.intParam("area", 0));
        for (JSONObject h : list(data.getJSONArray("houses"))) {
            if (!modeMatches(mode, h.getInt("r_mode"))) continue;
            if (!eq(r.param("city"), h.getString("h_city")) || !eq(r.param("county"), h.getString("h_county"))
                    || !eq(r.param("landmark"), h.getString("h_landmark")) || !eq(r.param("community"), h.getString("h_community"))
                    || !eq(r.param("community_id"), h.getString("community_id")) || !eq(r.param("metro"), h.getString("h_metro"))
                    || !eq(r.param("site"), h.optString("h_site"))) continue;
            if ("1".equals(r.param("special")) && h.optInt("special") != 1) continue;
            if (r.param("type") != null && !h.getString("h_type").startsWith(r.param("type"))) continue;
            if (!inRange(price, monthly(h, mode)) || !inRange(area, h.getLong("h_area"))) continue;
            if (r.param("facility") != null) {
                String have = "," + h.getJSONArray("h_facility").join(",") + ",";
                boolean all = true;
                for (String f : r.param("facility").split(",")) if (!f.trim().isEmpty() && !have.contains("," + f.trim() + ",")) all = false;
                if (!all) continue;
            }
            out.add(h);
        }
        return out;
    }

    private static boolean eq(String asked, String value) {
        return asked == null || asked.equals(value);
    }

    /** Community markers for the map: communities holding matching houses. */
    private Object filterCommunities(Req r) throws Exception {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JSONObject h : matching(r)) counts.merge(h.getInt("community_id"), 1, Integer::sum);
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JSONObject c = table("communities", e.getKey());
            out.put(obj("id", c.getInt("id"), "name", c.getString("name"), "latitude", c.getString("latitude"),
                    "longitude", c.getString("longitude"), "house_num", e.getValue()));
        }
        return ok(obj("data", out, "total", out.length()));
    }

    private Object search(Req r) throws Exception {
        String key = r.param("search");
        int mode = r.intParam("mode", -1);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : list(data.getJSONArray("houses"))) {
            if (!modeMatches(mode, h.getInt("r_mode")) || "1".equals(r.param("special")) && h.optInt("special") != 1) continue;
            String text = h.getString("h_name") + h.getString("h_community") + h.getString("h_landmark") + h.getString("h_county")
                    + h.getString("h_city") + h.optString("h_site") + h.getString("h_type");
            if (key == null || text.contains(key)) out.add(h);
        }
        return ok(page(out, r, this::houseOut));
    }

    /** House details; a signed-in reader gets it recorded in the viewing history. */
    private Object detail(Req r) throws Exception {
        JSONObject h = house(r.intParam("id", 0));
        JSONObject o = houseOut(h);
        JSONObject u = userOrNull(r);
        if (u != null) {
            history.remove(find(filter(history, "user_id", u.getInt("id")), "h_i_id", h.getInt("id")));
            history.add(obj("user_id", u.getInt("id"), "h_i_id", h.getInt("id"), "create_time", now(), "created", now()));
        }
        o.put("collected", u != null && find(filter(collects, "user_id", u.getInt("id")), "h_i_id", h.getInt("id")) != null ? 1 : 0);
        JSONObject estate = table("estates", h.getInt("property"));
        o.put("company", estate == null ? "" : estate.getString("name"));
        return ok(o);
    }

    private JSONObject withHouse(JSONObject rec) throws Exception {
        JSONObject o = obj("id", rec.optInt("h_i_id"), "h_i_id", rec.getInt("h_i_id"), "create_time", rec.getLong("create_time"));
        o.put("house", houseOut(house(rec.getInt("h_i_id"))));
        return o;
    }

    /** Marks (collect=1) or unmarks (collect=0) a favourite; without collect it toggles. */
    private Object collect(Req r) throws Exception {
        JSONObject u = user(r);
        int id = r.intParam("houseId", r.intParam("h_i_id", r.intParam("id", 0)));
        house(id);
        JSONObject have = find(filter(collects, "user_id", u.getInt("id")), "h_i_id", id);
        boolean want = r.param("collect") == null ? have == null : r.intParam("collect", 1) == 1;
        if (want && have == null) collects.add(obj("user_id", u.getInt("id"), "h_i_id", id, "create_time", now(), "created", now()));
        if (!want && have != null) collects.remove(have);
        return ok(obj("houseId", id, "collected", want ? 1 : 0));
    }

    // ------------------------------------------------------------------ property staff and doors

    private JSONObject staffContact(JSONObject estate, JSONObject s) throws Exception {
        return obj("id", s.getInt("id"), "name", s.getString("name"), "phone", s.getString("phone"), "landline", s.getString("landline"),
                "company", estate.getString("name"));
    }

    private Object look(Req r) throws Exception {
        JSONObject h = house(r.intParam("id", 0));
        JSONObject estate = table("estates", h.getInt("property"));
        JSONObject s = estate.getJSONArray("staff").getJSONObject(0);
        JSONObject c = staffContact(estate, s);
        c.put("h_community", h.getString("h_community"));
        c.put("h_floor", h.getString("h_floor"));
        return ok(obj("data", c));
    }

    private Object houseProperty(Req r) throws Exception {
        JSONObject h = house(r.intParam("id", 0));
        JSONObject estate = table("estates", h.getInt("property"));
        JSONArray staff = new JSONArray();
        for (JSONObject s : list(estate.getJSONArray("staff"))) staff.put(staffContact(estate, s));
        return ok(obj("property", estate.getInt("id"), "company", estate.getString("name"), "data", staff));
    }

    private Object jump(Req r) throws Exception {
        JSONObject u = user(r);
        if (table("estates", r.intParam("id", 0)) == null) throw new Fail(400, "物业不存在");
        boolean paid = u.getInt("deposit") >= config.getInt("door_deposit");
        return obj("code", paid ? 0 : 1, "msg", paid ? "可自主看房" : "请先缴纳押金");
    }

    private JSONArray estateCommunities(List<JSONObject> communities) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : communities) {
            if (find(list(data.getJSONArray("estates")), "community_id", c.getInt("id")) != null) {
                out.put(obj("id", c.getInt("id"), "name", c.getString("name")));
            }
        }
        return out;
    }

    /** Communities (with property staff) of the houses the user viewed lately. */
    private Object recentEstates(Req r) throws Exception {
        List<JSONObject> seen = new ArrayList<>();
        for (JSONObject v : mine(history, user(r))) {
            JSONObject c = table("communities", house(v.getInt("h_i_id")).getInt("community_id"));
            if (!seen.contains(c)) seen.add(c);
        }
        return ok(obj("data", estateCommunities(seen)));
    }

    private Object searchEstates(Req r) throws Exception {
        String key = r.param("search");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : list(data.getJSONArray("communities"))) {
            JSONObject city = table("cities", table("counties", table("landmarks", c.getInt("landmark_id")).getInt("county_id")).getInt("city_id"));
            if (eq(r.param("city"), city.getString("name")) && (key == null || c.getString("name").contains(key))) found.add(c);
        }
        return ok(obj("data", estateCommunities(found)));
    }

    private Object estateStaff(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject e : filter(list(data.getJSONArray("estates")), "community_id", r.intParam("id", 0))) {
            for (JSONObject s : list(e.getJSONArray("staff"))) out.put(staffContact(e, s));
        }
        return ok(out);
    }

    private Object openDoor(Req r) throws Exception {
        JSONObject u = userOrNull(r);
        if (u == null) return obj("code", 1, "msg", "请先登录");
        String sn = need(r, "sn", "请输入房间码");
        JSONObject room = null, house = null;
        for (JSONObject h : list(data.getJSONArray("houses"))) {
            for (JSONObject rm : list(h.getJSONArray("rooms"))) {
                if (rm.getString("code").equalsIgnoreCase(sn)) {
                    room = rm;
                    house = h;
                }
            }
        }
        if (room == null) throw new Fail(400, "房间码无效：" + sn);
        if (u.getInt("deposit") < config.getInt("door_deposit")) return obj("code", 3, "msg", "请先缴纳押金");
        return obj("code", 0, "msg", "门已打开", "data", obj("h_i_id", house.getInt("id"), "r_id", room.getInt("id"),
                "h_community", house.getString("h_community"), "h_unit", house.getString("h_unit"), "room", room.getString("name")));
    }

    // ------------------------------------------------------------------ entrusts

    private Object saveEntrust(Req r) throws Exception {
        JSONObject u = user(r);
        need(r, "h_community", "请填写小区名称");
        need(r, "l_name", "请填写联系人姓名");
        String phone = need(r, "l_phone", "请填写联系电话");
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "联系电话格式不正确");
        JSONObject e = copy(r.body);
        e.put("id", nextId++);
        e.put("user_id", u.getInt("id"));
        e.put("h_rent", r.intParam("h_rent", 0));
        e.put("h_area", r.body.optDouble("h_area", 0));
        e.put("r_mode", r.intParam("r_mode", 2));
        if (!e.has("h_unit")) e.put("h_unit", e.optString("h_city") + e.optString("h_county"));
        e.put("status", 0);
        e.put("created", now());
        e.put("create_time", fmt(now(), "yyyy-MM-dd HH:mm:ss"));
        entrusts.add(e);
        return ok(e);
    }

    // ------------------------------------------------------------------ orders, contracts, payments

    private JSONObject room(JSONObject h, int rId) throws Exception {
        if (rId <= 0) return null;
        JSONObject room = find(list(h.getJSONArray("rooms")), "id", rId);
        if (room == null) throw new Fail(400, "房间不存在");
        return room;
    }

    /** Orders that hold the house (or that room) for their time: paid, reserved, or unpaid and under 30 minutes old. */
    private List<JSONObject> holding(int houseId, int rId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : filter(orders, "h_i_id", houseId)) {
            boolean live = o.optInt("status") != 0 || o.optInt("reserved") == 1 || now() - o.optLong("created") < 1800;
            int oRoom = o.optInt("r_id", -1);
            if (live && (rId <= 0 || oRoom <= 0 || oRoom == rId)) out.add(o);
        }
        return out;
    }

    /** Refuses a time the house is held for; the user's own unpaid, unreserved orders over it are replaced. */
    private void checkFree(JSONObject u, int houseId, int rId, long in, long out) {
        for (JSONObject o : holding(houseId, rId)) {
            if (o.optInt("user_id") == u.optInt("id") && o.optInt("status") == 0 && o.optInt("reserved") == 0) {
                if (in < o.optLong("out_time") && o.optLong("into_time") < out) orders.remove(o);
                continue;
            }
            if (in < o.optLong("out_time") && o.optLong("into_time") < out) throw new Fail(400, "所选时间内该房源已被预订");
        }
    }

    private Object calendar(Req r) throws Exception {
        house(r.intParam("id", 0));
        JSONArray out = new JSONArray();
        for (JSONObject o : holding(r.intParam("id", 0), r.intParam("r_id", -1))) {
            out.put(obj("into_time", fmt(o.getLong("into_time"), "yyyy-MM-dd HH:mm:ss"), "out_time", fmt(o.getLong("out_time"), "yyyy-MM-dd HH:mm:ss")));
        }
        return ok(out);
    }

    private JSONObject newOrder(JSONObject u, JSONObject h, JSONObject room, String kind, long in, long out) throws Exception {
        JSONObject o = obj("id", nextId++, "user_id", u.getInt("id"), "kind", kind, "h_i_id", h.getInt("id"),
                "r_id", room == null ? -1 : room.getInt("id"), "into_time", in, "out_time", out, "status", 0, "reserved", 0,
                "create_time", now(), "created", now());
        orders.add(o);
        return o;
    }

    /** What the payment screen reads: id, u_p_id, community, h_floor, unit, rent, deposit, total and month or day. */
    private JSONObject orderSummary(JSONObject o) throws Exception {
        JSONObject h = house(o.getInt("h_i_id"));
        JSONObject s = obj("id", o.getInt("id"), "u_p_id", o.optInt("contract_id"), "community", h.getString("h_community"),
                "h_floor", h.getString("h_floor"), "unit", h.getString("h_unit"), "rent", o.getLong("rent"),
                "deposit", o.getLong("deposit"), "total", o.getLong("total"), "h_i_id", h.getInt("id"), "r_id", o.getInt("r_id"),
                "into_time", o.getLong("into_time"), "out_time", o.getLong("out_time"));
        if (o.has("month")) s.put("month", o.getInt("month"));
        else s.put("day", o.getInt("day"));
        return s;
    }

    private Object shortOrder(Req r) throws Exception {
        JSONObject u = user(r);
        JSONObject h = house(r.intParam("h_i_id", 0));
        JSONArray plans = h.getJSONArray("h_s_p_m");
        if (plans.length() == 0) throw new Fail(400, "该房源不支持短租");
        JSONObject room = room(h, r.intParam("r_id", -1));
        long in = parse(need(r, "into_time", "请选择入住时间"), "yyyy-MM-dd HH:mm:ss", "入住时间格式错误");
        long out = parse(need(r, "out_time", "请选择离店时间"), "yyyy-MM-dd HH:mm:ss", "离店时间格式错误");
        if (out <= in) throw new Fail(400, "离店时间须晚于入住时间");
        need(r, "name", "请填写入住人姓名");
        need(r, "phone", "请填写入住人电话");
        need(r, "license_number", "请填写入住人身份证号");
        checkFree(u, h.getInt("id"), room == null ? -1 : room.getInt("id"), in, out);
        int days = (int) Math.max(1, (out - in + 86399) / 86400);
        JSONObject plan = plans.getJSONObject(0);
        for (JSONObject p : list(plans)) if (p.getInt("day") <= days && p.getInt("day") >= plan.getInt("day")) plan = p;
        long rent = Math.round(plan.getLong("rent") * (double) days / plan.getInt("day"));
        JSONObject o = newOrder(u, h, room, "short", in, out);
        o.put("mode", r.intParam("mode", h.getInt("r_mode")));
        o.put("day", days);
        o.put("rent", rent);
        o.put("deposit", plan.getLong("deposit"));
        o.put("total", rent + plan.getLong("deposit"));
        o.put("pay", new JSONArray().put(obj("staging_time", in, "sum", rent + plan.getLong("deposit"), "status", "0")));
        for (String k : new String[]{"name", "phone", "license_number"}) o.put(k, r.param(k));
        o.put("people_num", r.intParam("people_num", 1));
        JSONObject s = orderSummary(o);
        s.put("into_time", r.param("into_time"));
        s.put("out_time", r.param("out_time"));
        return ok(s);
    }

    /** The house's contract terms (long_rent: the monthly rent); a signed-in reader also gets their latest contract for it. */
    private Object readContract(Req r) throws Exception {
        JSONObject u = userOrNull(r);
        JSONObject h = house(r.intParam("id", 0));
        JSONObject e = h.getJSONObject("entrust");
        long monthly = whole(h.getInt("r_mode")) ? h.getLong("h_l_rent") : h.getLong("money");
        JSONObject entrust = obj("h_address", h.getString("h_address"), "is_settle", e.getInt("is_settle"), "water", e.getString("water"),
                "electric", e.getString("electric"), "gas", e.getString("gas"), "s_phone", e.getString("s_phone"),
                "facility", obj("long_rent", monthly, "facility", e.getJSONArray("facility"), "cost", e.getJSONArray("cost")));
        JSONObject houseInfo = obj("id", h.getInt("id"), "h_name", h.getString("h_name"), "rent", h.getInt("rent"), "bet", h.getInt("bet"),
                "h_l_rent", h.getLong("h_l_rent"), "money", h.getLong("money"), "h_l_p_n", h.getString("h_l_p_n"), "r_mode", h.getInt("r_mode"));
        JSONObject sale = table("sales", h.getInt("sale_id"));
        JSONObject contract = null;
        if (u != null) for (JSONObject c : mine(contracts, u)) if (contract == null && c.getInt("h_i_id") == h.getInt("id")) contract = c;
        return ok(obj("entrust", entrust, "house", houseInfo, "sale", obj("name", sale.getString("name"), "phone", sale.getString("phone"),
                "store_phone", sale.getString("store_phone"), "title", sale.getString("title")), "contract", contract));
    }

    private Object saveContract(Req r) throws Exception {
        JSONObject u = user(r);
        JSONObject h = house(r.intParam("h_i_id", 0));
        if (term(h.getInt("r_mode")) == 0) throw new Fail(400, "该房源不支持长租");
        need(r, "t_name", "请填写租房人姓名");
        need(r, "t_phone", "请填写租房人联系方式");
        need(r, "t_id_card", "请填写租房人身份证号码");
        JSONObject room = room(h, r.intParam("r_id", -1));
        long start = parse(need(r, "r_s_time", "请选择起租日期"), "yyyy-MM-dd", "起租日期格式错误");
        long end = parse(need(r, "r_e_time", "请选择到期日期"), "yyyy-MM-dd", "到期日期格式错误");
        if (end <= start) throw new Fail(400, "到期日期须晚于起租日期");
        checkFree(u, h.getInt("id"), room == null ? -1 : room.getInt("id"), start, end);
        int months = (int) Math.max(1, Math.round((end - start) / 86400.0 / 30.44));
        long monthly = room != null && room.getLong("rent") > 0 ? room.getLong("rent") : whole(h.getInt("r_mode")) ? h.getLong("h_l_rent") : h.getLong("money");
        int cycle = Math.max(1, h.getInt("rent"));
        long deposit = monthly * h.getInt("bet");
        JSONArray schedule = new JSONArray();
        Calendar cal = Calendar.getInstance();
        for (int k = 0; k < months; k += cycle) {
            cal.setTimeInMillis(start * 1000);
            cal.add(Calendar.MONTH, k);
            schedule.put(obj("staging_time", cal.getTimeInMillis() / 1000, "sum", monthly * Math.min(cycle, months - k), "status", "0"));
        }
        JSONObject contract = copy(r.body);
        contract.put("id", nextId++);
        contract.put("user_id", u.getInt("id"));
        contract.put("months", months);
        contract.put("monthly", monthly);
        contract.put("deposit", deposit);
        contract.put("p_time", schedule);
        contract.put("created", now());
        contract.put("create_time", now());
        JSONObject o = newOrder(u, h, room, "long", start, end);
        // The app sends the contract's mode with 2 and 3 swapped against the house's (its convertRentMode); the order keeps the house's.
        int sent = r.intParam("mode", -1);
        o.put("mode", sent == 2 ? 3 : sent == 3 ? 2 : r.intParam("mode", h.getInt("r_mode")));
        o.put("month", months);
        o.put("contract_id", contract.getInt("id"));
        o.put("rent", schedule.getJSONObject(0).getLong("sum"));
        o.put("deposit", deposit);
        o.put("total", deposit + o.getLong("rent"));
        o.put("pay", schedule);
        contract.put("order_id", o.getInt("id"));
        contracts.add(contract);
        return ok(orderSummary(o));
    }

    private JSONObject ownOrder(JSONObject u, int id, String kind) {
        JSONObject o = find(filter(orders, "user_id", u.optInt("id")), "id", id);
        if (o == null) throw new Fail(400, "订单不存在");
        if (kind != null && !kind.equals(o.optString("kind"))) throw new Fail(400, "short".equals(kind) ? "该订单不是短租订单" : "该订单不是长租订单");
        return o;
    }

    /** longPay / booking (long orders) and shortPay: a payment for the order, answered with WeChat pay parameters. */
    private Object payOrder(Req r, String kind, boolean booking) throws Exception {
        JSONObject u = user(r);
        JSONObject o = ownOrder(u, r.intParam("id", 0), kind);
        if (o.getInt("status") != 0) throw new Fail(400, "订单已支付");
        if (booking && o.getInt("reserved") == 1) throw new Fail(400, "订单已预订");
        if (r.param("u_p_id") != null && r.intParam("u_p_id", 0) > 0 && r.intParam("u_p_id", 0) != o.optInt("contract_id")) throw new Fail(400, "合同与订单不符");
        long amount = booking ? config.getLong("h_deposit") : Math.max(0, o.getLong("total") - o.optLong("booked_sum"));
        return ok(payParams(newPayment(u, booking ? "booking" : "order", o.getInt("id"), amount, r, booking ? "订金" : "租金")));
    }

    private JSONObject newPayment(JSONObject u, String kind, int ref, long amount, Req r, String subject) throws Exception {
        long deduct = r.intParam("is_d_deposit", 0) == 1 ? Math.min(u.getInt("deposit"), amount) : 0;
        String trade = "T" + fmt(now(), "yyyyMMddHHmmss") + (nextId++);
        JSONObject p = obj("trade_no", trade, "user_id", u.getInt("id"), "kind", kind, "ref", ref, "amount", amount, "deduct", deduct,
                "cash", amount - deduct, "method", r.intParam("payment_method", r.intParam("mode", 0)), "subject", subject, "status", 0, "created", now());
        payments.put(trade, p);
        return p;
    }

    private JSONObject payParams(JSONObject p) throws Exception {
        JSONObject wx = config.getJSONObject("wechat");
        String nonce = token(16), time = String.valueOf(now());
        String plain = "appid=" + wx.getString("appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + wx.getString("partnerid")
                + "&prepayid=" + p.getString("trade_no") + "&timestamp=" + time + "&key=" + wx.getString("key");
        String sign = String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8)))).toUpperCase();
        return obj("appid", wx.getString("appid"), "partnerid", wx.getString("partnerid"), "prepayid", p.getString("trade_no"),
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", time, "sign", sign,
                "out_trade_no", p.getString("trade_no"), "total_fee", p.getLong("cash"));
    }

    /** Called by the payment stand-ins once paid: marks the payment paid and applies its effect. */
    private Object notifyPaid(Req r) throws Exception {
        String trade = r.param("out_trade_no") != null ? r.param("out_trade_no") : r.param("prepayid");
        JSONObject p = trade == null ? null : payments.get(trade);
        if (p == null) throw new Fail(400, "交易不存在：" + trade);
        if (p.getInt("status") == 1) return obj("code", 0, "msg", "已处理", "out_trade_no", trade);
        p.put("status", 1);
        p.put("paid_time", now());
        JSONObject u = find(users, "id", p.getInt("user_id"));
        u.put("deposit", Math.max(0, u.getInt("deposit") - p.getLong("deduct")));
        int ref = p.getInt("ref");
        switch (p.getString("kind")) {
            case "order": {
                JSONObject o = find(orders, "id", ref);
                o.put("status", 1);
                o.put("trade_no", trade);
                o.getJSONArray("pay").getJSONObject(0).put("status", "1");
                break;
            }
            case "booking": // the paid reservation counts towards the order's total
                find(orders, "id", ref).put("reserved", 1).put("booked_sum", p.getLong("amount"));
                break;
            case "paylog": {
                JSONObject l = find(payLogs, "id", ref);
                l.put("status", 1);
                l.put("order_number", trade);
                break;
            }
            case "topup": {
                JSONObject t = find(topups, "id", ref);
                t.put("status", 1);
                String field = t.getInt("type") == 1 ? "deposit" : "balance";
                u.put(field, u.getInt(field) + t.getInt("sum"));
                break;
            }
        }
        return obj("code", 0, "msg", "OK", "out_trade_no", trade);
    }

    /** Top-level status 0 once paid. The id is an order, bill or top-up id. */
    private Object readOrder(Req r) throws Exception {
        JSONObject u = user(r);
        int id = r.intParam("id", 0);
        int uid = u.getInt("id");
        JSONObject o = find(filter(orders, "user_id", uid), "id", id);
        boolean paid;
        JSONObject out;
        if (o != null) {
            paid = o.getInt("status") != 0 || o.getInt("reserved") == 1;
            out = orderOut(o);
        } else {
            JSONObject rec = find(filter(payLogs, "user_id", uid), "id", id);
            if (rec == null) rec = find(filter(topups, "user_id", uid), "id", id);
            if (rec == null) throw new Fail(400, "订单不存在");
            paid = rec.getInt("status") == 1;
            out = rec;
        }
        return obj("code", 0, "status", paid ? 0 : 1, "msg", paid ? "已支付" : "未支付", "data", out);
    }

    private JSONObject orderOut(JSONObject o) throws Exception {
        JSONObject h = house(o.getInt("h_i_id"));
        JSONObject out = copy(o);
        int status = o.getInt("status");
        if (status != 0 && now() >= o.getLong("into_time")) status = 2;
        out.put("status", status);
        out.put("h_name", h.getString("h_name"));
        out.put("h_floor", h.getString("h_floor"));
        out.put("h_community", h.getString("h_community"));
        out.put("h_unit", h.getString("h_unit"));
        return out;
    }

    private Object orderDetail(Req r) throws Exception {
        JSONObject o = ownOrder(user(r), r.intParam("id", 0), null);
        JSONObject house = houseOut(house(o.getInt("h_i_id")));
        house.put("h_i_id", o.getInt("h_i_id"));
        house.put("r_id", o.getInt("r_id"));
        JSONObject out = orderOut(o);
        out.put("house", house);
        out.put("contract", o.has("contract_id") ? find(contracts, "id", o.getInt("contract_id")) : null);
        return ok(out);
    }

    // ------------------------------------------------------------------ living bills, wallet, top-ups

    private Object savePayLog(Req r) throws Exception {
        JSONObject u = user(r);
        JSONObject h = house(r.intParam("h_i_id", 0));
        JSONObject room = room(h, r.intParam("r_id", -1));
        int sum = r.intParam("sum", 0);
        if (sum < config.getInt("min_life_pay")) throw new Fail(400, "缴费金额不能低于" + config.getInt("min_life_pay") / 100 + "元");
        String name = need(r, "name", "请选择缴费类型");
        boolean known = false;
        for (int i = 0; i < data.getJSONArray("life_pay").length(); i++) known |= data.getJSONArray("life_pay").getString(i).equals(name);
        if (!known) throw new Fail(400, "不支持的缴费类型：" + name);
        JSONObject l = obj("id", nextId++, "user_id", u.getInt("id"), "h_i_id", h.getInt("id"), "r_id", room == null ? -1 : room.getInt("id"),
                "h_community", h.getString("h_community"), "h_unit", h.getString("h_unit"), "h_floor", h.getString("h_floor"),
                "sum", sum, "name", name, "status", 0, "order_number", "", "created", now(), "create_time", fmt(now(), "yyyy-MM-dd HH:mm:ss"));
        payLogs.add(l);
        return ok(l);
    }

    private Object payPayLog(Req r) throws Exception {
        JSONObject u = user(r);
        JSONObject l = find(filter(payLogs, "user_id", u.getInt("id")), "id", r.intParam("id", 0));
        if (l == null) throw new Fail(400, "缴费记录不存在");
        if (l.getInt("status") == 1) throw new Fail(400, "该账单已支付");
        return ok(payParams(newPayment(u, "paylog", l.getInt("id"), l.getLong("sum"), r, l.getString("name"))));
    }

    private JSONObject newTopup(JSONObject u, int type, Req r) throws Exception {
        if (type != 0 && type != 1) throw new Fail(400, "不支持的充值类型");
        int sum = type == 1 ? config.getInt("door_deposit") : r.intParam("sum", config.getInt("topup_default"));
        if (sum <= 0) throw new Fail(400, "充值金额须大于0");
        JSONObject t = obj("id", nextId++, "user_id", u.getInt("id"), "type", type, "sum", sum, "status", 0, "created", now(),
                "create_time", fmt(now(), "yyyy-MM-dd HH:mm:ss"));
        topups.add(t);
        return t;
    }

    /** type 1 = the door deposit, type 0 = balance (body sum, or the configured default). */
    private Object topup(Req r) throws Exception {
        JSONObject u = user(r);
        JSONObject t = newTopup(u, r.intParam("type", 1), r);
        JSONObject p = newPayment(u, "topup", t.getInt("id"), t.getInt("sum"), r, t.getInt("type") == 1 ? "押金充值" : "余额充值");
        t.put("trade_no", p.getString("trade_no"));
        return ok(payParams(p).put("id", t.getInt("id")));
    }

    /** A new deposit top-up paid by Alipay: data is the order string. */
    private Object aliPay(Req r) throws Exception {
        JSONObject u = user(r);
        JSONObject t = newTopup(u, 1, r);
        JSONObject p = newPayment(u, "topup", t.getInt("id"), t.getInt("sum"), r, "押金充值");
        p.put("method", 1);
        t.put("trade_no", p.getString("trade_no"));
        String order = "out_trade_no=" + p.getString("trade_no") + "&total_amount=" + String.format("%d.%02d", t.getInt("sum") / 100, t.getInt("sum") % 100)
                + "&subject=" + URLEncoder.encode("押金充值", "UTF-8");
        return obj("code", 0, "msg", "成功", "data", order);
    }

    private Object withdrawBalance(Req r) throws Exception {
        JSONObject u = user(r);
        int sum = r.intParam("sum", 0);
        if (sum <= 0) throw new Fail(400, "提现金额须大于0");
        if (sum > u.getInt("balance")) throw new Fail(400, "余额不足");
        u.put("balance", u.getInt("balance") - sum);
        JSONObject log = obj("id", nextId++, "user_id", u.getInt("id"), "type", 0, "sum", sum, "created", now(), "create_time", fmt(now(), "yyyy-MM-dd HH:mm:ss"));
        cashLogs.add(log);
        return ok(log);
    }

    private Object withdrawDeposit(Req r) throws Exception {
        JSONObject u = user(r);
        int sum = u.getInt("deposit");
        if (sum <= 0) throw new Fail(400, "没有可退还的押金");
        u.put("deposit", 0);
        JSONObject log = obj("id", nextId++, "user_id", u.getInt("id"), "type", 1, "sum", sum, "created", now(), "create_time", fmt(now(), "yyyy-MM-dd HH:mm:ss"));
        cashLogs.add(log);
        return ok(log);
    }
}
