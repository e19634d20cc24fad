// Replacement server standing in for the shop's and the wallet's servers: one HTTPS server on
// 127.0.0.1 (JDK com.sun.net.httpserver) that the app reaches through stubs/hosts and trusts through
// target/certs/trust.p12 (both made for it; see scripts/certs.sh). State lives in Store; every answer
// is computed from the store and the request.
//
// Use from tests:   ReplacementServer server = ReplacementServer.ensureStarted();
//                   server.store().addMember("13800000000", "pw", "张三");
//                   server.store().lastSmsCode("13800000000");
// By hand:          java -cp gson.jar:CLASSES [-Dlaodu.server.port=18443] [-Dlaodu.server.keystore=FILE]
//                        [-Dlaodu.server.demo=PHONE:PASSWORD:NAME] laodu.server.ReplacementServer
//                   (laodu.server.demo adds that one member before serving; main only).
// The JVM that talks to it needs -Djdk.net.hosts.file=stubs/hosts
//   -Djavax.net.ssl.trustStore=target/certs/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit
//   -Djavax.net.ssl.trustStoreType=PKCS12
//
// Endpoints are a map: route(host, path, handler) for a URL, walletAction(name, action) for one
// "action" of the wallet's single URL https://mrb.shop.example/api/MrbHandler.ashx.
//
// Sessions: a session is the value of the cookie JSESSIONID. The wallet's UserLogin logs in the
// session the request presents (its Cookie header, which the app fills from the "cookie"
// preference, i.e. the web view's cookies) or, when it presents none, a new one; either way the
// reply sets JSESSIONID. A Cookie header that is a bare value (no '='), as ScanRegisterFragment
// sends it, is taken as the session value itself.
package laodu.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ReplacementServer {
    public static final String WALLET_HOST = "mrb.shop.example";
    public static final String WALLET_PATH = "/api/MrbHandler.ashx";
    public static final String WALLET_URL = "https://" + WALLET_HOST + WALLET_PATH;
    public static final String SESSION_COOKIE = "JSESSIONID";
    static final String NOT_LOGGED_IN = "请先登录";
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Answers one request of a route. */
    public interface Handler {
        void handle(Call call) throws Exception;
    }

    /** Answers one wallet action: the parsed body in, the JSON object to send back out. */
    public interface Action {
        Map<String, Object> run(Call call, JsonObject body) throws Exception;
    }

    /** A wallet action that needs a logged-in member; others get {"success":false,"msg":"请先登录"}. */
    public interface MemberAction {
        Map<String, Object> run(Call call, JsonObject body, Store.Member member) throws Exception;
    }

    private static ReplacementServer instance;

    private final Store store = new Store();
    /** "host/path" in lower case ("*" as host: any host) -> handler. */
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Action> walletActions = new ConcurrentHashMap<>();
    private HttpsServer https;
    private static final String HOLDER = "replacement-server-holder";
    /** Lives while this server serves; interrupting it stops the server. */
    private Thread holder;

    private ReplacementServer() {
        route(WALLET_HOST, WALLET_PATH, this::wallet);
        walletAction("UserLogin", this::userLogin);
        walletAction("Register", this::register);
        walletAction("SendSMSWebApi", this::sendSms);
        walletAction("GetLoginUserInfo", member(this::loginUserInfo));
        walletAction("GetAssetInfo", member(this::assetInfo));
        walletAction("LoginOut", member(this::loginOut));
        walletAction("GetAssetInfoBill", member(this::page));
        walletAction("GetPointDetails", member(this::page));
        walletAction("MrbCalcForce", member(this::page));
        walletAction("NewestAffiche", this::newestAffiche);
        walletAction("MrbTransaction", member(this::mrbTransaction));
        walletAction("AssetTransfer", member(this::assetTransfer));
        walletAction("CheckExchangeUser", member(this::checkExchangeUser));
        walletAction("ExchangeRegister", member(this::exchangeRegister));
        walletAction("ChangePassword", member(this::changePassword));
        walletAction("ChangeTraderPassword", member(this::changeTraderPassword));
        walletAction("ChangeMobile", member(this::changeMobile));
        ShopRoutes.install(this);
        WebRoutes.install(this);
        MemberRoutes.install(this);
    }

    /**
     * Starts the server once per JVM on 127.0.0.1, port laodu.server.port (443), keystore
     * laodu.server.keystore (target/certs/server.p12, made by scripts/certs.sh when missing).
     */
    public static synchronized ReplacementServer ensureStarted() {
        // Each Robolectric sandbox loads its own copy of this class, with its own store. The one
        // that asks serves: it stops the running server through that server's holder thread.
        if (instance == null || !instance.holder.isAlive()) {
            ReplacementServer s = instance != null ? instance : new ReplacementServer();
            try {
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    if (HOLDER.equals(t.getName())) {
                        t.interrupt();
                        t.join();
                    }
                }
                s.start(Integer.getInteger("laodu.server.port", 443),
                        new File(System.getProperty("laodu.server.keystore", "target/certs/server.p12")));
            } catch (Exception e) {
                throw new IllegalStateException("replacement server did not start: " + e, e);
            }
            instance = s;
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer s = ensureStarted();
        String demo = System.getProperty("laodu.server.demo");
        if (demo != null && !demo.isEmpty()) {
            String[] p = demo.split(":", 3);
            s.store().addMember(p[0], p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : p[0]);
            System.out.println("[server] demo member " + p[0]);
        }
        new CountDownLatch(1).await();
    }

    public Store store() {
        return store;
    }

    public int port() {
        return https.getAddress().getPort();
    }

    /**
     * Adds or replaces the handler of https://host/path (host "*" for every host); paths ignore case.
     * With host "*", a path such as "/folder/*" answers every page of that folder that has no route of its own.
     */
    public void route(String host, String path, Handler handler) {
        routes.put((host + path).toLowerCase(Locale.ROOT), handler);
    }

    /** The handler of https://host/path, or null. */
    Handler route(String host, String path) {
        return routes.get((host + path).toLowerCase(Locale.ROOT));
    }

    /** Adds or replaces one action of the wallet URL. */
    public void walletAction(String name, Action action) {
        walletActions.put(name, action);
    }

    /** Wraps an action so that it runs only for a logged-in session. */
    public static Action member(final MemberAction action) {
        return (call, body) -> {
            Store.Member m = call.member();
            return m == null ? reply(false, NOT_LOGGED_IN) : action.run(call, body, m);
        };
    }

    /** {"success": success, "msg": msg}, to add fields to. */
    public static Map<String, Object> reply(boolean success, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", success);
        r.put("msg", msg);
        return r;
    }

    /** The string value of a body field (numbers too), or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private void start(int port, File keystore) throws Exception {
        if (!keystore.isFile() && System.getProperty("laodu.server.keystore") == null
                && new File("scripts/certs.sh").isFile()) {
            new ProcessBuilder("bash", "scripts/certs.sh").inheritIO().start().waitFor();
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(
                new InetSocketAddress(InetAddress.getByName(System.getProperty("laodu.server.address", "127.0.0.1")), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        https.createContext("/", this::dispatch);
        final HttpsServer serving = https;
        holder = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                serving.stop(0);
            }
        }, HOLDER);
        holder.setDaemon(true);
        holder.start();
        // Started from a daemon thread so that the server's dispatcher thread is a daemon too and
        // never keeps a JVM alive (main blocks on its own).
        Thread starter = new Thread(https::start, "replacement-server-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        System.out.println("[server] listening on https://" + https.getAddress().getAddress().getHostAddress() + ":" + port());
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            Call call = new Call(ex, store);
            System.out.println("[server] " + call.method + " " + call.host + ex.getRequestURI());
            Handler h = routes.get((call.host + call.path).toLowerCase(Locale.ROOT));
            if (h == null) h = routes.get(("*" + call.path).toLowerCase(Locale.ROOT));
            if (h == null) h = routes.get(("*" + call.path.substring(0, call.path.lastIndexOf('/') + 1) + "*").toLowerCase(Locale.ROOT));
            if (h == null) {
                call.sendText(404, "Not Found: " + call.host + call.path);
            } else {
                h.handle(call);
            }
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            try {
                byte[] b = ("Server Error: " + t).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, b.length);
                ex.getResponseBody().write(b);
            } catch (IOException ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    // ---- the wallet: one URL, dispatched on "action"

    private void wallet(Call call) throws Exception {
        JsonObject body = call.json();
        String action = str(body, "action");
        Action a = action == null ? null : walletActions.get(action);
        System.out.println("[wallet] " + action);
        if (a == null) {
            call.sendText(404, "Unknown action: " + action);
        } else if (!store.apiToken.equals(str(body, "token"))) {
            call.sendJson(reply(false, "token无效"));
        } else {
            call.sendJson(a.run(call, body));
        }
    }

    /** {UserName (the phone), PassWord} -> success + "登录成功" and the session cookie. */
    private Map<String, Object> userLogin(Call call, JsonObject body) {
        String phone = str(body, "UserName");
        String password = str(body, "PassWord");
        Store.Member m = store.member(phone == null ? null : phone.trim());
        if (m == null) return reply(false, "用户不存在");
        if (!m.password.equals(password)) return reply(false, "密码错误");
        call.login(m.phone);
        return reply(true, "登录成功");
    }

    /** ScanRegisterFragment's form: Username, Password(+Validate), Mobile, TraderPassword(+Validate), SMS, InviteCode, Junction or JunctionMobile. */
    private Map<String, Object> register(Call call, JsonObject body) {
        String mobile = trim(str(body, "Mobile"));
        String name = trim(str(body, "Username"));
        String password = str(body, "Password");
        String trade = str(body, "TraderPassword");
        String invite = trim(str(body, "InviteCode"));
        String junctionMobile = trim(str(body, "JunctionMobile"));
        if (name.isEmpty()) return reply(false, "用户名不能为空");
        if (!MOBILE.matcher(mobile).matches()) return reply(false, "手机号码格式不正确");
        if (password == null || password.isEmpty()) return reply(false, "登录密码不能为空");
        if (!password.equals(str(body, "ValidatePassword"))) return reply(false, "两次输入的登录密码不一致");
        if (trade == null || trade.isEmpty()) return reply(false, "交易密码不能为空");
        if (!trade.equals(str(body, "ValidateTraderPassword"))) return reply(false, "两次输入的交易密码不一致");
        if (!store.checkSms(mobile, trim(str(body, "SMS")))) return reply(false, "验证码错误");
        if (store.member(mobile) != null) return reply(false, "该手机号已注册");
        if (!invite.isEmpty() && store.member(invite) == null) return reply(false, "推荐人不存在");
        if (!junctionMobile.isEmpty() && store.member(junctionMobile) == null) return reply(false, "节点人不存在");
        Store.Member m = store.addMember(mobile, password, name);
        m.tradePassword = trade;
        m.inviter = invite.isEmpty() ? null : invite;
        m.junction = !junctionMobile.isEmpty() ? junctionMobile : str(body, "Junction");
        return reply(true, "注册成功");
    }

    /** {mobile} -> a new code for that phone, written to the log. */
    private Map<String, Object> sendSms(Call call, JsonObject body) {
        String mobile = trim(str(body, "mobile"));
        if (!MOBILE.matcher(mobile).matches()) return reply(false, "手机号码格式不正确");
        store.sendSms(mobile);
        return reply(true, "获取验证码成功");
    }

    private Map<String, Object> loginUserInfo(Call call, JsonObject body, Store.Member m) {
        Map<String, Object> r = reply(true, "获取成功");
        r.put("realname", m.name);
        r.put("cellphone", m.phone);
        return r;
    }

    private static final String[] BALANCES = {"TotalMrbAsset", "LeftMrb", "RightMrb", "IncrementMrbbAsset",
            "FreezeMrbAsset", "ReleaseMrbAsset", "CalcMrbAsset", "ShiftToMrbAsset", "AvailableMrbAsset",
            "VentureFund", "ShoppingFund"};
    private static final String[] RATES = {"DayPriceOfMrb", "ReleaseMrbAssetRate", "CalcMrbAssetRate",
            "ShiftToMrbAssetRate"};

    /** The member's balances (absent: "0") and the wallet's price and transfer ratios (settings). */
    private Map<String, Object> assetInfo(Call call, JsonObject body, Store.Member m) {
        Map<String, Object> r = reply(true, "获取成功");
        r.put("Cellphone", m.phone);
        for (String k : BALANCES) r.put(k, m.balance(k));
        for (String k : RATES) r.put(k, store.settings.getOrDefault(k, "0"));
        return r;
    }

    private Map<String, Object> loginOut(Call call, JsonObject body, Store.Member m) {
        call.logout();
        return reply(true, "退出成功");
    }

    /** The latest notice as {data: {title, content, addedDate}}; none: success false. */
    private Map<String, Object> newestAffiche(Call call, JsonObject body) {
        String[] n = store.notice;
        if (n == null) return reply(false, "暂无公告");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", n[0]);
        data.put("content", n[1]);
        data.put("addedDate", n[2]);
        Map<String, Object> r = reply(true, "获取成功");
        r.put("data", data);
        return r;
    }

    /** The bill (action, type) that records each balance's movements on the bills screen. */
    private static final Map<String, String[]> BILL_OF = new LinkedHashMap<>();
    /** AssetTransfer's AssetType -> the balance it draws from (all move into AvailableMrbAsset). */
    private static final Map<String, String> ASSET_TYPES = new LinkedHashMap<>();

    static {
        BILL_OF.put("ReleaseMrbAsset", new String[]{"GetAssetInfoBill", "3"});
        BILL_OF.put("CalcMrbAsset", new String[]{"GetAssetInfoBill", "4"});
        BILL_OF.put("ShiftToMrbAsset", new String[]{"GetAssetInfoBill", "5"});
        BILL_OF.put("AvailableMrbAsset", new String[]{"GetPointDetails", "1"});
        ASSET_TYPES.put("3", "ReleaseMrbAsset");
        ASSET_TYPES.put("4", "CalcMrbAsset");
        ASSET_TYPES.put("5", "ShiftToMrbAsset");
    }

    /** The amount as a positive number, or null. */
    private static java.math.BigDecimal amount(String s) {
        try {
            java.math.BigDecimal a = new java.math.BigDecimal(trim(s));
            return a.signum() > 0 ? a : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Adds delta to one balance of the member and, for a balance the bills show, a bill row. */
    private void move(Store.Member m, String key, java.math.BigDecimal delta, String desc) {
        m.balances.put(key, new java.math.BigDecimal(m.balance(key)).add(delta).toPlainString());
        String[] bill = BILL_OF.get(key);
        if (bill == null) return;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("tradedate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        row.put("tradedesc", desc);
        row.put("tradenum", (delta.signum() > 0 ? "+" : "") + delta.toPlainString());
        store.addBill(m.phone, bill[0], bill[1], row);
    }

    /** The refusal of a transfer of this amount from this balance, or null when it may go. */
    private static Map<String, Object> refusal(Store.Member m, String password, java.math.BigDecimal amount, String from) {
        if (m.tradePassword == null || !m.tradePassword.equals(password)) return reply(false, "交易密码错误");
        if (amount == null) return reply(false, "转送数量不正确");
        if (amount.compareTo(new java.math.BigDecimal(m.balance(from))) > 0) return reply(false, "可转数量不足");
        return null;
    }

    /**
     * {mobile, trademrbnum, transactiontype, assettype, password}. Type "1" sends to the member of
     * that phone: from ShiftToMrbAsset (assettype "1") or AvailableMrbAsset ("2") into the
     * receiver's ShiftToMrbAsset, both totals following. Type "2" sends AvailableMrbAsset to the
     * member's own exchange account.
     */
    private Map<String, Object> mrbTransaction(Call call, JsonObject body, Store.Member m) {
        String type = trim(str(body, "transactiontype"));
        java.math.BigDecimal q = amount(str(body, "trademrbnum"));
        synchronized (store) {
            if ("1".equals(type)) {
                String asset = trim(str(body, "assettype"));
                String from = "1".equals(asset) ? "ShiftToMrbAsset" : "2".equals(asset) ? "AvailableMrbAsset" : null;
                if (from == null) return reply(false, "资产类型不正确");
                Store.Member to = store.member(trim(str(body, "mobile")));
                if (to == null) return reply(false, "对方账户不存在");
                if (to == m) return reply(false, "不能转送给自己");
                Map<String, Object> no = refusal(m, str(body, "password"), q, from);
                if (no != null) return no;
                move(m, from, q.negate(), "转送给" + to.phone);
                move(m, "TotalMrbAsset", q.negate(), null);
                move(to, "ShiftToMrbAsset", q, m.phone + "转入");
                move(to, "TotalMrbAsset", q, null);
            } else if ("2".equals(type)) {
                if (!m.exchangeUser) return reply(false, "未同步交易所账户");
                Map<String, Object> no = refusal(m, str(body, "password"), q, "AvailableMrbAsset");
                if (no != null) return no;
                move(m, "AvailableMrbAsset", q.negate(), "转送到交易所");
                move(m, "TotalMrbAsset", q.negate(), null);
                m.exchangeBalance = new java.math.BigDecimal(m.exchangeBalance).add(q).toPlainString();
            } else {
                return reply(false, "交易类型不正确");
            }
        }
        return reply(true, "转送成功");
    }

    /**
     * {AssetType, MrbQuantity, password}: moves the quantity from the member's ReleaseMrbAsset
     * ("3"), CalcMrbAsset ("4") or ShiftToMrbAsset ("5") into AvailableMrbAsset, one to one (the
     * transfer ratios are settings that the screen only shows).
     */
    private Map<String, Object> assetTransfer(Call call, JsonObject body, Store.Member m) {
        String from = ASSET_TYPES.get(trim(str(body, "AssetType")));
        if (from == null) return reply(false, "资产类型不正确");
        java.math.BigDecimal q = amount(str(body, "MrbQuantity"));
        synchronized (store) {
            Map<String, Object> no = refusal(m, str(body, "password"), q, from);
            if (no != null) return no;
            move(m, from, q.negate(), "转出到转送资产");
            move(m, "AvailableMrbAsset", q, "自主转入");
        }
        return reply(true, "转送成功");
    }

    /** code "200": no exchange account yet, "201": the member has one. */
    private Map<String, Object> checkExchangeUser(Call call, JsonObject body, Store.Member m) {
        Map<String, Object> r = reply(true, m.exchangeUser ? "已同步交易所账户" : "未同步交易所账户");
        r.put("code", m.exchangeUser ? "201" : "200");
        return r;
    }

    /** {validateCode (the SMS sent to the member's phone), passWord (the login password)}. */
    private Map<String, Object> exchangeRegister(Call call, JsonObject body, Store.Member m) {
        if (m.exchangeUser) return reply(false, "已同步交易所账户");
        if (!store.checkSms(m.phone, trim(str(body, "validateCode")))) return reply(false, "验证码错误");
        if (!m.password.equals(str(body, "passWord"))) return reply(false, "登录密码错误");
        m.exchangeUser = true;
        return reply(true, "同步成功");
    }

    /** {OldPassword, NewPassword, ValidatePassword}: the login password the next UserLogin checks. */
    private Map<String, Object> changePassword(Call call, JsonObject body, Store.Member m) {
        String next = str(body, "NewPassword");
        if (!m.password.equals(str(body, "OldPassword"))) return reply(false, "原密码错误");
        if (next == null || next.isEmpty()) return reply(false, "新密码不能为空");
        if (!next.equals(str(body, "ValidatePassword"))) return reply(false, "两次输入的密码不一致");
        m.password = next;
        return reply(true, "修改成功");
    }

    /** {OldTraderPassword, NewTraderPassword, ValidateTraderPassword}: the transfers' password. */
    private Map<String, Object> changeTraderPassword(Call call, JsonObject body, Store.Member m) {
        String next = str(body, "NewTraderPassword");
        if (m.tradePassword == null || !m.tradePassword.equals(str(body, "OldTraderPassword"))) {
            return reply(false, "原交易密码错误");
        }
        if (next == null || next.isEmpty()) return reply(false, "新交易密码不能为空");
        if (!next.equals(str(body, "ValidateTraderPassword"))) return reply(false, "两次输入的交易密码不一致");
        m.tradePassword = next;
        return reply(true, "修改成功");
    }

    /** {Mobile, SMS (the code sent to the new phone)}: the new phone becomes the login name. */
    private Map<String, Object> changeMobile(Call call, JsonObject body, Store.Member m) {
        String mobile = trim(str(body, "Mobile"));
        if (!MOBILE.matcher(mobile).matches()) return reply(false, "手机号码格式不正确");
        if (!store.checkSms(mobile, trim(str(body, "SMS")))) return reply(false, "验证码错误");
        synchronized (store) {
            if (store.member(mobile) != null) return reply(false, "该手机号已注册");
            store.changePhone(m, mobile);
        }
        return reply(true, "修改成功");
    }

    /**
     * One page of the member's rows of this action and "type" (absent: ""), oldest first:
     * pageIndex is 1-based (default 1), pageSize defaults to 20. Reply: success, msg, total, rows.
     */
    private Map<String, Object> page(Call call, JsonObject body, Store.Member m) {
        String type = str(body, "type");
        List<Map<String, Object>> all = store.bills(m.phone, str(body, "action"), type == null ? "" : type);
        int index = Math.max(1, parseInt(str(body, "pageIndex"), 1));
        int size = Math.max(1, parseInt(str(body, "pageSize"), 20));
        long from = (long) (index - 1) * size;
        Map<String, Object> r = reply(true, "");
        r.put("total", all.size());
        r.put("rows", from >= all.size() ? all.subList(0, 0)
                : all.subList((int) from, (int) Math.min(all.size(), from + size)));
        return r;
    }

    private static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** One request: what it carries, its session, and the ways to answer it. */
    public static final class Call {
        public final HttpExchange exchange;
        public final String method;
        /** Host header without the port, lower case. */
        public final String host;
        public final String path;
        public final byte[] body;
        private final Store store;
        private JsonObject json;

        Call(HttpExchange ex, Store store) throws IOException {
            this.exchange = ex;
            this.store = store;
            this.method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            if (h == null) h = "";
            int colon = h.lastIndexOf(':');
            if (colon > 0 && h.indexOf(']') < colon) h = h.substring(0, colon);
            this.host = h.toLowerCase(Locale.ROOT);
            this.path = ex.getRequestURI().getPath();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            this.body = out.toByteArray();
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object (empty when it is not one). */
        public JsonObject json() {
            if (json == null) {
                try {
                    JsonElement e = JsonParser.parseString(bodyText());
                    json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    json = new JsonObject();
                }
            }
            return json;
        }

        /** Query parameters plus, for a form body, the form fields. */
        public Map<String, String> params() {
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), p);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(bodyText(), p);
            return p;
        }

        private static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        /** The session value the request presents (JSESSIONID, or a bare Cookie header), or null. */
        public String sessionToken() {
            List<String> headers = exchange.getRequestHeaders().get("Cookie");
            if (headers == null) return null;
            for (String header : headers) {
                if (header == null || header.trim().isEmpty()) continue;
                if (header.indexOf('=') < 0) return header.trim();
                for (String part : header.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0 && part.substring(0, eq).trim().equals(SESSION_COOKIE)) {
                        String v = part.substring(eq + 1).trim();
                        if (!v.isEmpty()) return v;
                    }
                }
            }
            return null;
        }

        /** The member logged in under this request's session, or null. */
        public Store.Member member() {
            return store.sessionMember(sessionToken());
        }

        /** Logs the member into the presented session (or a new one) and sets its cookie; returns the value. */
        public String login(String phone) {
            String token = sessionToken();
            if (token == null) {
                token = store.openSession(phone);
            } else {
                store.bindSession(token, phone);
            }
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly");
            return token;
        }

        /** Ends the presented session. */
        public void logout() {
            store.closeSession(sessionToken());
        }

        public void send(int status, String contentType, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }

        public void sendJson(Object value) throws IOException {
            send(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        public void sendText(int status, String text) throws IOException {
            send(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
