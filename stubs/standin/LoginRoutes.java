package standin;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the publisher's login server (the login-server commands of
 * com.talnora.platform.login.comm.execute) and the switch service's "login" type (login order).
 * In memory: accounts (user id, name, password, e-mail, phone "code-number"), third-party and
 * device bindings (thirdPlate:id -> user: mac, google, fb, twitter, vk), device -> bound account
 * name, the codes "sent" (by target: account, e-mail or phone; also logged) and the picture codes
 * by device. Every command sends gameCode, mac (device id) and language besides its own fields.
 */
public class LoginRoutes {
    /** One account. */
    public static class Account {
        public final long userId;
        public String loginName = "";
        public String password = "";
        public String email = "";
        public String phone = "";

        Account(long userId) {
            this.userId = userId;
        }
    }

    /** The login order the switch service gives as type "login" (server names: phonelogin). */
    public static String loginOrder;
    /** The last code the server "sent" to each target (what the user reads in the mail or SMS). */
    public static final Map<String, String> SENT_CODES = new HashMap<String, String>();
    /** The picture code each device (mac) was last shown. */
    public static final Map<String, String> PICTURE_CODES = new HashMap<String, String>();

    private static final Map<String, Account> BY_NAME = new HashMap<String, Account>();
    private static final Map<String, Account> BY_THIRD = new HashMap<String, Account>();
    private static final Map<String, String> DEVICE_BOUND = new HashMap<String, String>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long nextUserId;

    static void register() {
        synchronized (BY_NAME) {
            BY_NAME.clear();
            BY_THIRD.clear();
            DEVICE_BOUND.clear();
            SENT_CODES.clear();
            PICTURE_CODES.clear();
            nextUserId = 100001;
        }
        loginOrder = "{\"logintype\":[{\"logintype\":\"mac\",\"order\":1},{\"logintype\":\"efun\",\"order\":2},"
                + "{\"logintype\":\"phonelogin\",\"order\":3},{\"logintype\":\"google\",\"order\":4},"
                + "{\"logintype\":\"fb\",\"order\":5},{\"logintype\":\"twitter\",\"order\":6},{\"logintype\":\"vk\",\"order\":7}]}";
        SwitchRoutes.TYPES.put("login", r -> loginOrder);
        route("login_login.shtml", LoginRoutes::login);
        route("login_thirdPlatLoginOrReg.shtml", LoginRoutes::thirdPlatLogin);
        route("login_hasBind.shtml", r -> {
            String name = DEVICE_BOUND.get(r.param("mac"));
            return name == null ? reply("1001", "This device is not bound") : reply("1015", "This device is bound").put("userName", name);
        });
        route("login_checkName.shtml", r -> BY_NAME.containsKey(r.param("loginName"))
                ? reply("1001", "This account already exists") : reply("1006", "This account does not exist"));
        route("login_register.shtml", LoginRoutes::register);
        route("login_bindMac.shtml", LoginRoutes::bindMac);
        route("login_userInfo.shtml", r -> {
            Account account = BY_NAME.get(r.param("loginName"));
            return account == null ? noAccount() : reply("1000", "ok").put("email", account.email).put("phone", account.phone);
        });
        route("login_phoneVerCode.shtml", r -> sendCode(r.param("phone")));
        route("login_sendCode.shtml", r -> sendCode(r.param("target")));
        route("login_sendCodeByName.shtml", r -> BY_NAME.containsKey(r.param("loginName")) ? sendCode(r.param("loginName")) : noAccount());
        route("login_bindEmail.shtml", r -> {
            Account account = BY_NAME.get(r.param("loginName"));
            if (account == null) {
                return noAccount();
            }
            if (!codeMatches(r.param("vercode"), r.param("emailOrPhone"))) {
                return wrongCode();
            }
            account.email = r.param("emailOrPhone");
            return reply("1000", "The e-mail address is bound");
        });
        route("login_resetPwdByCode.shtml", r -> newPassword(r.param("loginName"), r.param("code"), r.param("newPassword")));
        route("login_changePwd.shtml", r -> newPassword(r.param("loginName"), r.param("vercode"), r.param("newPassword")));
        route("login_forgetPwd.shtml", r -> {
            String name = r.param("phone").isEmpty() ? r.param("loginName") : r.param("phone");
            Account account = BY_NAME.get(name);
            if (account == null) {
                return noAccount();
            }
            return codeMatches(r.param("code"), name, account.email, account.phone) ? reply("1000", "The code is right") : wrongCode();
        });
        StandInServer.route("login_verCode.shtml", r -> {
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            synchronized (BY_NAME) {
                PICTURE_CODES.put(r.param("mac"), code);
            }
            System.out.println("[stand-in] picture code for " + r.param("mac") + ": " + code);
            return new StandInServer.Reply(200, "image/png", picture(code));
        });
    }

