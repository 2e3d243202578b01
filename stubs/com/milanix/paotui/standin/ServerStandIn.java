/*
 * Stand-in for the app's backend server, which can't be had here. A small working replacement
 * that runs on this machine's loopback (127.0.0.1, an ephemeral port): it takes the form field
 * Data of each POST, decrypts it with the project's own QQCrypterAll and the key the request used
 * (the fixed keys that the app's code names, or a session NewKey that it handed out), dispatches
 * on the request code and answers JSON {State, Msg, Body} from the state it keeps in memory.
 * A code without a handler gets an error reply. The app finds it through the system property
 * paotui.server.url (ConstGloble.SERVER_URL).
 */
package com.milanix.paotui.standin;

import com.milanix.paotui.lib.util.QQCrypterAll;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServerStandIn {

    /** The setting that points the app at a server. */
    public static final String URL_PROPERTY = "paotui.server.url";

    /** The app's state codes that the server sends (NetConnectionThread handles them). */
    public static final int USER_LOST = -3, LOGIN_OTHER = -4, KEY_ERROR = -5, FORCED_UPDATE = -9,
            SERVER_MSG = -10;

    /** Fixed pre-login keys, as the app's request classes name them. */
    static final List<String> FIXED_KEYS = Arrays.asList("uumoney111111",
            "ENCRYPT_KEY_PLACEHOLDER", "CRYPT_KEY_PLACEHOLDER", "BASE_KEY_PLACEHOLDER",
            "ENCRYPTION_KEY_PLACEHOLDER", "IMG_ENCRYPT_KEY_PLACEHOLDER", "REQUEST_KEY_PLACEHOLDER",
            "YOUR_CRYPT_KEY", "YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPT_KEY", "YOUR_REQUEST_KEY",
            "YOUR_SECRET_KEY", "<SIGN_KEY>");

    /** Answers one request code. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** A logged-in session, found by the NewKey that the requests of the user encrypt with. */
    public static class Session {
        public final String userId;
        public final String newKey;
        public final String token;
        /** 0 active, LOGIN_OTHER when a later login replaced it, USER_LOST when the user went. */
        public int state;
        /** The session keys that login and bootstrap replies carry (Token, NewKey, UserId...). */
        public final JSONObject keys = new JSONObject();

        Session(String userId) {
            this.userId = userId;
            this.newKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            this.token = UUID.randomUUID().toString().replace("-", "");
            try {
                keys.put("Token", token);
                keys.put("NewKey", newKey);
                keys.put("UserId", userId);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One decrypted request. */
    public static class Call {
        public int code;
        /** The comma-separated fields after the code, as sent. */
        public String[] fields;
        /** The key that decrypted Data. */
        public String key;
        /** The session of a session key, null for a fixed key. */
        public Session session;
        /** The device id header, "" without one. */
        public String did;
        public String path;
        public Map<String, String> form;
        public Map<String, byte[]> files;

        public String field(int i) {
            return i < fields.length ? fields[i] : "";
        }

        /** A field that the app URL-encoded. */
        public String text(int i) {
            try {
                return URLDecoder.decode(field(i), "UTF-8");
            } catch (Exception e) {
                return field(i);
            }
        }
    }

    /** A reply: State, Msg and an optional Body. */
    public static class Reply {
        final JSONObject json = new JSONObject();

        public static Reply ok(Object body) {
            return make(1, "", body);
        }

        public static Reply error(int state, String msg) {
            return make(state, msg, null);
        }

        public static Reply make(int state, String msg, Object body) {
            Reply r = new Reply();
            try {
                r.json.put("State", state);
                r.json.put("Msg", msg);
                if (body != null)
                    r.json.put("Body", body);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return r;
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }

    private HttpServer server;
    private final Map<Integer, Handler> handlers = new HashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Did by device (IMEI, model and Android id of the bootstrap request). */
    private final Map<String, String> devices = new HashMap<>();
    /** The session each device is logged in with. */
    private final Map<String, Session> deviceSessions = new HashMap<>();
    private String notice;
    private JSONObject forcedUpdate;
    /** Versions of the config and the city list that the bootstrap reply names. */
    public int configurationVersion = 1;
    public int openedCitiesConfigVersion = 1;
    private int nextUserId = 10001;

    public final Cities cities = new Cities();
    public final SysConfig sysConfig = new SysConfig(cities);
    public final Ads ads = new Ads();
    public final Couriers couriers = new Couriers(cities);
    public final Enterprises enterprises = new Enterprises(this);
    public final Users users = new Users();
    public final Feedback feedback = new Feedback(this);
    public final OrderChats orderChats = new OrderChats(this);
    public final Profiles profiles = new Profiles(this);
    public final Pages pages = new Pages();
    public final Addresses addresses = new Addresses(this);
    public final SaleShop saleShop = new SaleShop(this);
    public final Merchants merchants = new Merchants(this);
    public final Wallets wallets = new Wallets(this);
    public final Invites invites = new Invites(this);
    public final PayCollections payCollections = new PayCollections(this);
    public final KeptCouriers keptCouriers = new KeptCouriers(this);
    public final Orders orders = new Orders(this);
    public final OrderTracking orderTracking = new OrderTracking(this);
    public final Reports reports = new Reports(this);
    public final HomeFeeds homeFeeds = new HomeFeeds(this);

    public ServerStandIn() {
        register(0, this::bootstrap);
        cities.register(this);
        sysConfig.register(this);
        ads.register(this);
        couriers.register(this);
        users.register(this);
    }

    public synchronized void register(int code, Handler handler) {
        handlers.put(code, handler);
    }

    public synchronized void start() throws IOException {
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.createContext("/pages/", pages::serve);
        server.createContext("/shop/", saleShop::serve);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The server URL, ending with "/", to put in the setting. */
    public synchronized String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Opens a session for a user; a user's earlier session counts as logged in elsewhere. */
    public synchronized Session openSession(String userId, String did) {
        for (Session old : sessions.values()) {
            if (old.userId.equals(userId) && old.state == 0)
                old.state = LOGIN_OTHER;
        }
        Session s = new Session(userId);
        sessions.put(s.newKey, s);
        if (did != null && !did.isEmpty())
            deviceSessions.put(did, s);
        return s;
    }

    /** The active session of a Token (the sale shop's requests send it), null for none. */
    public synchronized Session sessionOfToken(String token) {
        for (Session s : sessions.values()) {
            if (s.token.equals(token) && s.state == 0)
                return s;
        }
        return null;
    }

    /** A new user id. */
    public synchronized String newUserId() {
        return String.valueOf(nextUserId++);
    }

    /** Removes a user: the user's sessions are lost. */
    public synchronized void removeUser(String userId) {
        for (Session s : sessions.values()) {
            if (s.userId.equals(userId))
                s.state = USER_LOST;
        }
    }

    /** A notice that the server sends instead of any answer, null for none. */
    public synchronized void setNotice(String notice) {
        this.notice = notice;
    }

    /** Makes every request answer that the app must update from url; null url for none. */
    public synchronized void setForcedUpdate(String url, String note) {
        if (url == null) {
            forcedUpdate = null;
            return;
        }
        try {
            forcedUpdate = new JSONObject().put("UpdateUrl", url).put("UpdateNote", note)
                    .put("IsUpdateFromThird", 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String answer;
        try {
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null)
                FormParser.parseUrlEncoded(query, form);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            FormParser.parse(type, body, form, files);
            String did = exchange.getRequestHeaders().getFirst("did");
            answer = answer(exchange.getRequestURI().getPath(), form, files, did == null ? "" : did)
                    .toString();
        } catch (Exception e) {
            answer = Reply.error(0, "服务器错误: " + e).toString();
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    synchronized Reply answer(String path, Map<String, String> form, Map<String, byte[]> files,
                              String did) throws Exception {
        String data = form.get("Data");
        if (data == null || data.isEmpty())
            return Reply.error(0, "缺少参数Data");
        Call call = new Call();
        call.path = path;
        call.form = form;
        call.files = files;
        call.did = did;
        String plain = null;
        for (String key : FIXED_KEYS) {
            plain = tryDecrypt(data, key);
            if (plain != null) {
                call.key = key;
                break;
            }
        }
        if (plain == null) {
            for (Session s : sessions.values()) {
                plain = tryDecrypt(data, s.newKey);
                if (plain != null) {
                    call.key = s.newKey;
                    call.session = s;
                    break;
                }
            }
        }
        if (plain == null)
            return Reply.error(KEY_ERROR, "密钥错误，请重新登录");
        String[] parts = plain.split(",", -1);
        try {
            call.code = Integer.parseInt(parts[0].trim());
        } catch (NumberFormatException e) {
            return Reply.error(0, "请求格式错误");
        }
        call.fields = Arrays.copyOfRange(parts, 1, parts.length);
        if (forcedUpdate != null && call.code != 0)
            return Reply.make(FORCED_UPDATE, "请升级到新版本", forcedUpdate);
        if (notice != null)
            return Reply.error(SERVER_MSG, notice);
        if (call.session != null && call.session.state != 0)
            return Reply.error(call.session.state, call.session.state == LOGIN_OTHER
                    ? "您的账号已在其他设备登录" : "账号已失效，请重新登录");
        Handler handler = handlers.get(call.code);
        if (handler == null)
            return Reply.error(0, "不支持的请求:" + call.code);
        return handler.handle(call);
    }

    private static String tryDecrypt(String data, String key) {
        try {
            return QQCrypterAll.decrypt(data, key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Code 0, the bootstrap: the server URLs (all of them this server), the device's Did, the
     * server time, the config versions, the update state, and the session keys when the device
     * is logged in.
     */
    private Reply bootstrap(Call call) throws Exception {
        String device = call.field(2) + "|" + call.text(0) + "|" + call.text(15);
        String did = devices.containsValue(call.did) ? call.did : devices.get(device);
        if (did == null) {
            did = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        }
        devices.put(device, did);
        String base = url();
        JSONObject body = new JSONObject();
        body.put("BaseUrl", base + "base/");
        body.put("PagesUrl", base + "pages/");
        body.put("BusinessUrl", base + "business/");
        body.put("FeedBackUrl", base + "feedback/");
        body.put("UploadUrl", base + "upload/");
        body.put("UserUrl", base + "user/");
        body.put("UserSearchUrl", base + "search/");
        body.put("EnterpriseUrl", base + "enterprise/");
        body.put("Did", did);
        body.put("SysTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        body.put("ConfigurationVersion", configurationVersion);
        body.put("OpenedCitiesConfigVersion", openedCitiesConfigVersion);
        body.put("UpdateForced", forcedUpdate != null ? 1 : 0);
        body.put("UpdateUrl", forcedUpdate != null ? forcedUpdate.optString("UpdateUrl") : "");
        body.put("UpdateNote", forcedUpdate != null ? forcedUpdate.optString("UpdateNote") : "");
        Session session = deviceSessions.get(did);
        if (session != null && session.state == 0) {
            users.refresh(session);
            for (String name : names(session.keys))
                body.put(name, session.keys.get(name));
        }
        return Reply.ok(body);
    }

    static List<String> names(JSONObject o) {
        List<String> list = new ArrayList<>();
        java.util.Iterator<String> it = o.keys();
        while (it.hasNext())
            list.add(it.next());
        return list;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1)
            out.write(buf, 0, n);
        return out.toByteArray();
    }
}
