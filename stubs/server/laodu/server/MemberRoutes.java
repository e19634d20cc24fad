// Replacement server standing in for the shop's and the wallet's servers: the shop's member API: sign-in by openid, binding, captcha, SMS codes and registration.
//
// Members are the Store's (phone, password, name, headImage, openids: service -> openid); a login is
// the session cookie JSESSIONID (ReplacementServer.Call.login).
//   GET  <any host>/API/AppHandler.ashx?openid&action=login&service=wechat|qq|weibo&app=android
//        -> {"success": true, "msg"} and the session cookie when a member has that openid bound for
//           that service; {"success": false, "msg"} otherwise
//   POST <any host>/API/AppHandler.ashx  form: action=BindUser, openId, service, mobile, password,
//        nickname, headimg -> binds the openid when phone and password match
//   POST <any host>/api/AppHandler.ashx?action=RegisterUser  form: mobile, sms, password, nickname,
//        openId, service, headimg, referralUserId (a member's phone, or empty) -> a new member with
//        the openid bound, when the SMS code matches the last one sent to the phone
//   Other actions of AppHandler.ashx go to the route that was there before (the shop catalogue's).
//   GET  https://api.shop.example/VerifyCodeImage.aspx -> a PNG of a new 4-character code, the code
//        kept for the presented session (or a new one, whose Set-Cookie comes with the image)
//   POST https://api.shop.example/Handler/MemberHandler.ashx?action=CheckAuthcode  code, mobile, Cookie
//        -> success when the code is the session's captcha (any case)
//   GET  https://web.shop.example/Handler/MemberHandler.ashx?action=SendSmsCode&mobile&code, Cookie
//        -> sends (logs) a 6-digit code: {"success": true, "count": SMS_SECONDS}; or a msg: a bad
//           phone, a wrong captcha, a phone that is already a member's, "N秒后再重发" within the count
//   GET  <any host>/vshop/<Page>.aspx -> that member page (titled with the page's name) of the
//        session's member, for every /vshop/ page that has no route of its own
package laodu.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class MemberRoutes {
    /** Seconds before the same phone may be sent another SMS code. */
    static final int SMS_SECONDS = 60;
    private static final String APP_HANDLER = "/API/AppHandler.ashx";
    private static final String MEMBER_HANDLER = "/Handler/MemberHandler.ashx";
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private MemberRoutes() {
    }

    static void install(ReplacementServer server) {
        Store store = server.store();
        // AppHandler.ashx also carries the shop catalogue's actions on shop.example: keep each
        // host's earlier handler (or the any-host one) for the actions that are not the member API's.
        ReplacementServer.Handler anyHost = server.route("*", APP_HANDLER);
        for (String host : new String[]{"*", "shop.example", "web.shop.example"}) {
            ReplacementServer.Handler before = server.route(host, APP_HANDLER);
            final ReplacementServer.Handler others = before != null ? before : anyHost;
            server.route(host, APP_HANDLER, call -> appHandler(call, store, others));
        }
        server.route("api.shop.example", "/VerifyCodeImage.aspx", call -> captchaImage(call, store));
        server.route("api.shop.example", MEMBER_HANDLER, call -> memberHandler(call, store));
        server.route("web.shop.example", MEMBER_HANDLER, call -> memberHandler(call, store));
        server.route("*", "/vshop/*", MemberRoutes::memberPage);
    }

    // ---- AppHandler.ashx

    private static void appHandler(ReplacementServer.Call call, Store store, ReplacementServer.Handler others)
            throws Exception {
        Map<String, String> p = call.params();
        String action = p.get("action");
        if ("login".equalsIgnoreCase(action)) {
            call.sendJson(login(call, store, p));
        } else if ("BindUser".equalsIgnoreCase(action)) {
            call.sendJson(bindUser(store, p));
        } else if ("RegisterUser".equalsIgnoreCase(action)) {
            call.sendJson(registerUser(store, p));
        } else if (others != null) {
            others.handle(call);
        } else {
            call.sendText(404, "Unknown action: " + action);
        }
    }

    private static Map<String, Object> login(ReplacementServer.Call call, Store store, Map<String, String> p) {
        Store.Member m = byOpenid(store, p.get("service"), p.get("openid"));
        if (m == null) return ReplacementServer.reply(false, "该账号尚未绑定会员");
        call.login(m.phone);
        return ReplacementServer.reply(true, "登录成功");
    }

    private static Map<String, Object> bindUser(Store store, Map<String, String> p) {
        String service = trim(p.get("service"));
        String openid = trim(p.get("openId"));
        if (service.isEmpty() || openid.isEmpty()) return ReplacementServer.reply(false, "缺少第三方账号信息");
        Store.Member m = store.member(trim(p.get("mobile")));
        if (m == null) return ReplacementServer.reply(false, "用户不存在");
        if (!m.password.equals(p.get("password"))) return ReplacementServer.reply(false, "密码错误");
        m.openids.put(service, openid);
        String head = trim(p.get("headimg"));
        if (!head.isEmpty()) m.headImage = head;
        return ReplacementServer.reply(true, "绑定成功");
    }

    private static Map<String, Object> registerUser(Store store, Map<String, String> p) {
        String mobile = trim(p.get("mobile"));
        String service = trim(p.get("service"));
        String openid = trim(p.get("openId"));
        String nickname = trim(p.get("nickname"));
        String password = p.get("password");
        String referral = trim(p.get("referralUserId"));
        if (!MOBILE.matcher(mobile).matches()) return ReplacementServer.reply(false, "请输入正确的手机号码");
        if (service.isEmpty() || openid.isEmpty()) return ReplacementServer.reply(false, "缺少第三方账号信息");
        if (!store.checkSms(mobile, trim(p.get("sms")))) return ReplacementServer.reply(false, "短信验证码不正确");
        if (store.member(mobile) != null) return ReplacementServer.reply(false, "该手机号已注册，请直接登录");
        if (!referral.isEmpty() && store.member(referral) == null) return ReplacementServer.reply(false, "推荐人不存在");
        Store.Member m = store.addMember(mobile, password, nickname);
        m.openids.put(service, openid);
        String head = trim(p.get("headimg"));
        m.headImage = head.isEmpty() ? null : head;
        m.inviter = referral.isEmpty() ? null : referral;
        return ReplacementServer.reply(true, "注册成功");
    }

    private static Store.Member byOpenid(Store store, String service, String openid) {
        if (service == null || openid == null || openid.isEmpty()) return null;
        for (Store.Member m : store.members()) {
            if (openid.equals(m.openids.get(service))) return m;
        }
        return null;
    }

    // ---- the captcha image and MemberHandler.ashx

    private static void captchaImage(ReplacementServer.Call call, Store store) throws Exception {
        String session = call.sessionToken();
        if (session == null) {
            session = store.openSession(null);
            call.exchange.getResponseHeaders().add("Set-Cookie",
                    ReplacementServer.SESSION_COOKIE + "=" + session + "; Path=/; HttpOnly");
        }
        String code = store.newCaptcha(session);
        System.out.println("[captcha] " + session + ": " + code);
        call.send(200, "image/png", png(code));
    }

    /** The code drawn as a 100x40 picture, with a few lines across it. */
    private static byte[] png(String code) throws Exception {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(new Color(0xF2F2F2));
            g.fillRect(0, 0, 100, 40);
            Random random = new Random();
            g.setStroke(new BasicStroke(1f));
            for (int i = 0; i < 4; i++) {
                g.setColor(new Color(random.nextInt(0xA0A0A0)));
                g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
            }
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
            for (int i = 0; i < code.length(); i++) {
                g.setColor(new Color(random.nextInt(0x808080)));
                g.drawString(String.valueOf(code.charAt(i)), 8 + i * 22, 30 - random.nextInt(6));
            }
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void memberHandler(ReplacementServer.Call call, Store store) throws Exception {
        Map<String, String> p = call.params();
        String action = p.get("action");
        boolean captchaOk = captchaMatches(call, store, trim(p.get("code")));
        if ("CheckAuthcode".equalsIgnoreCase(action)) {
            call.sendJson(ReplacementServer.reply(captchaOk, captchaOk ? "验证码正确" : "验证码不正确"));
        } else if ("SendSmsCode".equalsIgnoreCase(action)) {
            call.sendJson(sendSmsCode(store, trim(p.get("mobile")), captchaOk));
        } else {
            call.sendText(404, "Unknown action: " + action);
        }
    }

    /**
     * Whether the code is the captcha of a session the request presents (any case). The app adds
     * the captcha's cookie to the cookies xUtils keeps for the host, so a request may carry two
     * JSESSIONID values: each is looked at.
     */
    private static boolean captchaMatches(ReplacementServer.Call call, Store store, String code) {
        List<String> headers = call.exchange.getRequestHeaders().get("Cookie");
        if (headers == null) return false;
        for (String header : headers) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                String session = kv.length == 1 ? kv[0]
                        : kv[0].equals(ReplacementServer.SESSION_COOKIE) ? kv[1] : null;
                String captcha = store.captcha(session);
                if (captcha != null && captcha.equalsIgnoreCase(code)) return true;
            }
        }
        return false;
    }

    private static Map<String, Object> sendSmsCode(Store store, String mobile, boolean captchaOk) {
        if (!MOBILE.matcher(mobile).matches()) return ReplacementServer.reply(false, "请输入正确的手机号码");
        if (!captchaOk) return ReplacementServer.reply(false, "图形验证码不正确");
        if (store.member(mobile) != null) return ReplacementServer.reply(false, "该手机号已是会员，请直接登录");
        long left = store.smsSentAt(mobile) + SMS_SECONDS * 1000L - System.currentTimeMillis();
        if (left > 0) return ReplacementServer.reply(false, ((left + 999) / 1000) + "秒后再重发");
        store.sendSmsNow(mobile);
        Map<String, Object> r = ReplacementServer.reply(true, "发送成功");
        r.put("count", SMS_SECONDS);
        return r;
    }

    // ---- pages

    private static void memberPage(ReplacementServer.Call call) throws Exception {
        Store.Member m = call.member();
        String name = call.path.substring(call.path.lastIndexOf('/') + 1).replaceFirst("\\.aspx$", "");
        String body = m == null ? "<p>请先登录</p>" : "<p>" + html(m.name) + "</p><p>" + html(m.phone) + "</p>";
        call.send(200, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(name) + "</title></head><body>"
                        + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