    /** Makes an account (as a registration would) and returns its user id. */
    public static long addAccount(String loginName, String password) {
        synchronized (BY_NAME) {
            Account account = new Account(nextUserId++);
            account.loginName = loginName;
            account.password = password;
            if (loginName.matches("^\\d+-\\d+$")) {
                account.phone = loginName;
            }
            BY_NAME.put(loginName, account);
            return account.userId;
        }
    }

    /** Binds a device (its mac / device id) to an existing account name, as an upgrade would. */
    public static void bindDevice(String mac, String loginName) {
        synchronized (BY_NAME) {
            DEVICE_BOUND.put(mac, loginName);
        }
    }

    /** The account that logs in by name (account or "code-number"), or null. */
    public static Account account(String loginName) {
        synchronized (BY_NAME) {
            return BY_NAME.get(loginName);
        }
    }

    /** The login name of the account with that user id; "" for one that has none (a guest's, a third party's). */
    public static String loginName(String userId) {
        synchronized (BY_NAME) {
            for (Account account : BY_NAME.values()) {
                if (String.valueOf(account.userId).equals(userId)) {
                    return account.loginName;
                }
            }
            return "";
        }
    }

    private interface Handler {
        Json handle(StandInServer.Request request) throws Exception;
    }

    private static void route(String name, final Handler handler) {
        StandInServer.route(name, r -> {
            synchronized (BY_NAME) {
                return StandInServer.Reply.json(handler.handle(r).toString());
            }
        });
    }

    private static Json login(StandInServer.Request r) {
        Account account = BY_NAME.get(r.param("loginName"));
        if (account == null) {
            return noAccount();
        }
        if (!account.password.equals(r.param("password"))) {
            return reply("1002", "Wrong password");
        }
        return loggedIn("1000", "Login successful", account);
    }

    private static Json thirdPlatLogin(StandInServer.Request r) {
        if (r.param("thirdPlateId").isEmpty() || r.param("thirdPlate").isEmpty()) {
            return reply("1003", "No third-party id");
        }
        String key = r.param("thirdPlate") + ":" + r.param("thirdPlateId");
        Account account = BY_THIRD.get(key);
        if (account != null) {
            return loggedIn("1000", "Login successful", account);
        }
        account = new Account(nextUserId++);
        BY_THIRD.put(key, account);
        return loggedIn("1006", "New user created", account);
    }

    private static Json register(StandInServer.Request r) {
        String phone = r.param("phone");
        String name = phone.isEmpty() ? r.param("loginName") : phone;
        if (name.isEmpty() || r.param("password").isEmpty()) {
            return reply("1003", "Account and password are required");
        }
        if (BY_NAME.containsKey(name)) {
            return reply("1001", "This account already exists");
        }
        if (phone.isEmpty()) {
            String expected = PICTURE_CODES.get(r.param("mac"));
            if (expected == null || !expected.equals(r.param("verCode"))) {
                return reply("1022", r.param("verCode").isEmpty() ? "Please enter the picture code" : "Wrong picture code");
            }
            PICTURE_CODES.remove(r.param("mac"));
        } else if (!codeMatches(r.param("phoneCode"), phone)) {
            return wrongCode();
        }
        Account account = new Account(nextUserId++);
        account.loginName = name;
        account.password = r.param("password");
        account.phone = phone;
        BY_NAME.put(name, account);
        return loggedIn("1000", "Registered", account);
    }

