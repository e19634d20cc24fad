// Replacement server standing in for the shop's and the wallet's servers: its whole state, in memory.
// Tests seed it with plain calls (addMember, addBill, member(phone).balances, settings) and read it
// back (lastSmsCode, sessions); the handlers in ReplacementServer compute every answer from it.
package laodu.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {

    /** One member of the shop and the wallet; the phone number is the login name (UserName). */
    public static final class Member {
        /** Changes only through Store.changePhone (ChangeMobile). */
        public volatile String phone;
        public volatile String password;
        /** The real name / nickname the wallet shows as "realname". */
        public volatile String name;
        public volatile String tradePassword;
        public volatile String headImage;
        /** Phone of the member whose invite code (QR code) was used at registration, or null. */
        public volatile String inviter;
        /** Placement node chosen at registration: "1", "2" (Junction) or a member's phone (JunctionMobile). */
        public volatile String junction;
        /** Social sign-in identities: platform -> openid. */
        public final Map<String, String> openids = new ConcurrentHashMap<>();
        /** Balances by the wallet's field names (ReleaseMrbAsset, LeftMrb, ShoppingFund...); absent means "0". */
        public final Map<String, String> balances = new ConcurrentHashMap<>();
        /** Bill rows by action + "|" + type, oldest first. */
        final Map<String, List<Map<String, Object>>> bills = new ConcurrentHashMap<>();
        /** Whether the member has synced an exchange account (ExchangeRegister), and what was sent to it. */
        public volatile boolean exchangeUser;
        public volatile String exchangeBalance = "0";

        Member(String phone, String password, String name) {
            this.phone = phone;
            this.password = password;
            this.name = name;
        }

        public String balance(String key) {
            String v = balances.get(key);
            return v == null ? "0" : v;
        }
    }

    private final Map<String, Member> members = new ConcurrentHashMap<>();
    /** Session cookie value -> phone of the logged-in member ("" for a session nobody logged into). */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Values that are not a member's: DayPriceOfMrb, ReleaseMrbAssetRate, CalcMrbAssetRate, ShiftToMrbAssetRate... */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    /** The wallet's latest notice (NewestAffiche): title, content, addedDate; null: none. */
    public volatile String[] notice;
    /** The api token the wallet expects in every body. */
    public volatile String apiToken = "YOUR_API_TOKEN";
    private final SecureRandom random = new SecureRandom();

    // ---- members

    public Member addMember(String phone, String password, String name) {
        Member m = new Member(phone, password, name);
        members.put(phone, m);
        return m;
    }

    /** The member with this phone, or null. */
    public Member member(String phone) {
        return phone == null ? null : members.get(phone);
    }

    /**
     * Gives the member a new phone (its login name): its sessions, and the members who name it as
     * inviter or node, follow.
     */
    public synchronized void changePhone(Member m, String phone) {
        String old = m.phone;
        members.remove(old);
        m.phone = phone;
        members.put(phone, m);
        sessions.replaceAll((token, p) -> p.equals(old) ? phone : p);
        for (Member o : members.values()) {
            if (old.equals(o.inviter)) o.inviter = phone;
            if (old.equals(o.junction)) o.junction = phone;
        }
    }

    // ---- bills

    /** Appends a row to the member's bill of this action and type (type "" for actions without one). */
    public void addBill(String phone, String action, String type, Map<String, ?> row) {
        Member m = members.get(phone);
        if (m == null) throw new IllegalArgumentException("no member " + phone);
        List<Map<String, Object>> list = m.bills.computeIfAbsent(billKey(action, type),
                k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
        list.add(new LinkedHashMap<String, Object>(row));
    }

    /** A copy of the member's rows of this action and type, oldest first. */
    public List<Map<String, Object>> bills(String phone, String action, String type) {
        Member m = members.get(phone);
        if (m == null) return new ArrayList<>();
        List<Map<String, Object>> list = m.bills.get(billKey(action, type));
        if (list == null) return new ArrayList<>();
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static String billKey(String action, String type) {
        return action + "|" + (type == null ? "" : type);
    }

    // ---- sessions

    /** Starts a session for the member (null or "" for an anonymous one) and returns its cookie value. */
    public String openSession(String phone) {
        String token = newToken();
        sessions.put(token, phone == null ? "" : phone);
        return token;
    }

    /** Binds the given cookie value to the member, whether or not it was known before. */
    public void bindSession(String token, String phone) {
        sessions.put(token, phone == null ? "" : phone);
    }

    public boolean hasSession(String token) {
        return token != null && sessions.containsKey(token);
    }

    /** The member logged in under this cookie value, or null. */
    public Member sessionMember(String token) {
        if (token == null) return null;
        String phone = sessions.get(token);
        return phone == null || phone.isEmpty() ? null : members.get(phone);
    }

    public void closeSession(String token) {
        if (token != null) sessions.remove(token);
    }

    private String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) sb.append("abcdefghijklmnopqrstuvwxyz012345".charAt(random.nextInt(32)));
        return sb.toString();
    }

    // ---- SMS codes (the gateway is this log)

    /** Makes a new 6-digit code for the phone, logs it as the SMS would read, and returns it. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[sms] to " + phone + ": 您的验证码是" + code);
        return code;
    }

    /** The last code sent to this phone, or null. */
    public String lastSmsCode(String phone) {
        return phone == null ? null : smsCodes.get(phone);
    }

    public boolean checkSms(String phone, String code) {
        String sent = lastSmsCode(phone);
        return sent != null && sent.equals(code);
    }

    /** Forgets everything (members, sessions, codes, settings). */
    public void clear() {
        members.clear();
        sessions.clear();
        smsCodes.clear();
        settings.clear();
        notice = null;
        apiToken = "YOUR_API_TOKEN";
        ShopRoutes.clear(this);
        WebRoutes.clear(this);
    }

    // ---- captcha images and SMS send times of the shop's member API (MemberRoutes)

    /** Session cookie value -> the code of the captcha image last shown to it. */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Phone -> when (ms) the member API last sent it an SMS code. */
    private final Map<String, Long> smsSentAt = new ConcurrentHashMap<>();

    /** Makes a new 4-character captcha code for the session and returns it. */
    public String newCaptcha(String session) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        captchas.put(session, sb.toString());
        return sb.toString();
    }

    /** The code of the captcha last shown to this session, or null. */
    public String captcha(String session) {
        return session == null ? null : captchas.get(session);
    }

    /** Sends a new SMS code to the phone (see sendSms) and notes the time. */
    public String sendSmsNow(String phone) {
        smsSentAt.put(phone, System.currentTimeMillis());
        return sendSms(phone);
    }

    /** When the phone's current SMS code was sent through sendSmsNow, or 0 (none, or cleared since). */
    public long smsSentAt(String phone) {
        Long at = lastSmsCode(phone) == null ? null : smsSentAt.get(phone);
        return at == null ? 0 : at;
    }

    /** Every member, in no order. */
    public java.util.Collection<Member> members() {
        return members.values();
    }
}
