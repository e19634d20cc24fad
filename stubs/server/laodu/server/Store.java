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
        public final String phone;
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
        apiToken = "YOUR_API_TOKEN";
    }
}