    /** Binds the guest device to a new account (name or phone); the guest's user becomes it. */
    private static Json bindMac(StandInServer.Request r) {
        String phone = r.param("phone");
        String name = phone.isEmpty() ? r.param("userName") : phone;
        if (name.isEmpty() || r.param("password").isEmpty()) {
            return reply("1003", "Account and password are required");
        }
        if (BY_NAME.containsKey(name)) {
            return reply("1001", "This account already exists");
        }
        if (!phone.isEmpty() && !codeMatches(r.param("phoneCode"), phone)) {
            return wrongCode();
        }
        Account account = BY_THIRD.get("mac:" + r.param("macId"));
        if (account == null) {
            account = new Account(nextUserId++);
            BY_THIRD.put("mac:" + r.param("macId"), account);
        }
        BY_NAME.remove(account.loginName);
        account.loginName = name;
        account.password = r.param("password");
        account.phone = phone;
        BY_NAME.put(name, account);
        DEVICE_BOUND.put(r.param("macId"), name);
        return reply("1000", "The device is bound");
    }

    private static Json sendCode(String target) {
        if (target.isEmpty()) {
            return reply("1003", "No address or phone");
        }
        // No e-mail or SMS goes out here: the six-digit code (100000 to 999999) is only stored
        // under its target in SENT_CODES and printed to standard output, where a test or tester
        // reads it in place of the mail or message a real sending service would deliver.
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        SENT_CODES.put(target, code);
        System.out.println("[stand-in] code sent to " + target + ": " + code);
        return reply("1000", "The code has been sent");
    }

    private static Json newPassword(String loginName, String code, String newPassword) {
        Account account = BY_NAME.get(loginName);
        if (account == null) {
            return noAccount();
        }
        if (!codeMatches(code, loginName, account.email, account.phone)) {
            return wrongCode();
        }
        if (newPassword.isEmpty()) {
            return reply("1003", "The new password is empty");
        }
        account.password = newPassword;
        return reply("1000", "The password has been changed");
    }

    /** True when the code is the last one sent to one of the targets (it is then used up). */
    private static boolean codeMatches(String code, String... targets) {
        for (String target : targets) {
            if (!target.isEmpty() && !code.isEmpty() && code.equals(SENT_CODES.get(target))) {
                SENT_CODES.remove(target);
                return true;
            }
        }
        return false;
    }

    private static Json loggedIn(String code, String message, Account account) {
        long timestamp = System.currentTimeMillis();
        return reply(code, message).put("userid", account.userId).put("timestamp", timestamp)
                .put("sign", sign(account.userId + ":" + timestamp)).put("event", "");
    }

    private static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(("standin:" + text).getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Json noAccount() {
        return reply("1003", "This account does not exist");
    }

    private static Json wrongCode() {
        return reply("1004", "Wrong or expired code");
    }

    private static Json reply(String code, String message) {
        return new Json().put("code", code).put("message", message);
    }

    /** A JSON object whose put returns itself. */
    private static class Json {
        private final JsonObject object = new JsonObject();

        Json put(String key, String value) {
            object.addProperty(key, value);
            return this;
        }

        Json put(String key, long value) {
            object.addProperty(key, value);
            return this;
        }

        @Override
        public String toString() {
            return object.toString();
        }
    }

    /** A PNG of the code's digits in 3x5 blocks (dark on light). */
    private static byte[] picture(String code) throws Exception {
        String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
                "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
        int scale = 4;
        BufferedImage image = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xF0F0F0);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String glyph = font[code.charAt(i) - '0'];
            for (int bit = 0; bit < 15; bit++) {
                if (glyph.charAt(bit) == '1') {
                    for (int dx = 0; dx < scale; dx++) {
                        for (int dy = 0; dy < scale; dy++) {
                            image.setRGB((1 + i * 4 + bit % 3) * scale + dx, (1 + bit / 3) * scale + dy, 0x202020);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
