// Stands in for the shop's backend: a small working replacement (act/op JSON API on any path, cookie session, file upload, in-memory state) for running the app and its tests on this machine.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The shop server the app talks to (see shared/inventory/server.md).
 *
 * <ul>
 * <li>Every path, GET or POST: the request's {@code act} and {@code op} (query string,
 * x-www-form-urlencoded body and multipart fields merged; a missing {@code op} means "index")
 * pick a {@link Handler} registered with {@link #on} or {@link #onMember}.</li>
 * <li>Replies are the envelope {@code {"code":200,"message":"","datas":{...}}}; a handler
 * that throws {@link ApiError} makes {@code {"code":<code>,"message":<msg>,"datas":{}}}. The
 * HTTP status is 200 for every envelope (the app reads a non-2xx status as a network error).</li>
 * <li>Session: a {@code PHPSESSID} cookie is issued on first contact; each {@link Session}
 * holds the logged-in member id and free per-session attributes.</li>
 * <li>Upload: a multipart request with a file and no act/op stores the file in memory and
 * answers {@code datas:{file_path:"<url>"}}; a GET of that url serves the bytes.</li>
 * <li>Any string {@code ${server}} in a reply is replaced by this server's base URL as the
 * client addressed it, so catalogue data can point at files served here.</li>
 * </ul>
 *
 * All state is in memory and guarded by this object's lock: handlers run one at a time, so
 * what one request changes the next one sees.
 */
public class ShopServer {

    // ---- envelope codes -------------------------------------------------------------------

    public static final int CODE_OK = 200;
    /** Bad or missing parameter. */
    public static final int CODE_BAD_PARAM = 10001;
    /** Must equal RetTypes.Error.CODE_UNLOGIN in the app. */
    public static final int CODE_UNLOGIN = 10014;
    /** No handler for this act/op. */
    public static final int CODE_NO_API = 10404;
    /** Wrong SMS code, as the login screens check it. */
    public static final int CODE_WRONG_SMS = 10007;
    /** A handler failed. */
    public static final int CODE_SERVER_ERROR = 10500;

    public static final String SESSION_COOKIE = "PHPSESSID";
    public static final String CATALOGUE_RESOURCE = "/shopserver/catalogue.json";
    /** Path under which uploaded files are served. */
    public static final String UPLOAD_PREFIX = "/data/upload/stub/";
    /** Where the catalogue's pictures are served. */
    public static final String UPLOAD_ROOT = "/data/upload/";
    /** Path under which objects are put and served, as an object storage bucket would. */
    public static final String OSS_PREFIX = "/oss/";
    /** Placeholder replaced in replies by the server's base URL. */
    public static final String SERVER_TOKEN = "${server}";

    // ---- the pieces a handler sees --------------------------------------------------------

    /** One endpoint: returns the {@code datas} object (JsonObject, Map or a plain object; null means {}). */
    public interface Handler {
        Object handle(Session session, Params params);
    }

    /** An error reply {@code {code, message, datas:{}}}. */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static ApiError error(int code, String message) {
        return new ApiError(code, message);
    }

    /** A file part of a multipart request. */
    public static class UploadedFile {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        UploadedFile(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The merged request parameters. A missing key and the value "null" both read as null. */
    public static class Params {
        private final Map<String, String> values;
        private final List<UploadedFile> files;
        private final String method;
        private final String path;

        Params(Map<String, String> values, List<UploadedFile> files, String method, String path) {
            this.values = values;
            this.files = files;
            this.method = method;
            this.path = path;
        }

        public String get(String key) {
            String v = values.get(key);
            return v == null || "null".equals(v) ? null : v;
        }

        public String get(String key, String def) {
            String v = get(key);
            return v == null ? def : v;
        }

        public boolean has(String key) {
            return get(key) != null;
        }

        /** The value, or an ApiError(CODE_BAD_PARAM) when it is missing or empty. */
        public String require(String key) {
            String v = get(key);
            if (v == null || v.isEmpty()) {
                throw error(CODE_BAD_PARAM, "缺少参数: " + key);
            }
            return v;
        }

        /** Accepts "3" and Java-style "3.0"; def when missing or empty; ApiError when not a number. */
        public int getInt(String key, int def) {
            return (int) getLong(key, def);
        }

        public long getLong(String key, long def) {
            String v = get(key);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(v.trim());
                } catch (NumberFormatException e2) {
                    throw error(CODE_BAD_PARAM, "参数格式错误: " + key);
                }
            }
        }

        public double getDouble(String key, double def) {
            String v = get(key);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            try {
                return Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw error(CODE_BAD_PARAM, "参数格式错误: " + key);
            }
        }

        /** Comma-joined ids ("3,7,12"); empty list when missing. */
        public List<Integer> getIntList(String key) {
            List<Integer> out = new ArrayList<Integer>();
            String v = get(key);
            if (v == null) {
                return out;
            }
            for (String s : v.split(",")) {
                s = s.trim();
                if (s.isEmpty()) {
                    continue;
                }
                try {
                    out.add(Integer.parseInt(s));
                } catch (NumberFormatException e) {
                    throw error(CODE_BAD_PARAM, "参数格式错误: " + key);
                }
            }
            return out;
        }

        /** The raw map as received (values not translated). */
        public Map<String, String> asMap() {
            return Collections.unmodifiableMap(values);
        }

        public List<UploadedFile> files() {
            return Collections.unmodifiableList(files);
        }

        public String method() {
            return method;
        }

        public String path() {
            return path;
        }
    }

    /** A member (user account). {@code profile} holds the UserInfo fields; {@code data} is free per-member state. */
    public static class Member {
        public final int id;
        public final JsonObject profile;
        public final Map<String, Object> data = new ConcurrentHashMap<String, Object>();

        Member(int id, JsonObject profile) {
            this.id = id;
            this.profile = profile;
        }

        public String str(String key) {
            JsonElement e = profile.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        /** Size of a collection kept in {@link #data} under key, else 0. */
        public int count(String key) {
            Object o = data.get(key);
            if (o instanceof Collection) {
                return ((Collection<?>) o).size();
            }
            if (o instanceof Map) {
                return ((Map<?, ?>) o).size();
            }
            return 0;
        }
    }

    /** One cookie session. member id 0 = not logged in. */
    public class Session {
        private final String id;
        private volatile int memberId;
        private final Map<String, Object> attrs = new ConcurrentHashMap<String, Object>();

        Session(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        public int memberId() {
            return memberId;
        }

        /** The logged-in member, or null. */
        public Member member() {
            return memberId > 0 ? members.get(memberId) : null;
        }

        public boolean isLoggedIn() {
            return member() != null;
        }

        /** The logged-in member, or ApiError(10014). */
        public Member requireMember() {
            Member m = member();
            if (m == null) {
                throw error(CODE_UNLOGIN, "请先登录");
            }
            return m;
        }

        public void login(int memberId) {
            if (!members.containsKey(memberId)) {
                throw new IllegalArgumentException("no member " + memberId);
            }
            this.memberId = memberId;
        }

        public void logout() {
            this.memberId = 0;
        }

        /** Free per-session state (e.g. a pending SMS code, a guest cart). */
        public Map<String, Object> attrs() {
            return attrs;
        }
    }

    // ---- state ----------------------------------------------------------------------------

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject catalogue;
    private final Map<String, Handler> handlers = new LinkedHashMap<String, Handler>();
    private final Map<String, Page> pages = new LinkedHashMap<String, Page>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private final Map<Integer, Member> members = new ConcurrentHashMap<Integer, Member>();
    private final Map<String, UploadedFile> uploads = new ConcurrentHashMap<String, UploadedFile>();
    /** The SMS code last sent to each mobile (login/getcodex); a test reads it with smsCode(). */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private int nextMemberId = 1;
    private int nextUploadId = 1;
    private volatile boolean verbose;

    private HttpServer http;
    private ExecutorService executor;

    // ---- construction ---------------------------------------------------------------------

    /** Catalogue from the class path ({@value #CATALOGUE_RESOURCE}). */
    public ShopServer() {
        this(readCatalogueResource());
    }

    /** Catalogue given as JSON text. */
    public ShopServer(String catalogueJson) {
        this(new Gson().fromJson(catalogueJson, JsonObject.class));
    }

    /** Catalogue read from a file. */
    public ShopServer(Path catalogueFile) throws IOException {
        this(new String(Files.readAllBytes(catalogueFile), StandardCharsets.UTF_8));
    }

    public ShopServer(JsonObject catalogue) {
        this.catalogue = catalogue;
        JsonArray users = arr(catalogue, "users");
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            int id = u.has("member_id") ? u.get("member_id").getAsInt() : nextMemberId;
            u.addProperty("member_id", id);
            members.put(id, new Member(id, u));
            nextMemberId = Math.max(nextMemberId, id + 1);
        }
        installEndpoints();
        // the catalogue's pictures (one plain picture for all) and the update package it offers
        // are served as stored files
        String[][] files = {{"picture.png", "image/png"}, {"update.apk", "application/vnd.android.package-archive"}};
        for (String[] file : files) {
            InputStream in = ShopServer.class.getResourceAsStream("/shopserver/" + file[0]);
            if (in == null) continue;
            try {
                uploads.put(UPLOAD_ROOT + file[0], new UploadedFile("file", file[0], file[1], readAll(in)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String readCatalogueResource() {
        InputStream in = ShopServer.class.getResourceAsStream(CATALOGUE_RESOURCE);
        if (in == null) {
            throw new IllegalStateException(CATALOGUE_RESOURCE + " is not on the class path");
        }
        try {
            try {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + CATALOGUE_RESOURCE, e);
        }
    }

    // ---- lifecycle ------------------------------------------------------------------------

    /** Starts on 127.0.0.1:port (0 = a free port). Returns this. */
    public synchronized ShopServer start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private int n;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, "shopserver-" + (++n));
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            executor = null;
        }
    }

    public synchronized int port() {
        if (http == null) {
            throw new IllegalStateException("not started");
        }
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:41234" (no trailing slash). */
    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port();
    }

    /** Prints one line per request on stderr. */
    public ShopServer verbose(boolean on) {
        verbose = on;
        return this;
    }

    // ---- endpoints ------------------------------------------------------------------------

    /** Registers (or replaces) the handler of act/op; it runs for guests and members alike. */
    public synchronized ShopServer on(String act, String op, Handler handler) {
        handlers.put(act + "/" + op, handler);
        return this;
    }

    /** Like {@link #on}, but a guest gets 10014 and the handler is never called. */
    public ShopServer onMember(String act, String op, final Handler handler) {
        return on(act, op, new Handler() {
            @Override
            public Object handle(Session session, Params params) {
                session.requireMember();
                return handler.handle(session, params);
            }
        });
    }

    /** A file served as it is (a web page, its script): its text for a GET, or null if there is none. */
    public interface Page {
        String text(Session session, Params params);
    }

    /** Serves the GETs of paths under the prefix (e.g. "/wap/") with the page. */
    public synchronized ShopServer onPage(String prefix, Page page) {
        pages.put(prefix, page);
        return this;
    }

    public synchronized boolean answers(String act, String op) {
        return handlers.containsKey(act + "/" + op);
    }

    private void installEndpoints() {
        // 4.1 app / system
        on("config", "getconfigex", new Handler() {
            @Override
            public Object handle(Session session, Params params) {
                JsonObject datas = new JsonObject();
                datas.add("app_config", obj(catalogue, "app_config").deepCopy());
                return datas;
            }
        });

        on("app_update", "check_version", new Handler() {
            @Override
            public Object handle(Session session, Params params) {
                // the catalogue's newest version: its package when the app's version is older
                JsonObject newest = obj(catalogue, "app_update");
                JsonObject datas = new JsonObject();
                boolean older = params.getInt("ver_code", 0) < newest.get("ver_code").getAsInt();
                datas.addProperty("open_url", older ? newest.get("open_url").getAsString() : "");
                datas.addProperty("force", false);
                datas.addProperty("tip", older ? newest.get("tip").getAsString() : "");
                return datas;
            }
        });
        on("index", "splash", new Handler() {
            @Override
            public Object handle(Session session, Params params) {
                JsonObject splash = obj(catalogue, "splash");
                if (!splash.has("sig") || splash.get("sig").getAsString().equals(params.get("sig"))) {
                    throw error(CODE_NO_API, "没有新的闪屏");
                }
                return splash;
            }
        });
        on("app_update", "area", new Handler() {
            @Override
            public Object handle(Session session, Params params) {
                // the area table of the catalogue, when it is newer than the app's
                JsonObject area = obj(catalogue, "area");
                int version = area.has("version") ? area.get("version").getAsInt() : 0;
                JsonObject datas = new JsonObject();
                datas.addProperty("version", Math.max(version, params.getInt("version", 0)));
                if (version > params.getInt("version", 0)) {
                    datas.add("areas", area.get("areas"));
                }
                return datas;
            }
        });

        // 4.3 home / blocks
        on("index", "tabs", new Handler() {
            @Override
            public Object handle(Session session, Params params) {
                JsonObject datas = new JsonObject();
                datas.add("tabs", catalogue.has("home_tabs") ? catalogue.get("home_tabs") : new JsonArray());
                return datas;
            }
        });
        on("special", "index", new Handler() {
            @Override
            public Object handle(Session session, Params params) {
                return specialPage(String.valueOf(params.getInt("special_id", 0)), params.getInt("curpage", 1));
            }
        });

        // 4.2 account / login
        on("login", "status", new Handler() {
            @Override
            public Object handle(Session session, Params params) {
                return loginModel(session);
            }
        });
        on("login", "getcodex", new Handler() {
            @Override
            public Object handle(Session session, Params params) {
                // as an SMS gateway would: a 4-digit code for the mobile, written to the log
                String mobile = params.require("mobile");
                String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
                smsCodes.put(mobile, code);
                System.out.println("shopserver: SMS to " + mobile + ": " + code);
                return null;
            }
        });
        on("login", "bind_mobilex", new Handler() {
            @Override
            public Object handle(Session session, Params params) {
                String mobile = params.require("mobile");
                if (!params.require("code").equals(smsCodes.get(mobile))) {
                    throw error(CODE_WRONG_SMS, "验证码错误");
                }
                smsCodes.remove(mobile);
                Member member = findMember("member_mobile", mobile);
                if (member == null) {
                    JsonObject profile = new JsonObject();
                    profile.addProperty("member_mobile", mobile);
                    profile.addProperty("member_nickname", "");
                    member = addMember(profile);
                }
                session.login(member.id);
                return loginModel(session);
            }
        });
        on("login", "skip", new Handler() {
            @Override
            public Object handle(Session session, Params params) {
                return loginModel(session);
            }
        });
        on("member_logout", "index", new Handler() {
            @Override
            public Object handle(Session session, Params params) {
                session.logout();
                return null;
            }
        });
        onMember("member_bonus", "topup", new Handler() {
            @Override
            public Object handle(Session session, Params params) {
                // red envelopes a top-up left for the member, shown once; none by default
                Object pending = session.member().data.remove("topup");
                if (pending != null) {
                    return pending;
                }
                JsonObject none = new JsonObject();
                none.addProperty("count", 0);
                return none;
            }
        });
        onMember("member_order", "orderCountState", new Handler() {
            @Override
            public Object handle(Session session, Params params) {
                // the member's orders (member data "orders", JsonObjects with order_state) counted
                // by state, and the refunds under refund_return
                Member member = session.member();
                JsonArray counts = new JsonArray();
                for (String state : new String[] {"10", "20", "30", "40"}) {
                    int n = 0;
                    Object orders = member.data.get("orders");
                    if (orders instanceof Collection) {
                        for (Object order : (Collection<?>) orders) {
                            JsonElement orderState = ((JsonObject) order).get("order_state");
                            if (orderState != null && state.equals(orderState.getAsString())) n++;
                        }
                    }
                    counts.add(orderCount(state, n));
                }
                counts.add(orderCount("refund_return", member.count("refunds")));
                JsonObject datas = new JsonObject();
                datas.add("order_count", counts);
                return datas;
            }
        });
        onMember("member_info", "get", new Handler() {
            @Override
            public Object handle(Session session, Params params) {
                return userInfo(session.member());
            }
        });
        WebApi.install(this);
        OrderApi.install(this);
        ShopApi.install(this);
        AccountApi.install(this);
        ImApi.install(this);
        BonusApi.install(this);
        ArticleApi.install(this);
        RefundApi.install(this);
    }

    // ---- shared reply builders (for endpoints) --------------------------------------------

    /**
     * A special page of the catalogue as BlockMeta: its blocks (special_list) on page 1 and the
     * goods summaries its goods blocks name; later pages are empty.
     */
    public JsonObject specialPage(String specialId, int curpage) {
        JsonObject special = obj(obj(catalogue, "specials"), specialId);
        if (special.size() == 0) {
            throw error(CODE_BAD_PARAM, "专题不存在");
        }
        JsonObject datas = special.deepCopy();
        if (curpage > 1) {
            datas.add("special_list", new JsonArray());
        }
        JsonArray summary = new JsonArray();
        JsonObject goods = obj(catalogue, "goods");
        for (JsonElement block : datas.getAsJsonArray("special_list")) {
            JsonElement items = block.getAsJsonObject().get("items");
            if (items == null) continue;
            for (JsonElement item : items.getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                String show = o.has("show_type") ? o.get("show_type").getAsString() : o.has("type") ? o.get("type").getAsString() : "";
                String data = o.has("show_data") ? o.get("show_data").getAsString() : o.has("data") ? o.get("data").getAsString() : "";
                if (show.startsWith("goods") && goods.has(data)) {
                    summary.add(goods.get(data));
                }
            }
        }
        datas.add("summary", summary);
        JsonObject page = new JsonObject();
        page.addProperty("page_total", 1);
        page.addProperty("hasmore", false);
        datas.add("mobile_page", page);
        return datas;
    }

    /**
     * BaseLoginModel for the session: {member_id:0, hasmobile:false, hasauthor:false} for a
     * guest, else member_id, hasmobile, hasauthor and userinfo.
     */
    public JsonObject loginModel(Session session) {
        JsonObject o = new JsonObject();
        Member m = session.member();
        if (m == null) {
            o.addProperty("member_id", 0);
            o.addProperty("hasmobile", false);
            o.addProperty("hasauthor", false);
            return o;
        }
        o.addProperty("member_id", m.id);
        o.addProperty("hasmobile", !m.str("member_mobile").isEmpty());
        o.addProperty("hasauthor", !m.str("wx_openid").isEmpty());
        o.add("userinfo", userInfo(m));
        return o;
    }

    /** RAccount.UserInfo of a member, with sub_titles (never null). */
    public JsonObject userInfo(Member m) {
        JsonObject u = new JsonObject();
        String[] strings = {"member_signname", "member_mobile", "member_nickname", "member_avatar",
                "member_truename", "qrcode"};
        for (String k : strings) {
            u.addProperty(k, m.str(k));
        }
        u.addProperty("member_sex", m.profile.has("member_sex") ? m.profile.get("member_sex").getAsInt() : 0);
        u.addProperty("member_birthday",
                m.profile.has("member_birthday") ? m.profile.get("member_birthday").getAsLong() : 0L);
        u.add("sub_titles", subTitles(m));
        return u;
    }

    /** SubTitles: counts come from the member's live state (data keys addresses/favorites/fcodes/bargains). */
    public JsonObject subTitles(Member m) {
        JsonObject s = new JsonObject();
        s.addProperty("addr_num", String.valueOf(m.count("addresses")));
        s.addProperty("favorate_num", String.valueOf(m.count("favorites")));
        s.addProperty("fcode_num", String.valueOf(m.count("fcodes")));
        s.addProperty("bargain_num", String.valueOf(m.count("bargains")));
        JsonObject extra = obj(catalogue, "sub_titles");
        for (String k : new String[] {"qrcode", "shake", "invite", "friend", "bonus_detail"}) {
            JsonElement e = extra.get(k);
            s.addProperty(k, e == null || e.isJsonNull() ? "" : e.getAsString());
        }
        return s;
    }

    // ---- state access (handlers and tests) ------------------------------------------------

    /** The catalogue as loaded (live object: endpoints may change it). */
    public JsonObject catalogue() {
        return catalogue;
    }

    public Map<String, Session> sessions() {
        return Collections.unmodifiableMap(sessions);
    }

    /** The session with this cookie value, or null. */
    public Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    /** A new session (memberId 0 = guest); send its id as cookie {@value #SESSION_COOKIE}. */
    public synchronized String openSession(int memberId) {
        Session s = newSession();
        if (memberId > 0) {
            s.login(memberId);
        }
        return s.id();
    }

    public Map<Integer, Member> members() {
        return Collections.unmodifiableMap(members);
    }

    public Member member(int id) {
        return members.get(id);
    }

    /** Adds a member with the next free id (profile may be empty). */
    public synchronized Member addMember(JsonObject profile) {
        int id = nextMemberId++;
        JsonObject p = profile == null ? new JsonObject() : profile.deepCopy();
        p.addProperty("member_id", id);
        Member m = new Member(id, p);
        members.put(id, m);
        for (MemberHook hook : memberHooks) {
            hook.added(m);
        }
        return m;
    }

    /** What an endpoints file gives each member (e.g. a QR card picture). */
    public interface MemberHook {
        void added(Member m);
    }

    private final List<MemberHook> memberHooks = new java.util.concurrent.CopyOnWriteArrayList<MemberHook>();

    /** Runs the hook for every member, now and as each is added. */
    public void onNewMember(MemberHook hook) {
        memberHooks.add(hook);
        for (Member m : members.values()) {
            hook.added(m);
        }
    }

    /** Serves the bytes at path (GET), as a stored file; returns the path. */
    public String putFile(String path, String contentType, byte[] bytes) {
        uploads.put(path, new UploadedFile("file", path.substring(path.lastIndexOf('/') + 1), contentType, bytes));
        return path;
    }

    /** First member whose profile has key = value, or null. */
    public Member findMember(String key, String value) {
        for (Member m : members.values()) {
            if (value != null && value.equals(m.str(key))) {
                return m;
            }
        }
        return null;
    }

    private static ShopServer sShared;

    /**
     * The one server of this JVM that a host started on a free loopback port (started on first
     * use), so a host and the code it runs reach the same state.
     */
    public static synchronized ShopServer shared() throws IOException {
        if (sShared == null) {
            sShared = new ShopServer().start(0);
        }
        return sShared;
    }

    private static JsonObject orderCount(String state, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("order_state", state);
        o.addProperty("count", String.valueOf(count));
        return o;
    }

    /** Ends the login of every session, as for a new run of the app. */
    public synchronized void logoutAll() {
        for (Session session : sessions.values()) {
            session.logout();
        }
    }

    /** The SMS code last sent to the mobile and not used yet, or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Bytes of an uploaded file, by its url or path; null if unknown. */
    public byte[] uploadedBytes(String urlOrPath) {
        UploadedFile f = uploads.get(pathOf(urlOrPath));
        return f == null ? null : f.bytes;
    }

    // ---- HTTP -----------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        try {
            // uploaded files are served back as they were stored
            UploadedFile stored = uploads.get(path);
            if (stored != null && ("GET".equals(method) || "HEAD".equals(method))) {
                log(method + " " + path + " -> file " + stored.bytes.length + " bytes");
                ex.getResponseHeaders().set("Content-Type", stored.contentType);
                ex.getResponseHeaders().set("Accept-Ranges", "bytes");
                byte[] bytes = stored.bytes;
                int status = 200;
                String range = ex.getRequestHeaders().getFirst("Range");
                java.util.regex.Matcher m = range == null ? null
                        : java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
                if (m != null && m.matches()) {
                    // one byte range, as a download in parts asks for it
                    int start = Integer.parseInt(m.group(1));
                    int end = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(m.group(2)), bytes.length - 1);
                    ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
                    bytes = java.util.Arrays.copyOfRange(bytes, start, end + 1);
                    status = 206;
                }
                send(ex, status, "HEAD".equals(method) ? new byte[0] : bytes);
                return;
            }
            if ("PUT".equals(method) && path.startsWith(OSS_PREFIX)) {
                // object storage: the body is stored under the path it is put to
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                uploads.put(path, new UploadedFile("file", path.substring(OSS_PREFIX.length()),
                        type == null ? "application/octet-stream" : type, readAll(ex.getRequestBody())));
                log(method + " " + path + " -> stored");
                send(ex, 200, new byte[0]);
                return;
            }
            if (path.startsWith(UPLOAD_PREFIX) && ex.getRequestURI().getRawQuery() == null) {
                log(method + " " + path + " -> 404");
                send(ex, 404, new byte[0]);
                return;
            }

            Map<String, String> values = new LinkedHashMap<String, String>();
            List<UploadedFile> files = new ArrayList<UploadedFile>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), values);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && body.length > 0) {
                String ct = contentType.toLowerCase(Locale.ROOT);
                if (ct.startsWith("application/x-www-form-urlencoded")) {
                    parseUrlEncoded(new String(body, StandardCharsets.UTF_8), values);
                } else if (ct.startsWith("multipart/")) {
                    parseMultipart(body, contentType, values, files);
                }
            }

            Params params = new Params(values, files, method, path);
            String baseUrl = baseUrl(ex);
            Page page = null;
            for (Map.Entry<String, Page> e : pages.entrySet()) {
                if (path.startsWith(e.getKey()) && ("GET".equals(method) || "POST".equals(method))) page = e.getValue();
            }
            if (page != null) {
                String text;
                synchronized (this) {
                    text = page.text(sessionFor(ex, params), params);
                }
                log(method + " " + ex.getRequestURI() + " -> " + (text == null ? "404" : "page"));
                String type = URLConnection.guessContentTypeFromName(path);
                ex.getResponseHeaders().set("Content-Type", (type == null ? "text/plain" : type) + "; charset=utf-8");
                send(ex, text == null ? 404 : 200, text == null ? new byte[0] : text.replace(SERVER_TOKEN, baseUrl).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String reply;
            synchronized (this) {
                Session session = sessionFor(ex, params);
                reply = dispatch(session, params, baseUrl);
            }
            reply = reply.replace(SERVER_TOKEN, baseUrl);
            log(method + " " + ex.getRequestURI() + " " + values.keySet() + " -> " + abbreviate(reply));
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, 200, reply.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(ex, 200, envelope(CODE_SERVER_ERROR, "服务器内部错误", null).getBytes(StandardCharsets.UTF_8));
            } catch (Throwable ignored) {
                // the reply was already (partly) sent
            }
        } finally {
            ex.close();
        }
    }

    /** Runs the handler for this request; returns the envelope text. Called under this lock. */
    private String dispatch(Session session, Params params, String baseUrl) {
        String act = params.get("act");
        String op = params.get("op");
        if (act == null && op == null && !params.files.isEmpty()) {
            return envelope(CODE_OK, "", storeUpload(params.files, baseUrl));
        }
        if (act == null || act.isEmpty()) {
            return envelope(CODE_NO_API, "缺少参数: act", null);
        }
        if (op == null || op.isEmpty()) {
            op = "index";
        }
        Handler h = handlers.get(act + "/" + op);
        if (h == null) {
            return envelope(CODE_NO_API, "接口不存在: " + act + "/" + op, null);
        }
        try {
            return envelope(CODE_OK, "", h.handle(session, params));
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope(CODE_SERVER_ERROR, "服务器内部错误", null);
        }
    }

    private JsonObject storeUpload(List<UploadedFile> files, String baseUrl) {
        String first = null;
        for (UploadedFile f : files) {
            String name = f.fileName == null || f.fileName.isEmpty() ? "file" : f.fileName;
            name = name.replaceAll("[^A-Za-z0-9._-]", "_");
            String path = UPLOAD_PREFIX + (nextUploadId++) + "_" + name;
            String type = f.contentType;
            if (type == null || type.isEmpty() || "application/octet-stream".equals(type)) {
                String guessed = URLConnection.guessContentTypeFromName(name);
                type = guessed != null ? guessed : "application/octet-stream";
            }
            uploads.put(path, new UploadedFile(f.field, f.fileName, type, f.bytes));
            if (first == null) {
                first = path;
            }
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("file_path", baseUrl + first);
        return datas;
    }

    private String envelope(int code, String message, Object datas) {
        JsonElement d = datas == null ? new JsonObject()
                : datas instanceof JsonElement ? (JsonElement) datas : gson.toJsonTree(datas);
        if (d == null || d.isJsonNull()) {
            d = new JsonObject();
        }
        if (!d.isJsonObject()) {
            System.err.println("shopserver: datas is not an object: " + d);
            code = CODE_SERVER_ERROR;
            message = "服务器内部错误";
            d = new JsonObject();
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message == null ? "" : message);
        o.add("datas", d);
        return gson.toJson(o);
    }

    /** The request's session; a new one (and its Set-Cookie) when it has none we know. */
    private Session sessionFor(HttpExchange ex, Params params) {
        String id = cookie(ex.getRequestHeaders(), SESSION_COOKIE);
        if (id == null) {
            // web pages pass the session in the url (…&HPHPSESSID=…)
            id = params.get("HPHPSESSID") != null ? params.get("HPHPSESSID") : params.get(SESSION_COOKIE);
        }
        Session s = session(id);
        if (s == null) {
            s = newSession();
            ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + s.id() + "; Path=/; HttpOnly");
        }
        return s;
    }

    private Session newSession() {
        byte[] b = new byte[16];
        String id;
        do {
            random.nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x & 0xff));
            }
            id = sb.toString();
        } while (sessions.containsKey(id));
        Session s = new Session(id);
        sessions.put(id, s);
        return s;
    }

    private static String cookie(Headers headers, String name) {
        List<String> all = headers.get("Cookie");
        if (all == null) {
            return null;
        }
        String found = null;
        for (String line : all) {
            for (String part : line.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                    found = part.substring(eq + 1).trim();
                }
            }
        }
        return found;
    }

    /** The base URL as the client addressed us (Host header), else {@link #url()}. */
    private String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? url() : "http://" + host;
    }

    private static String pathOf(String urlOrPath) {
        if (urlOrPath == null) {
            return null;
        }
        int scheme = urlOrPath.indexOf("://");
        if (scheme < 0) {
            return urlOrPath;
        }
        int slash = urlOrPath.indexOf('/', scheme + 3);
        return slash < 0 ? "/" : urlOrPath.substring(slash);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    void log(String line) {
        if (verbose) {
            System.err.println("shopserver: " + line);
        }
    }

    private static String abbreviate(String s) {
        return s.length() <= 300 ? s : s.substring(0, 300) + "…";
    }

    // ---- parsing --------------------------------------------------------------------------

    private static void parseUrlEncoded(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return s; // malformed %-escape: keep as sent
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, String> values,
                                       List<UploadedFile> files) {
        String boundary = headerParam(contentType, "boundary");
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(body, start, end, values, files);
            pos = next;
        }
    }

    private static void readPart(byte[] body, int start, int end, Map<String, String> values,
                                 List<UploadedFile> files) {
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        int headEnd = indexOf(body, crlf2, start);
        int dataStart;
        if (headEnd < 0 || headEnd > end) {
            byte[] lf2 = {'\n', '\n'};
            headEnd = indexOf(body, lf2, start);
            if (headEnd < 0 || headEnd > end) {
                return;
            }
            dataStart = headEnd + 2;
        } else {
            dataStart = headEnd + 4;
        }
        String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
        String disposition = null;
        String type = null;
        for (String line : head.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (name.equals("content-disposition")) {
                disposition = value;
            } else if (name.equals("content-type")) {
                type = value;
            }
        }
        if (disposition == null) {
            return;
        }
        String field = headerParam(disposition, "name");
        String fileName = headerParam(disposition, "filename");
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        if (fileName != null) {
            files.add(new UploadedFile(field, fileName, type, data));
        } else if (field != null) {
            values.put(field, new String(data, StandardCharsets.UTF_8));
        }
    }

    /** Value of {@code name=value} or {@code name="value"} in a header such as Content-Type. */
    private static String headerParam(String header, String name) {
        for (String part : header.split(";")) {
            part = part.trim();
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = part.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- JSON helpers ---------------------------------------------------------------------

    /** o[key] as an object ({} when missing). */
    public static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** o[key] as an array ([] when missing). */
    public static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // ---- command line ---------------------------------------------------------------------

    /** {@code ShopServer [port] [catalogue.json]}: port 0 or none = a free port. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ShopServer server = args.length > 1 ? new ShopServer(Paths.get(args[1])) : new ShopServer();
        server.verbose(true).start(port);
        System.out.println(server.url());
        System.out.flush();
    }
}
