// Stand-in for the app's own backend (which cannot be had), written from the app's callers:
// form-field POSTs answered with {status, info, data}, an object
// store for the uploads, and plain stand-ins for WeChat OAuth and Baidu's HTTP geocoder.
// Runs on the JVM on 127.0.0.1 only; reference content comes from seed.json on the class path.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    /** One route: reads the request, returns the JSON answer (or a String of HTML). */
    interface Route { Object run(Req q); }

    /** A refused request: status 0 (or 99 for "no user") with a readable info. */
    static class Fail extends RuntimeException {
        final int status;
        Fail(int status, String info) { super(info); this.status = status; }
    }

    /** One table row (also any JSON object built here). */
    static class Row extends LinkedHashMap<String, Object> {
        String s(String k) { Object v = get(k); return v == null ? "" : String.valueOf(v); }
        Row with(Object... kv) { for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]); return this; }
    }

    /** The form fields of one request, and the user its token names. */
    class Req {
        final Map<String, String> p;
        Req(Map<String, String> p) { this.p = p; }
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int page(String k) { try { return Math.max(1, Integer.parseInt(s(k))); } catch (NumberFormatException e) { return 1; } }
        String need(String k, String info) { String v = s(k); if (v.isEmpty()) throw fail(info); return v; }
        String mobile() {
            String v = need("mobile", "手机号不能为空");
            if (!v.matches("1\\d{10}")) throw fail("手机号格式不正确");
            return v;
        }
        Row me() { return find("users", "token", s("token")); }
        Row user() { Row u = me(); if (u == null) throw new Fail(99, "请先登录"); return u; }
    }

    static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random rnd = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, List<Row>> t = new HashMap<>();          // seed tables and state
    private final Map<String, Row> one = new HashMap<>();              // seed objects (home, pages, files)
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> objectTypes = new ConcurrentHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();        // "mobile|type" -> {code, expiry}
    private final Map<String, String> lastCode = new ConcurrentHashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();       // access_token -> openid

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread th = new Thread(r, "stub-server"); th.setDaemon(true); return th; });
        http.setExecutor(pool);
        http.createContext("/", x -> { try { serve(x); } finally { x.close(); } });
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        loadSeed();
        routes();
        http.start();
    }

    /** Starts a server with fresh state on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (IOException e) { throw new IllegalStateException("stub server: " + e, e); }
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() { return base; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The last SMS code issued for this mobile (any purpose), or null. */
    public String smsCode(String mobile) { return lastCode.get(mobile); }
    /** A copy of the rows the server holds in [table] (e.g. "orders", "handles"), for what no route reads back. */
    public synchronized List<Map<String, Object>> rows(String table) { return new ArrayList<>(T(table)); }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange x) throws IOException {
        String method = x.getRequestMethod();
        java.net.URI u = x.getRequestURI();     // "//Api/..." parses as authority "Api": put it back
        String raw = (u.getScheme() == null && u.getRawAuthority() != null ? "//" + u.getRawAuthority() : "") + u.getRawPath();
        String path = dec(raw.replace("+", "%2B")).replaceAll("/+", "/").replaceFirst("^/", "");
        byte[] body = readAll(x.getRequestBody());
        String ctype = x.getRequestHeaders().getFirst("Content-Type");
        try {
            // Uploads are stored without checking any signature. The part after the first path
            // segment is the key, so every bucket shares one key space, unlike OSS, which requires
            // signed requests and keeps buckets apart.
            if (method.equals("PUT")) {          // object store, path style: /<bucket>/<key>
                String key = path.contains("/") ? path.substring(path.indexOf('/') + 1) : path;
                objects.put(key, body);
                if (ctype != null) objectTypes.put(key, ctype);
                x.getResponseHeaders().set("ETag", "\"" + hex(MessageDigest.getInstance("MD5").digest(body)).toUpperCase() + "\"");
                x.getResponseHeaders().set("x-oss-request-id", hex(rnd.nextLong() + ""));
                x.sendResponseHeaders(200, -1);
                log(method, path, "stored " + body.length + " bytes as " + key);
                return;
            }
            if (method.equals("DELETE")) {
                objects.remove(path);
                if (path.contains("/")) objects.remove(path.substring(path.indexOf('/') + 1));
                x.getResponseHeaders().set("x-oss-request-id", hex(rnd.nextLong() + ""));
                x.sendResponseHeaders(204, -1);
                return;
            }
            Route r = routes.get(path);
            if (r != null) {
                Map<String, String> params = new HashMap<>();
                form(x.getRequestURI().getRawQuery(), params);
                if (ctype == null || !ctype.contains("multipart")) form(new String(body, UTF8), params);
                Object out;
                synchronized (this) {
                    try { out = r.run(new Req(params)); } catch (Fail f) { out = new Row().with("status", f.status, "info", f.getMessage(), "data", ""); }
                }
                if (out instanceof String) { send(x, 200, "text/html;charset=utf-8", ((String) out).getBytes(UTF8)); return; }
                Object st = out instanceof Row ? ((Row) out).get("status") : null;
                if (st != null) log(method, path, st + " " + ((Row) out).get("info"));
                send(x, 200, "application/json;charset=utf-8", gson.toJson(out).getBytes(UTF8));
                return;
            }
            if (path.startsWith("Api/") || path.startsWith("Core/")) {
                log(method, path, "no such route");
                send(x, 200, "application/json;charset=utf-8", gson.toJson(new Row().with("status", 0, "info", "接口不存在", "data", "")).getBytes(UTF8));
                return;
            }
            byte[] obj = object(path);
            // A missing object gets a plain-text 404 body here, where OSS answers with an XML
            // error document.
            if (obj == null) { send(x, 404, "text/plain;charset=utf-8", "not found".getBytes(UTF8)); return; }
            send(x, 200, contentType(path), method.equals("HEAD") ? null : obj);
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 200, "application/json;charset=utf-8", gson.toJson(new Row().with("status", 0, "info", "服务器内部错误", "data", "")).getBytes(UTF8));
        }
    }

    private byte[] object(String key) {
        byte[] b = objects.get(key);
        if (b == null && key.contains("/")) b = objects.get(key.substring(key.indexOf('/') + 1));   // /<bucket>/<key>
        // Seed pictures that were never uploaded come back as a generated one-colour PNG instead
        // of a 404 as the object store would give.
        if (b == null && key.matches("seed/.+\\.(png|jpg)")) b = png(0x404040 | (key.hashCode() & 0xbfbfbf));
        return b;
    }

    private String contentType(String key) {
        switch (key.substring(key.lastIndexOf('.') + 1).toLowerCase()) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "txt": return "text/plain;charset=utf-8";
            case "html": return "text/html;charset=utf-8";
            case "pdf": return "application/pdf";
            default:
                String t = objectTypes.get(key);
                if (t == null && key.contains("/")) t = objectTypes.get(key.substring(key.indexOf('/') + 1));
                return t == null ? "application/octet-stream" : t;
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b == null || b.length == 0 ? -1 : b.length);
        if (b != null && b.length > 0) try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }

    private static void log(String method, String path, String what) {
        System.out.println("[stub-server] " + method + " /" + path + " -> " + what);
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    /** A plain PNG of one colour (stands in for the seed's pictures). */
    private static byte[] png(int rgb) {
        int w = 160, h = 100;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int i = 0; i < w; i++) { raw.write(rgb >> 16); raw.write(rgb >> 8 & 255); raw.write(rgb & 255); }
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); } catch (IOException e) { throw new IllegalStateException(e); }
        o.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10}, 0, 8);
        chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) {
        byte[] ty = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(ty);
        crc.update(data);
        o.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        o.write(ty, 0, 4);
        o.write(data, 0, data.length);
        o.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    private static String hex(byte[] b) { StringBuilder s = new StringBuilder(); for (byte x : b) s.append(String.format("%02x", x)); return s.toString(); }

    private static String hex(String s) {
        try { return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---------------------------------------------------------------- seed, tables, rows

    private void loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IOException("seed.json is not on the class path");
        String text = new String(readAll(in), UTF8).replace("@/", base);
        JsonObject root = new JsonParser().parse(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) t.put(e.getKey(), gson.fromJson(e.getValue(), new TypeToken<List<Row>>() {}.getType()));
            else if (e.getValue().isJsonObject()) one.put(e.getKey(), gson.fromJson(e.getValue(), Row.class));
        }
        for (Map.Entry<String, Object> f : one.get("files").entrySet()) objects.put(f.getKey(), String.valueOf(f.getValue()).getBytes(UTF8));
        for (Row u : T("users")) u.put("token", token());
        for (Row i : T("items")) { i.put("item_id", i.s("id")); i.putIfAbsent("is_top", "0"); i.putIfAbsent("is_recommend", "0"); }
    }

    List<Row> T(String table) { return t.computeIfAbsent(table, k -> new ArrayList<>()); }

    Row find(String table, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Row r : T(table)) if (value.equals(r.s(key))) return r;
        return null;
    }

    List<Row> all(String table, Predicate<Row> p) { return T(table).stream().filter(p).collect(Collectors.toList()); }

    Row add(String table, String key, Row r) {
        int max = 0;
        for (Row x : T(table)) try { max = Math.max(max, Integer.parseInt(x.s(key))); } catch (NumberFormatException e) { /* not numeric */ }
        r.put(key, String.valueOf(max + 1));
        if (!r.containsKey("add_time")) r.put("add_time", now());
        T(table).add(r);
        return r;
    }

    static Row m(Object... kv) { return new Row().with(kv); }

    static Row ok(String info, Object data) { return m("status", 1, "info", info, "data", data == null ? "" : data); }

    static Row done(String info) { return ok(info, ""); }

    static Fail fail(String info) { return new Fail(0, info); }

    static int num(String s) { try { return Integer.parseInt(s); } catch (NumberFormatException e) { return 0; } }

    /** Rows ten to a page (p counts from 1). */
    static <X> List<X> page(List<X> l, int p) {
        int from = (p - 1) * 10;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + 10)));
    }

    /** Newest first by a numeric id. */
    static List<Row> newest(List<Row> l, String key) {
        l.sort((a, b) -> num(b.s(key)) - num(a.s(key)));
        return l;
    }

    static List<Row> bySort(List<Row> l) {
        l.sort(Comparator.comparingInt(r -> num(r.s("sort"))));
        return l;
    }

    /**
     * A bean: every key of the shape, taken from the first source that has it; "" when none,
     * 0 for "key#" (an Int field) and [] for "key[]" (a list field).
     */
    static Row bean(String shape, Map<?, ?>... src) {
        Row o = new Row();
        for (String k : shape.trim().split(" +")) {
            boolean isInt = k.endsWith("#"), isList = k.endsWith("[]");
            String key = isInt ? k.substring(0, k.length() - 1) : isList ? k.substring(0, k.length() - 2) : k;
            Object v = null;
            for (Map<?, ?> s : src) if (s != null && s.get(key) != null) { v = s.get(key); break; }
            if (isInt) o.put(key, v instanceof Number ? ((Number) v).intValue() : v == null ? 0 : num(String.valueOf(v)));
            else if (isList) o.put(key, v instanceof List ? v : new ArrayList<>());
            else o.put(key, v == null ? "" : String.valueOf(v));
        }
        return o;
    }

    static List<Row> beans(String shape, List<Row> rows, Function<Row, Map<?, ?>> extra) {
        List<Row> out = new ArrayList<>();
        for (Row r : rows) out.add(bean(shape, extra == null ? null : extra.apply(r), r));
        return out;
    }

    static boolean has(Row r, String keyword, String... keys) {
        if (keyword.isEmpty()) return true;
        for (String k : keys) if (r.s(k).contains(keyword)) return true;
        return false;
    }

    private String token() { return hex(rnd.nextLong() + ":" + System.nanoTime()); }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date());
    }

    private void r(String path, Route h) { routes.put(path, h); }

    // ---------------------------------------------------------------- bean shapes (keys of the app's beans)

    static final String LOGIN = "emchat_password emchat_username user_name photo_path token is_password user_id mobile";
    static final String MYHOME = "user_id user_name mobile aid head_pic is_company emchat_username emchat_password";
    static final String CHART = "emchat_password emchat_username head_pic is_company mobile user_id user_name";
    static final String COMPANY = "addr aid establish_time industry lat legal_person license_pic link_man link_phone lng name product production_status region standby_read# state user_id";
    static final String QY = "aid emchat_username establish_time industry is_friend# is_chat# name user_id";
    static final String QY0 = "addr aid emchat_username establish_time head_pic industry is_friend# is_chat# lat legal_person link_man link_phone lng name product production_status region user_id user_name";
    static final String QYHOME = "aid emchat_username establish_time industry is_chat is_friend# name user_id";
    static final String HANDLE = "addr aid link_man link_phone lat lng name region";
    static final String JI = "add_time did name url";
    static final String PUSH = "add_time content content_h5 description id title";
    static final String WEATHER = "add_time content name pic wid";
    static final String FBEAN = "add_time addr cat_name cid community_cid company_name province city county content state link_man link_phone logo_pic pic pic_arr[] region title user_id";
    static final String AD = "content img_url item_id link_url title item_type type";
    static final String CAT = "cat_name community_cid pic_url";
    static final String BUSINESS = "bid desc group_id is_add# name pel_num pic user_id";
    static final String SQ6 = "add_time bid desc group_id name state pel_num pic user_id";
    static final String SQDETAIL = "add_time bid desc group_id head_pic is_add# is_admin# is_company# name pel_num pic user_id user_name";
    static final String SQ4 = "bid desc group_id name pel_num pic";
    static final String PEOPLE = "emchat_username head_pic is_admin pid user_id user_name";
    static final String HY = "aid emchat_username head_pic state user_id user_name";
    static final String COMMENT = "add_time comment head_pic id item_id item_type parent_id user_id user_name";
    static final String ITEM = "add_time department law_number id implement_date is_recommend is_top item_id item_img item_title item_type module_id release_date scope source";
    static final String DETAIL = "add_time comment_num content question title department photo_path file_ids files[] id implement_date industry_id is_recommend is_top item_id item_img item_title item_type law_category law_number module_id parent_module region_code release_date scope sort source";
    static final String FILE = "file_name file_type file_url id";
    static final String NOTE = "add_time content id source title";
    static final String ASK = "add_time file_ids id photo_path question source title";
    static final String MODULE = "id state# module_img module_name";
    static final String REGION = "id region_code state# region_name";
    static final String JJ = "code_desc code_name code_num id parent_code";
    static final String FL = "directory_name directory_type id parent_id sort";
    static final String HJYX = "directory_id id registry_form report_form report_paper sensitive_area";
    static final String PW = "directory_id guide guide_list[] id key_manage pollutant_licence pollutant_licence_list[] quick_manage register_manage self_inspect self_inspect_list[]";
    static final String WFM = "character directory_id directory_ids id is_exempt waste_code waste_name";
    static final String HMQD = "directory_id exemption_conditions exemption_content exemption_link id";
    static final String QYLIST = "KeyNo Name aid Status";
    static final String QYDETAIL = "Address BelongOrg CheckDate CreditCode EconKind EndDate EntType ImageUrl IsOnStock KeyNo Name No OperId OperName OrgNo OriginalName[] Province RecCap RegistCapi RevokeInfo Scope StartDate Status StockNumber StockType TeamEnd TermStart UpdatedDate";
    static final String AGENCY = "agency_address agency_name contacts_mobile contacts_name id service_desc service_scope";
    static final String PLAN = "add_time city_code company_name content county_code id photo_path province_code title town_code";
    static final String SYS = "add_time content description id title type";
    static final String CZ = "diamond_num id state# money";
    static final String WXPAY = "appid noncestr package partnerid prepayid sign timestamp";
    static final String VERSION = "id version version_desc version_link";

    // ---------------------------------------------------------------- shared pieces of state

    private Row user(String id) { Row u = find("users", "user_id", id); return u == null ? new Row() : u; }

    private Row companyOf(Row u) { return u == null ? null : find("companies", "user_id", u.s("user_id")); }

    private static boolean same(Row a, Row b) { return a != null && b != null && a.s("user_id").equals(b.s("user_id")); }

    private boolean friends(Row me, String other) {
        if (me == null) return false;
        String a = me.s("user_id");
        for (Row f : T("applies"))
            if (f.s("state").equals("1") && (f.s("user_id").equals(a) && f.s("be_user_id").equals(other) || f.s("user_id").equals(other) && f.s("be_user_id").equals(a)))
                return true;
        return false;
    }

    /** Owner-relative extras of a certified company, as the company lists read them. */
    private Row companyExtra(Row c, Row me) {
        Row owner = user(c.s("user_id"));
        boolean chat = !owner.s("emchat_username").isEmpty() && !same(owner, me);
        return m("emchat_username", owner.s("emchat_username"), "head_pic", owner.s("head_pic"), "user_name", owner.s("user_name"),
                "is_friend", friends(me, owner.s("user_id")) ? 1 : 0, "is_chat", chat ? 1 : 0);
    }

    private List<Row> certified(String keyword) {
        return newest(all("companies", c -> c.s("state").equals("1") && has(c, keyword, "name")), "aid");
    }

    private List<Row> members(Row d) { return all("members", x -> x.s("bid").equals(d.s("bid"))); }

    private boolean member(Row d, Row me) { return me != null && find2("members", "bid", d.s("bid"), "user_id", me.s("user_id")) != null; }

    private Row find2(String table, String k1, String v1, String k2, String v2) {
        for (Row r : T(table)) if (r.s(k1).equals(v1) && r.s(k2).equals(v2)) return r;
        return null;
    }

    private Row districtExtra(Row d, Row me) {
        return m("pel_num", String.valueOf(members(d).size()), "is_add", member(d, me) ? 1 : 0);
    }

    private Row district(Req q) { Row d = find("districts", "bid", q.s("bid")); if (d == null) throw fail("商圈不存在"); return d; }

    private Row fbean(Row post) {
        List<String> pics = new ArrayList<>();
        for (String s : post.s("pic").split(",")) if (!s.trim().isEmpty()) pics.add(s.trim());
        Row cat = find("categories", "community_cid", post.s("community_cid"));
        Row c = find("companies", "user_id", post.s("user_id"));
        return bean(FBEAN, m("pic_arr", pics, "logo_pic", pics.isEmpty() ? base + "seed/post.png" : pics.get(0),
                "cat_name", cat == null ? "" : cat.s("cat_name"), "company_name", c == null ? "" : c.s("name")), post);
    }

    private List<Row> fbeans(List<Row> posts, int p) { return page(newest(posts, "cid"), p).stream().map(this::fbean).collect(Collectors.toList()); }

    private List<Row> ads(String place) { return beans(AD, all("ads", a -> a.s("place").equals(place)), null); }

    private Row comment(Row c) { Row u = user(c.s("user_id")); return bean(COMMENT, m("user_name", u.s("user_name"), "head_pic", u.s("head_pic")), c); }

    private List<Row> replies(Row c) {
        List<Row> l = all("comments", x -> x.s("parent_id").equals(c.s("id")));
        l.sort(Comparator.comparingInt(x -> num(x.s("id"))));
        return l;
    }

    private List<Row> files(Row r) {
        List<Row> out = new ArrayList<>();
        Object f = r.get("files");
        if (f instanceof List) for (Object o : (List<?>) f) out.add(bean(FILE, (Map<?, ?>) o));
        return out;
    }

    private String commentNum(String itemId, String itemType) {
        return String.valueOf(all("comments", c -> c.s("item_id").equals(itemId) && c.s("item_type").equals(itemType)).size());
    }

    private Row itemDetail(Row i) {
        return bean(DETAIL, m("files", files(i), "title", i.s("item_title"), "comment_num", commentNum(i.s("id"), i.s("item_type"))), i);
    }

    private Row askDetail(Row a) {
        return bean(DETAIL, m("files", files(a), "item_id", a.s("id"), "item_type", "3", "item_title", a.s("title"), "comment_num", commentNum(a.s("id"), "3")), a);
    }

    /** Content items, pinned first, then newest. */
    private List<Row> items(Predicate<Row> p) {
        List<Row> l = all("items", p);
        l.sort(Comparator.comparing((Row r) -> r.s("is_top").equals("1") ? 0 : 1).thenComparing(r -> r.s("add_time"), Comparator.reverseOrder()));
        return l;
    }

    private Set<String> moduleTree(String id) {
        Set<String> ids = new HashSet<>(Collections.singleton(id));
        for (int n = 0; n != ids.size(); ) {
            n = ids.size();
            for (Row m : T("modules")) if (ids.contains(m.s("parent_id"))) ids.add(m.s("id"));
        }
        return ids;
    }

    /** An item's region ("" = everywhere, or an enclosing province/city code) covers the code asked for. */
    private static boolean inRegion(String itemCode, String code) {
        if (code.isEmpty() || itemCode.isEmpty()) return true;
        String stem = itemCode.replaceAll("0+$", "");
        return code.startsWith(stem);
    }

    private void checkCode(String mobile, String type, String code) {
        if (code.isEmpty()) throw fail("请输入验证码");
        String[] c = codes.get(mobile + "|" + type);
        if (c == null || !c[0].equals(code)) throw fail("验证码错误");
        codes.remove(mobile + "|" + type);
        if (Long.parseLong(c[1]) < System.currentTimeMillis()) throw fail("验证码已过期，请重新获取");
    }

    private Row newUser(String mobile, String password, String openid) {
        Row u = add("users", "user_id", m("mobile", mobile, "password", password, "user_name", "用户" + mobile.substring(7),
                "head_pic", base + "seed/avatar.png", "emchat_password", hex(token()).substring(0, 10), "is_company", "0",
                "is_open_weather", "1", "wx_openid", openid, "token", token()));
        u.put("emchat_username", "qbt" + u.s("user_id"));
        return u;
    }

    private static Row loginBean(Row u) {
        return bean(LOGIN, m("photo_path", u.s("head_pic"), "is_password", u.s("password").isEmpty() ? "0" : "1"), u);
    }

    private int unreadStandby(Row u) { return T("standby").size() > num(u.s("standby_seen")) ? 1 : 0; }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // ---- users and SMS codes
        r("Api/Public/get_sms_code", q -> {
            String mobile = q.mobile(), type = q.s("type");
            Row u = find("users", "mobile", mobile);
            switch (type) {
                case "1": break;
                case "2": if (u == null) throw fail("该手机号未注册"); break;
                case "3": if (same(u, q.user())) throw fail("新手机号与当前手机号相同"); if (u != null) throw fail("该手机号已被其他账号使用"); break;
                case "4": if (!mobile.equals(q.user().s("mobile"))) throw fail("请输入当前账号绑定的手机号"); break;
                default: throw fail("验证码类型错误");
            }
            String code = String.valueOf(100000 + rnd.nextInt(900000));
            codes.put(mobile + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000)});
            lastCode.put(mobile, code);
            System.out.println("[stub-server] SMS to " + mobile + " (type " + type + "): 验证码 " + code + "，10分钟内有效");
            return done("验证码已发送");
        });
        r("Api/Public/register", q -> {
            String mobile = q.mobile(), password = q.need("password", "请输入密码");
            if (find("users", "mobile", mobile) != null) throw fail("该手机号已注册，请直接登录");
            checkCode(mobile, "1", q.s("sms_code"));
            return ok("注册成功", loginBean(newUser(mobile, password, "")));
        });
        r("Api/Public/login", q -> {
            String mobile = q.mobile(), password = q.need("password", "请输入密码");
            Row u = find("users", "mobile", mobile);
            if (u == null) throw fail("该手机号未注册");
            if (!u.s("password").equals(password)) throw fail("密码错误");
            return ok("登录成功", loginBean(u));
        });
        r("Api/Public/third_party_login", q -> {
            Row u = find("users", "wx_openid", q.need("wx_openid", "微信授权失败，请重试"));
            return u == null ? ok("请绑定手机号", bean(LOGIN)) : ok("登录成功", loginBean(u));
        });
        r("Api/Public/perfect_info", q -> {
            String mobile = q.mobile(), password = q.s("password"), openid = q.need("wx_openid", "微信授权信息缺失，请重新登录");
            Row u = find("users", "mobile", mobile), bound = find("users", "wx_openid", openid);
            if (u != null && !u.s("wx_openid").isEmpty() && !u.s("wx_openid").equals(openid)) throw fail("该手机号已绑定其他微信");
            if (bound != null && !same(bound, u)) throw fail("该微信已绑定其他手机号");
            if (u == null && password.isEmpty()) throw fail("请输入密码");
            checkCode(mobile, "1", q.s("sms_code"));
            if (u == null) u = newUser(mobile, password, openid); else u.put("wx_openid", openid);
            return ok("绑定成功", loginBean(u));
        });
        r("Api/Public/find_password", q -> {
            String mobile = q.mobile(), password = q.need("password", "请输入新密码");
            Row u = find("users", "mobile", mobile);
            if (u == null) throw fail("该手机号未注册");
            checkCode(mobile, "2", q.s("sms_code"));
            u.put("password", password);
            return done("密码已重置，请使用新密码登录");
        });
        r("Api/User/edit_password", q -> {
            Row u = q.user();
            String mobile = q.mobile(), password = q.need("password", "请输入新密码");
            if (!mobile.equals(u.s("mobile"))) throw fail("请输入当前账号绑定的手机号");
            checkCode(mobile, "4", q.s("sms_code"));
            u.put("password", password);
            return done("密码修改成功");
        });
        r("Api/User/edit_phone", q -> {
            Row u = q.user();
            String mobile = q.mobile();
            if (mobile.equals(u.s("mobile"))) throw fail("新手机号与当前手机号相同");
            if (find("users", "mobile", mobile) != null) throw fail("该手机号已被其他账号使用");
            checkCode(mobile, "3", q.s("sms_code"));
            u.put("mobile", mobile);
            return done("手机号更换成功");
        });
        r("Api/User/personal_center", q -> {
            Row u = q.user(), c = companyOf(u);
            return ok("获取成功", bean(MYHOME, m("aid", c == null ? "" : c.s("aid"), "emchat_password", ""), u));
        });
        r("Api/User/edit_personal_data", q -> {
            Row u = q.user();
            if (!q.s("head_pic").isEmpty()) u.put("head_pic", q.s("head_pic"));
            if (!q.s("user_name").isEmpty()) u.put("user_name", q.s("user_name"));
            return done("保存成功");
        });
        r("Api/User/other_info", q -> {
            Row u = find("users", "emchat_username", q.need("emchat_username", "用户不存在"));
            if (u == null) throw fail("用户不存在");
            return ok("获取成功", bean(CHART, m("emchat_password", ""), u));
        });
        r("Api/User/is_open_weather", q -> {
            Row u = q.user();
            String v = q.s("is_open_weather");
            if (!v.equals("0") && !v.equals("1")) throw fail("参数错误");
            u.put("is_open_weather", v);
            return done(v.equals("1") ? "已开启天气预警" : "已关闭天气预警");
        });

        // ---- enterprise certification, company lists, applications
        r("Api/Public/serive_set", q -> ok("获取成功", T("industries").stream().map(i -> i.s("industry_name")).collect(Collectors.toList())));
        r("Api/ApplyCompany/apply_company", q -> {
            Row u = q.user();
            q.need("name", "请输入企业名称");
            q.need("link_man", "请输入联系人");
            q.need("link_phone", "请输入联系电话");
            Row c = companyOf(u);
            if (!q.s("aid").isEmpty() && (c == null || !q.s("aid").equals(c.s("aid")))) throw fail("认证信息不存在");
            if (c == null) c = add("companies", "aid", m("user_id", u.s("user_id")));
            for (String k : "name link_man link_phone region addr industry establish_time product license_pic legal_person production_status lng lat".split(" "))
                c.put(k, q.s(k));
            c.put("state", "1");          // reviewed at once
            u.put("is_company", "1");
            return done("企业认证已通过");
        });
        r("Api/ApplyCompany/my_company", q -> {
            Row u = q.user(), c = companyOf(u);
            if (c == null) throw fail("您还没有提交企业认证");
            return ok("获取成功", bean(COMPANY, m("standby_read", unreadStandby(u)), c));
        });
        r("Api/ApplyCompany/company_list", q -> {
            Row me = q.me();
            return ok("获取成功", beans(QY, page(certified(q.s("keyword")), q.page("p")), c -> companyExtra(c, me)));
        });
        r("Api/ApplyCompany/company_detail", q -> {
            Row c = find("companies", "aid", q.need("aid", "企业不存在"));
            if (c == null || !c.s("state").equals("1")) throw fail("企业不存在");
            return ok("获取成功", bean(QY0, companyExtra(c, q.me()), c));
        });
        r("Api/ApplyCompany/getCompayHandleInfo", q -> {
            Row c = companyOf(q.user());
            if (c == null) throw fail("您还没有企业信息");
            return ok("获取成功", bean(HANDLE, c));
        });
        r("Api/Index/addCompanyApply", q -> {
            Row u = q.user();
            q.need("module_id", "办理事项不存在");
            q.need("company_name", "请输入企业名称");
            q.need("contact_name", "请输入联系人");
            q.need("contact_number", "请输入联系电话");
            Row a = m("user_id", u.s("user_id"), "state", "0");
            for (String k : "module_id company_name contact_name contact_number province city counties address latitude longitude process waste_category".split(" "))
                a.put(k, q.s(k));
            add("handles", "id", a);
            return done("提交成功，工作人员会尽快与您联系");
        });

        // ---- enterprise documents and standby notices
        r("Api/Documents/create_documents", q -> {
            Row u = q.user();
            String type = q.s("type");
            if (!type.matches("[0-6]")) throw fail("文件类型错误");
            String name = q.need("name", "请选择文件"), url = q.need("url", "请先上传文件");
            add("documents", "did", m("user_id", u.s("user_id"), "type", type, "name", name, "url", url));
            return done("上传成功");
        });
        r("Api/Documents/my_documents", q -> {
            Row u = q.user();
            List<Row> l = newest(all("documents", d -> d.s("user_id").equals(u.s("user_id")) && d.s("type").equals(q.s("type"))), "did");
            return ok("获取成功", beans(JI, page(l, q.page("p")), null));
        });
        r("Api/Documents/del_documents", q -> {
            Row u = q.user(), d = find2("documents", "did", q.s("did"), "user_id", u.s("user_id"));
            if (d == null) throw fail("文件不存在");
            T("documents").remove(d);
            return done("删除成功");
        });
        r("Api/Standby/standby_list", q -> {
            Row u = q.user();
            int p = q.page("p");
            if (p == 1) u.put("standby_seen", String.valueOf(T("standby").size()));
            return ok("获取成功", m("is_open_weather", u.s("is_open_weather").isEmpty() ? "1" : u.s("is_open_weather"),
                    "push_list", beans(PUSH, page(newest(new ArrayList<>(T("standby")), "id"), p), null),
                    "weather_response", beans(WEATHER, T("weather"), null)));
        });

        // ---- community posts
        r("Api/Community/community_index", q -> {
            Row me = q.me();
            return ok("获取成功", m("ad_list", ads("community"), "community_category", beans(CAT, T("categories"), null),
                    "community_list", fbeans(all("posts", x -> x.s("state").equals("1")), q.page("p")),
                    "is_company", me == null ? "0" : me.s("is_company")));
        });
        r("Api/Community/community_list", q -> ok("获取成功",
                fbeans(all("posts", x -> x.s("state").equals("1") && x.s("community_cid").equals(q.s("community_cid"))), q.page("p"))));
        r("Api/Community/community_search", q -> ok("获取成功",
                fbeans(all("posts", x -> x.s("state").equals("1") && has(x, q.s("keyword"), "title", "content", "addr", "region")), q.page("p"))));
        r("Api/Community/my_community_list", q -> {
            Row u = q.user();
            return ok("获取成功", fbeans(all("posts", x -> x.s("user_id").equals(u.s("user_id"))), q.page("p")));
        });
        r("Api/Community/add_community", q -> {
            Row u = q.user();
            if (!u.s("is_company").equals("1")) throw fail("发布信息需要先完成企业认证");
            q.need("link_man", "请输入联系人");
            q.need("link_phone", "请输入联系电话");
            q.need("region", "请选择所在地区");
            q.need("addr", "请输入详细地址");
            q.need("content", "请输入内容");
            if (find("categories", "community_cid", q.need("community_cid", "请选择分类")) == null) throw fail("分类不存在");
            Row p;
            if (q.s("cid").isEmpty()) p = add("posts", "cid", m("user_id", u.s("user_id")));
            else if ((p = find2("posts", "cid", q.s("cid"), "user_id", u.s("user_id"))) == null) throw fail("信息不存在");
            for (String k : "community_cid title content link_man link_phone region addr province city county pic".split(" ")) p.put(k, q.s(k));
            p.put("state", "1");          // reviewed at once
            return done(q.s("cid").isEmpty() ? "发布成功" : "修改成功");
        });
        r("Api/Community/del_community", q -> {
            Row u = q.user(), p = find2("posts", "cid", q.s("cid"), "user_id", u.s("user_id"));
            if (p == null) throw fail("信息不存在");
            T("posts").remove(p);
            return done("删除成功");
        });
        r("Api/CommunityCategory/list_community_category", q -> ok("获取成功", beans(CAT, T("categories"), null)));
        r("Api/ServiceEvaluation/add_service_evaluation", q -> {
            Row u = q.user();
            if (num(q.s("star")) < 1) throw fail("请选择评分");
            q.need("content", "请输入评价内容");
            add("evaluations", "id", m("user_id", u.s("user_id"), "type", q.s("type").isEmpty() ? "0" : q.s("type"), "name", q.s("name"),
                    "star", q.s("star"), "pic", q.s("pic"), "content", q.s("content")));
            return done("评价成功，感谢您的反馈");
        });

        // ---- business districts and their members
        r("Api/BusinessDistrict/business_index", q -> {
            Row me = q.me();
            return ok("获取成功", m("business_list", beans(BUSINESS, page(newest(new ArrayList<>(T("districts")), "bid"), 1), d -> districtExtra(d, me)),
                    "company_list", beans(QYHOME, page(certified(""), 1), c -> companyExtra(c, me))));
        });
        r("Api/BusinessDistrict/more_business_district", q -> {
            Row me = q.me();
            List<Row> l = newest(all("districts", d -> has(d, q.s("keyword"), "name", "desc")), "bid");
            return ok("获取成功", beans(BUSINESS, page(l, q.page("p")), d -> districtExtra(d, me)));
        });
        r("Api/BusinessDistrict/my_business_district", q -> {
            Row u = q.user(), d = find("districts", "user_id", u.s("user_id"));
            return ok("获取成功", d == null ? bean(SQ6) : bean(SQ6, districtExtra(d, u), d));
        });
        r("Api/BusinessDistrict/business_district_detail", q -> {
            Row d = find("districts", "group_id", q.need("group_id", "商圈不存在"));
            if (d == null) throw fail("商圈不存在");
            Row me = q.me(), owner = user(d.s("user_id"));
            return ok("获取成功", bean(SQDETAIL, districtExtra(d, me), m("head_pic", owner.s("head_pic"), "user_name", owner.s("user_name"),
                    "is_admin", same(owner, me) ? 1 : 0, "is_company", me != null && me.s("is_company").equals("1") ? 1 : 0), d));
        });
        r("Api/BusinessDistrict/create_business_district", q -> {
            Row u = q.user();
            if (q.s("bid").isEmpty()) {
                if (!u.s("is_company").equals("1")) throw fail("创建商圈需要先完成企业认证");
                if (find("districts", "user_id", u.s("user_id")) != null) throw fail("每个用户只能创建一个商圈");
                String name = q.need("name", "请输入商圈名称"), group = q.need("group_id", "群聊创建失败，请重试");
                Row d = add("districts", "bid", m("group_id", group, "user_id", u.s("user_id"), "name", name, "desc", q.s("desc"), "pic", q.s("pic"), "state", "1"));
                add("members", "pid", m("bid", d.s("bid"), "user_id", u.s("user_id"), "is_admin", "1"));
                return done("创建成功");
            }
            Row d = district(q);
            if (!d.s("user_id").equals(u.s("user_id"))) throw fail("只有群主可以编辑商圈");
            d.put("name", q.need("name", "请输入商圈名称"));
            d.put("desc", q.s("desc"));
            if (!q.s("pic").isEmpty()) d.put("pic", q.s("pic"));
            return done("修改成功");
        });
        r("Api/BusinessDistrict/del_business_district", q -> {
            Row u = q.user(), d = district(q);
            if (!d.s("user_id").equals(u.s("user_id"))) throw fail("只有群主可以解散商圈");
            T("districts").remove(d);
            T("members").removeIf(x -> x.s("bid").equals(d.s("bid")));
            T("reports").removeIf(x -> x.s("district_id").equals(d.s("group_id")));
            return done("商圈已解散");
        });
        r("Api/BusinessDistrict/sign_out_district", q -> {
            Row u = q.user(), d = district(q);
            if (d.s("user_id").equals(u.s("user_id"))) throw fail("群主不能退出商圈，可以解散商圈");
            Row x = find2("members", "bid", d.s("bid"), "user_id", u.s("user_id"));
            if (x == null) throw fail("您未加入该商圈");
            T("members").remove(x);
            return done("已退出商圈");
        });
        r("Api/BusinessDistrict/businessReport", q -> {
            Row u = q.user();
            if (find("districts", "group_id", q.s("district_id")) == null) throw fail("商圈不存在");
            add("reports", "id", m("user_id", u.s("user_id"), "district_id", q.s("district_id"), "report_reason", q.s("report_reason"), "report_pic", q.s("report_pic")));
            return done("举报成功，我们会尽快处理");
        });
        r("Api/BusinessPeople/join_business", q -> {
            Row u = q.user(), d = district(q);
            boolean already = member(d, u);
            if (!already) add("members", "pid", m("bid", d.s("bid"), "user_id", u.s("user_id"), "is_admin", "0"));
            return ok(already ? "您已加入该商圈" : "加入成功", m("group_id", d.s("group_id"), "is_join", 1));
        });
        r("Api/BusinessPeople/my_join_business", q -> {
            Row u = q.user();
            List<Row> l = new ArrayList<>();
            for (Row x : newest(all("members", x -> x.s("user_id").equals(u.s("user_id")) && !x.s("is_admin").equals("1")), "pid")) {
                Row d = find("districts", "bid", x.s("bid"));
                if (d != null) l.add(d);
            }
            return ok("获取成功", beans(SQ4, page(l, q.page("p")), d -> districtExtra(d, u)));
        });
        r("Api/BusinessPeople/business_people_list", q -> {
            Row d = district(q), me = q.me();
            List<Row> l = members(d);
            l.sort(Comparator.comparing((Row x) -> x.s("is_admin").equals("1") ? 0 : 1).thenComparingInt(x -> num(x.s("pid"))));
            List<Row> people = new ArrayList<>();
            for (Row x : l) people.add(bean(PEOPLE, x, user(x.s("user_id"))));
            return ok("获取成功", m("people_auth", same(user(d.s("user_id")), me) ? 1 : 0, "people_list", people));
        });
        r("Api/BusinessPeople/remove_business_people", q -> {
            Row u = q.user(), d = district(q);
            if (!d.s("user_id").equals(u.s("user_id"))) throw fail("只有群主可以移除成员");
            String be = q.need("be_user_id", "请选择要移除的成员");
            if (be.equals(u.s("user_id"))) throw fail("不能移除群主");
            Row x = find2("members", "bid", d.s("bid"), "user_id", be);
            if (x == null) throw fail("该用户不是商圈成员");
            T("members").remove(x);
            return done("移除成功");
        });

        // ---- friend applies
        r("Api/friendApply/add_friend_apply", q -> {
            Row u = q.user();
            String be = q.need("be_user_id", "用户信息获取失败，请稍后重试");
            if (find("users", "user_id", be) == null) throw fail("用户不存在");
            if (be.equals(u.s("user_id"))) throw fail("不能添加自己为好友");
            if (friends(u, be)) throw fail("你们已经是好友了");
            for (Row f : T("applies"))
                if (f.s("user_id").equals(u.s("user_id")) && f.s("be_user_id").equals(be) && f.s("state").equals("0")) throw fail("已发送过好友申请，请等待对方同意");
            add("applies", "aid", m("user_id", u.s("user_id"), "be_user_id", be, "state", "0"));
            return done("好友申请已发送");
        });
        r("Api/friendApply/my_friend_apply", q -> {
            Row u = q.user();
            List<Row> l = newest(all("applies", f -> f.s("be_user_id").equals(u.s("user_id"))), "aid");
            return ok("获取成功", beans(HY, page(l, q.page("p")), f -> m("aid", f.s("aid"), "state", f.s("state"), "user_id", f.s("user_id")).with(
                    "user_name", user(f.s("user_id")).s("user_name"), "head_pic", user(f.s("user_id")).s("head_pic"), "emchat_username", user(f.s("user_id")).s("emchat_username"))));
        });
        r("Api/friendApply/friend_operation", q -> {
            Row u = q.user(), f = find2("applies", "aid", q.s("aid"), "be_user_id", u.s("user_id"));
            if (f == null) throw fail("好友申请不存在");
            if (f.s("state").equals("1")) throw fail("已同意过该申请");
            f.put("state", "1");
            return done("已同意好友申请");
        });

        // ---- comments on content items (item_type 1, 2) and Q&A (item_type 3)
        r("Api/Index/geCommentList", q -> {
            List<Row> top = newest(all("comments", c -> c.s("item_id").equals(q.s("item_id")) && c.s("item_type").equals(q.s("item_type")) && c.s("parent_id").equals("0")), "id");
            List<Row> out = new ArrayList<>();
            for (Row c : page(top, q.page("p"))) {
                List<Row> rs = replies(c);
                out.add(comment(c).with("child", rs.stream().limit(2).map(this::comment).collect(Collectors.toList()), "child_num", String.valueOf(rs.size())));
            }
            return ok("获取成功", out);
        });
        r("Api/Index/geCommentListChild", q -> {
            Row c = find("comments", "id", q.need("id", "评论不存在"));
            if (c == null) throw fail("评论不存在");
            return ok("获取成功", comment(c).with("child", page(replies(c), q.page("p2")).stream().map(this::comment).collect(Collectors.toList())));
        });
        r("Api/Index/addComment", q -> {
            Row u = q.user();
            String item = q.need("item_id", "内容不存在"), type = q.s("item_type"), parent = q.s("parent_id");
            if (find(type.equals("3") ? "asks" : "items", "id", item) == null) throw fail("内容不存在");
            String text = q.need("comment", "请输入评论内容");
            if (parent.isEmpty()) parent = "0";
            if (!parent.equals("0")) {
                Row p = find("comments", "id", parent);
                if (p == null) throw fail("评论不存在");
                if (!p.s("parent_id").equals("0")) parent = p.s("parent_id");
            }
            add("comments", "id", m("item_id", item, "item_type", type, "parent_id", parent, "user_id", u.s("user_id"), "comment", text));
            return done("评论成功");
        });
        r("Api/Index/deleteComment", q -> {
            Row u = q.user(), c = find("comments", "id", q.s("id"));
            if (c == null) throw fail("评论不存在");
            if (!c.s("user_id").equals(u.s("user_id"))) throw fail("只能删除自己的评论");
            T("comments").removeIf(x -> x == c || x.s("parent_id").equals(c.s("id")));
            return done("删除成功");
        });

        // ---- content
        r("Api/Index/index", q -> ok("获取成功", m("ad_list", ads("home"), "banner_url", one.get("home").s("banner_url"),
                "module_list", beans(MODULE, bySort(all("modules", x -> x.s("parent_id").equals("0"))), null))));
        r("Api/Index/getIndexMessageList", q -> {
            Predicate<Row> feed = q.s("type").equals("2") ? i -> i.s("item_type").equals("1") : i -> i.s("is_recommend").equals("1");
            return ok("获取成功", beans(ITEM, page(items(feed), q.page("p")), null));
        });
        r("Api/Index/getHomeNoteList", q -> ok("获取成功", beans(NOTE, page(newest(new ArrayList<>(T("notes")), "id"), q.page("p")), null)));
        r("Api/Index/getNoteInfo", q -> {
            Row n = find("notes", "id", q.s("id"));
            if (n == null) throw fail("公告不存在");
            return ok("获取成功", bean(NOTE, n));
        });
        r("Api/Index/getHomeAskList", q -> ok("获取成功", beans(ASK, page(newest(new ArrayList<>(T("asks")), "id"), q.page("p")), null)));
        r("Api/Index/getAskInfo", q -> {
            Row a = find("asks", "id", q.s("id"));
            if (a == null) throw fail("问答不存在");
            return ok("获取成功", askDetail(a));
        });
        r("Api/Index/getHomeDataInfo", q -> {
            Row i = find("items", "id", q.s("id"));
            if (i == null) throw fail("内容不存在");
            return ok("获取成功", itemDetail(i));
        });
        r("Api/Index/getIndexSearch", q -> ok("获取成功", beans(ITEM, page(items(i -> has(i, q.s("keyword"), "item_title")), q.page("p")), null)));
        r("Api/Index/getEnvSearch", q -> {
            Set<String> mods = q.s("module_id").isEmpty() ? null : moduleTree(q.s("module_id"));
            String industry = q.s("industry_id"), region = q.s("region_code");
            return ok("获取成功", beans(ITEM, page(items(i -> (mods == null || mods.contains(i.s("module_id"))) && has(i, q.s("keyword"), "item_title")
                    && (industry.isEmpty() || i.s("industry_id").isEmpty() || i.s("industry_id").equals(industry)) && inRegion(i.s("region_code"), region)), q.page("p")), null));
        });
        r("Api/Index/getEnvNewsList", q -> ok("获取成功", beans(ITEM, page(items(i -> i.s("item_type").equals("1")), q.page("p")), null)));
        r("Api/Index/getEnvSlideShow", q -> ok("获取成功", ads("env")));
        r("Api/Index/getModuleList", q -> ok("获取成功", beans(MODULE, bySort(all("modules", x -> x.s("parent_id").equals(q.s("parent_id")))), null)));
        r("Api/Index/getConditionInfo", q -> {
            Row c = find("conditions", "type", q.s("type"));
            if (c == null) throw fail("暂无说明");
            return ok("获取成功", bean("content id title", c));
        });

        // ---- reference lists
        r("Api/Index/getIndustryList", q -> ok("获取成功", beans("id state# industry_name", T("industries"), null)));
        r("Core/RegionApi/getRegionListByCode", q -> {
            String level = q.s("region_level").isEmpty() ? "1" : q.s("region_level");
            return ok("获取成功", beans(REGION, all("regions", x -> x.s("region_level").equals(level) && (level.equals("1") || x.s("parent_code").equals(q.s("parent_code")))), null));
        });
        r("Api/Index/getEconomyCode", q -> {
            String level = q.s("level").isEmpty() ? "1" : q.s("level");
            return ok("获取成功", beans(JJ, all("economy", x -> x.s("level").equals(level) && (level.equals("1") || x.s("parent_code").equals(q.s("parent_code")))), null));
        });
        r("Api/Index/getEconomyCodeDescChild", q -> {
            Row c = find("economy", "code_num", q.need("code_num", "请选择行业代码"));
            if (c == null) throw fail("行业代码不存在");
            Set<String> codes = new LinkedHashSet<>(Collections.singleton(c.s("code_num")));
            for (int n = 0; n != codes.size(); ) {
                n = codes.size();
                for (Row x : T("economy")) if (codes.contains(x.s("parent_code"))) codes.add(x.s("code_num"));
            }
            List<Row> l = all("economy", x -> codes.contains(x.s("code_num")) && x != c);
            return ok("获取成功", beans(JJ, l.isEmpty() ? Collections.singletonList(c) : l, null));
        });
        r("Api/Index/getDirectoryList", q -> {
            String parent = q.s("parent_id").isEmpty() ? "0" : q.s("parent_id");
            return ok("获取成功", beans(FL, bySort(all("directories", x -> x.s("directory_type").equals(q.s("directory_type")) && x.s("parent_id").equals(parent))), null));
        });
        r("Api/Index/getEnvironmentEvaluationInfo", q -> ok("获取成功", bean(HJYX, m("directory_id", q.s("directory_id")), find("evaluations", "directory_id", q.s("directory_id")))));
        r("Api/Index/getPollutantDischargeInfo", q -> {
            Row d = find("discharges", "directory_id", q.s("directory_id"));
            Row extra = m("directory_id", q.s("directory_id"));
            if (d != null) for (String k : new String[]{"guide_list", "pollutant_licence_list", "self_inspect_list"})
                extra.put(k, ((List<?>) d.get(k)).stream().map(g -> bean("id title", (Map<?, ?>) g)).collect(Collectors.toList()));
            return ok("获取成功", bean(PW, extra, d));
        });
        r("Api/Index/getHazardousWaste", q -> ok("获取成功", beans(WFM, all("wastes", w -> inDirectory(w, q.s("directory_id"))), null)));
        r("Api/Index/getHazardousWasteExempt", q -> ok("获取成功", beans(HMQD, all("exemptions", w -> inDirectory(w, q.s("directory_id"))), null)));
        r("Api/Index/getCompanyList", q -> {
            String k = q.need("keyword", "查询名称不能为空");
            return ok("获取成功", beans(QYLIST, all("registry", x -> x.s("Name").contains(k) || x.s("CreditCode").equals(k)), null));
        });
        r("Api/Index/getCompanyInfo", q -> {
            Row c = find("registry", "KeyNo", q.s("keyword"));
            if (c == null) c = find("registry", "Name", q.s("keyword"));
            if (c == null) throw fail("未查询到企业信息");
            return ok("获取成功", bean(QYDETAIL, c));
        });
        r("Api/Index/getAgencyList", q -> ok("获取成功", beans("agency_address agency_name contacts_mobile contacts_name id",
                page(all("agencies", a -> has(a, q.s("keyword"), "agency_name", "service_scope", "agency_address")), q.page("p")), null)));
        r("Api/Index/getAgencyInfo", q -> {
            Row a = find("agencies", "id", q.s("id"));
            if (a == null) throw fail("服务机构不存在");
            return ok("获取成功", bean(AGENCY, a));
        });
        r("Api/Index/getCityPlanList", q -> {
            List<Row> l = newest(all("plans", x -> {
                for (String k : new String[]{"province_code", "city_code", "county_code", "town_code"})
                    if (!q.s(k).isEmpty() && !q.s(k).equals(x.s(k))) return false;
                return has(x, q.s("company_name"), "company_name", "title");
            }), "id");
            return ok("获取成功", beans("add_time id photo_path title", page(l, q.page("p")), null));
        });
        r("Api/Index/getCityPlanInfo", q -> {
            Row x = find("plans", "id", q.s("id"));
            if (x == null) throw fail("规划不存在");
            return ok("获取成功", bean(PLAN, x));
        });

        // ---- messages, diamonds, version
        r("Api/Push/push_list", q -> {
            q.user();
            return ok("获取成功", beans(SYS, page(newest(new ArrayList<>(T("messages")), "id"), q.page("p")), null));
        });
        r("Api/TechnicianMsg/msgCount", q -> {
            Row u = q.user();
            int n = all("applies", f -> f.s("be_user_id").equals(u.s("user_id")) && f.s("state").equals("0")).size();
            return ok("获取成功", m("area_id", String.valueOf(n), "area_name", "未处理的好友申请"));
        });
        r("Api/User/get_diamond_option_list", q -> {
            Row u = q.user();
            return ok("获取成功", m("integral_num", u.s("diamonds").isEmpty() ? "0" : u.s("diamonds"), "list", beans(CZ, T("diamonds"), null)));
        });
        r("Api/User/recharge", q -> {
            Row u = q.user(), d = find("diamonds", "id", q.s("id"));
            if (d == null) throw fail("请选择充值金额");
            Row o = add("orders", "id", m("user_id", u.s("user_id"), "option_id", d.s("id"), "money", d.s("money"), "state", "0"));   // stays unpaid
            String ts = String.valueOf(System.currentTimeMillis() / 1000), nonce = hex(token()).substring(0, 16);
            // The prepayid and sign are made up here rather than issued by WeChat Pay, whose sign
            // is computed over the sorted parameters with the merchant key, so WeChat will not
            // complete a payment with them.
            return ok("订单已创建", bean(WXPAY, m("appid", "WX_APP_ID_PLACEHOLDER", "noncestr", nonce, "package", "Sign=WXPay", "partnerid", "",
                    "prepayid", "stub_prepay_" + o.s("id"), "timestamp", ts, "sign", hex(o.s("id") + nonce + ts).toUpperCase())));
        });
        r("Api/Public/verson_update", q -> {
            Row v = find("version", "type", q.s("type").isEmpty() ? "0" : q.s("type"));
            if (v == null) throw fail("暂无版本信息");
            return ok("获取成功", bean(VERSION, v));
        });

        // ---- the HTML pages the WebView loads
        for (Map.Entry<String, Object> e : one.get("pages").entrySet()) { String html = String.valueOf(e.getValue()); r(e.getKey(), q -> html); }

        // ---- WeChat OAuth stand-in (LoginActivity reads access_token / errmsg, then nickname, headimgurl, openid)
        r("sns/oauth2/access_token", q -> {
            String code = q.s("code");
            // Any non-empty code is accepted, appid, secret and grant_type are not read, and the
            // same code can be exchanged again for the same openid. WeChat takes each code only
            // once and checks the app's credentials.
            if (code.isEmpty()) return m("errcode", 40029, "errmsg", "invalid code");
            String openid = "o" + hex("wx:" + code).substring(0, 27), at = token();
            // The token is kept for the life of the server even though expires_in says 7200
            // seconds; a WeChat token stops working after that time.
            wxTokens.put(at, openid);
            return m("access_token", at, "expires_in", 7200, "refresh_token", token(), "openid", openid, "scope", "snsapi_userinfo");
        });
        r("sns/userinfo", q -> {
            String openid = wxTokens.get(q.s("access_token"));
            if (openid == null) return m("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
            if (!openid.equals(q.s("openid"))) return m("errcode", 40003, "errmsg", "invalid openid");
            return m("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4), "sex", 0, "province", "", "city", "", "country", "",
                    "headimgurl", base + "seed/wx_" + openid.substring(1, 9) + ".png", "privilege", new ArrayList<>());
        });

        // ---- Baidu HTTP geocoder stand-in: a place name from the seed regions -> its location
        r("geocoder", q -> {
            // A name resolves only if it equals a seed region's name with coordinates, or one is a
            // prefix of the other, and no ak key is read. Baidu's geocoder resolves arbitrary
            // addresses and requires a key.
            for (String name : new String[]{q.s("city"), q.s("address")}) {
                if (name.isEmpty()) continue;
                for (Row x : T("regions")) {
                    String rn = x.s("region_name");
                    if (!x.s("lat").isEmpty() && (rn.equals(name) || rn.startsWith(name) || name.startsWith(rn)))
                        return m("status", "OK", "result", m("location", m("lng", Double.parseDouble(x.s("lng")), "lat", Double.parseDouble(x.s("lat"))),
                                "precise", "0", "confidence", "12", "level", x.s("region_level").equals("3") ? "区县" : "城市"));
                }
            }
            return m("status", "INVALID_PARAMETERS", "result", new ArrayList<>());
        });
    }

    private boolean inDirectory(Row w, String id) {
        if (w.s("directory_id").equals(id)) return true;
        Row d = find("directories", "id", w.s("directory_id"));
        return d != null && d.s("parent_id").equals(id);
    }
}
