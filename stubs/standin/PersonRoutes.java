package standin;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the publisher's member-centre service: one member per uid (card, icon, e-mail,
 * profile, gift) and the e-mail codes sent, kept in memory; the card's account name is the login
 * name of that uid's account at LoginRoutes. The image upload keeps the pictures and serves them
 * back. Paths as the code sends them.
 */
public class PersonRoutes {
    /** The mailbox: the last code sent to each address (what the user reads in the mail). */
    public static final Map<String, String> SENT_CODES = new HashMap<String, String>();

    private static final Map<String, Map<String, Object>> MEMBERS = new HashMap<String, Map<String, Object>>();
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final List<String> AREAS = Arrays.asList("TH:66:Thailand", "VN:84:Vietnam", "ID:62:Indonesia",
            "MY:60:Malaysia", "PH:63:Philippines", "SG:65:Singapore");
    private static final List<String> JOBS = Arrays.asList("1:Student", "2:Office worker", "3:Engineer", "4:Other");
    private static final List<String> GAME_TYPES = Arrays.asList("1:RPG", "2:Strategy", "3:Action", "4:Casual", "5:Sports");
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register() {
        synchronized (MEMBERS) {
            MEMBERS.clear();
            SENT_CODES.clear();
        }
        StandInServer.route("member_getMemberInfo.shtml", r -> ok(card(member(r.param("uid")), r)));
        StandInServer.route("image_uploadByChar.shtml", PersonRoutes::upload);
        StandInServer.route("member_updateIcon.shtml", r -> {
            if (r.param("icon").isEmpty()) {
                return fail("no icon");
            }
            member(r.param("uid")).put("icon", r.param("icon"));
            return ok(reply("1000", ""));
        });
        StandInServer.route("member_getAreaList.shtml", r -> ok(areas()));
        StandInServer.route("member_getPullDownData.shtml", r -> {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("profession", pairs(JOBS));
            data.put("gameType", pairs(GAME_TYPES));
            return ok(map("data", data));
        });
        StandInServer.route("member_getMemberDetail.shtml", r -> {
            Map<String, Object> m = member(r.param("uid"));
            Map<String, Object> result = new HashMap<String, Object>();
            for (String key : new String[]{"username", "sex", "birthdayStr", "area", "profession", "favoriteGames", "address"}) {
                result.put(key, m.get(key));
            }
            result.put("isFinished", finished(m));
            Map<String, Object> reply = reply("1000", "");
            reply.put("result", result);
            return ok(reply);
        });
        StandInServer.route("member_updateMemberDetail.shtml", PersonRoutes::updateDetail);
        StandInServer.route("member_getPerfectInfoGift.shtml", r -> {
            Map<String, Object> gift = new HashMap<String, Object>();
            gift.put("id", "perfectInfo");
            gift.put("userHasGot", member(r.param("uid")).get("giftTaken"));
            gift.put("awardDesc", "100 gold for a complete profile");
            Map<String, Object> reply = reply("1000", "");
            reply.put("data", Arrays.asList(gift));
            return ok(reply);
        });
        StandInServer.route("member_receivePerfectInfoGift.shtml", r -> {
            Map<String, Object> m = member(r.param("uid"));
            if (!"perfectInfo".equals(r.param("id")) || !finished(m) || Boolean.TRUE.equals(m.get("giftTaken"))) {
                return fail("The gift cannot be claimed");
            }
            m.put("giftTaken", true);
            m.put("goldValue", (Integer) m.get("goldValue") + 100);
            return ok(reply("1000", "Gift claimed"));
        });
        StandInServer.route("member_sendEmailCode.shtml", PersonRoutes::sendCode);
        StandInServer.route("member_checkOldEmailCode.shtml", r -> {
            Map<String, Object> m = member(r.param("uid"));
            if (!Boolean.TRUE.equals(m.get("bindEmail")) || !r.param("email").equals(m.get("email"))
                    || !codeMatches(r.param("email"), r.param("vcode"))) {
                return fail("Wrong code");
            }
            m.put("oldEmailChecked", true);
            return ok(reply("1000", ""));
        });
        StandInServer.route("member_bindEmail.shtml", PersonRoutes::bindEmail);
    }

    private static Map<String, Object> member(String uid) {
        synchronized (MEMBERS) {
            Map<String, Object> m = MEMBERS.get(uid);
            if (m == null) {
                m = new HashMap<String, Object>();
                m.put("uid", uid);
                m.put("username", "Player" + uid);
                m.put("icon", "");
                m.put("goldValue", 100);
                m.put("memberLevel", 3);
                m.put("currentExp", 40);
                m.put("levelupExp", 140);
                m.put("email", "");
                m.put("bindEmail", false);
                m.put("sex", "1");
                m.put("birthdayStr", "");
                m.put("area", "");
                m.put("profession", "");
                m.put("favoriteGames", "");
                m.put("address", "");
                m.put("giftTaken", false);
                MEMBERS.put(uid, m);
            }
            return m;
        }
    }

    private static Map<String, Object> card(Map<String, Object> m, StandInServer.Request r) {
        Map<String, Object> card = new HashMap<String, Object>();
        for (String key : new String[]{"uid", "username", "icon", "goldValue", "memberLevel",
                "currentExp", "levelupExp", "email", "bindEmail"}) {
            card.put(key, m.get(key));
        }
        card.put("accountName", LoginRoutes.loginName(String.valueOf(m.get("uid"))));
        card.put("sign", r.param("sign"));
        card.put("timestamp", r.param("timestamp"));
        card.put("language", r.param("language"));
        return card;
    }

    private static StandInServer.Reply upload(StandInServer.Request r) {
        String hex = r.param("imgStr");
        String name = r.param("imgName");
        if (hex.isEmpty() || hex.length() % 2 != 0 || !name.matches("\\w+") || !hex.matches("[0-9a-fA-F]+")) {
            return fail("bad image");
        }
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        String file = name + "." + (r.param("suffix").isEmpty() ? "jpg" : r.param("suffix"));
        StandInServer.route(file, q -> new StandInServer.Reply(200, "image/jpeg", bytes));
        Map<String, Object> reply = reply("1000", "");
        reply.put("imgUrl", StandInServer.BASE + "img/" + file);
        return ok(reply);
    }

    private static StandInServer.Reply updateDetail(StandInServer.Request r) {
        Map<String, Object> m = member(r.param("uid"));
        String[] games = r.param("favoriteGames").isEmpty() ? new String[0] : r.param("favoriteGames").split(",");
        if (!r.param("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return fail("Choose a birthday");
        }
        if (!keys(AREAS).contains(r.param("area"))) {
            return fail("Choose an area");
        }
        if (!keys(JOBS).contains(r.param("profession"))) {
            return fail("Choose a job");
        }
        if (games.length < 1 || games.length > 3 || !keys(GAME_TYPES).containsAll(Arrays.asList(games))) {
            return fail("Choose one to three game types");
        }
        if (!Arrays.asList("1", "0", "other").contains(r.param("sex"))) {
            return fail("Choose a sex");
        }
        m.put("username", r.param("username"));
        m.put("sex", r.param("sex"));
        m.put("birthdayStr", r.param("birthday"));
        m.put("area", r.param("area"));
        m.put("profession", r.param("profession"));
        m.put("favoriteGames", r.param("favoriteGames"));
        m.put("address", r.param("address"));
        return ok(reply("1000", "Saved"));
    }

    private static StandInServer.Reply sendCode(StandInServer.Request r) {
        Map<String, Object> m = member(r.param("uid"));
        String email = r.param("email");
        if (!EMAIL.matcher(email).matches()) {
            return fail("Not an e-mail address");
        }
        if ("1".equals(r.param("bindType")) && !email.equals(m.get("email"))) {
            return fail("This is not the bound e-mail");
        }
        // No mail is sent: the zero-padded six-digit code (000000 to 999999) is only put in
        // SENT_CODES under the address. Unlike LoginRoutes.sendCode, it is also not printed, so
        // the code can be read only from that map.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (MEMBERS) {
            SENT_CODES.put(email, code);
        }
        return ok(reply("1000", ""));
    }

    private static StandInServer.Reply bindEmail(StandInServer.Request r) {
        Map<String, Object> m = member(r.param("uid"));
        String email = r.param("email");
        if (!EMAIL.matcher(email).matches()) {
            return fail("Not an e-mail address");
        }
        if (Boolean.TRUE.equals(m.get("bindEmail"))
                && (!r.param("oldEmail").equals(m.get("email")) || !Boolean.TRUE.equals(m.get("oldEmailChecked")))) {
            return fail("Check the bound e-mail first");
        }
        if (!codeMatches(email, r.param("vcode"))) {
            return fail("Wrong code");
        }
        synchronized (MEMBERS) {
            SENT_CODES.remove(email);
        }
        m.put("email", email);
        m.put("bindEmail", true);
        m.put("oldEmailChecked", false);
        return ok(reply("1000", ""));
    }

    private static boolean codeMatches(String email, String code) {
        synchronized (MEMBERS) {
            return !code.isEmpty() && code.equals(SENT_CODES.get(email));
        }
    }

    /** A member's account-safety flags for the red dots: an e-mail bound, the profile filled. */
    static Map<String, Object> safety(String uid) {
        Map<String, Object> m = member(uid);
        return map("bindEmail", m.get("bindEmail"), "finishMsg", finished(m));
    }

    private static boolean finished(Map<String, Object> m) {
        for (String key : new String[]{"birthdayStr", "area", "profession", "favoriteGames"}) {
            if (String.valueOf(m.get(key)).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, Object> areas() {
        List<Object> all = new ArrayList<Object>();
        for (String area : AREAS) {
            String[] parts = area.split(":");
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("areaKey", parts[0]);
            row.put("areaCode", parts[1]);
            row.put("areaName", parts[2]);
            all.add(row);
        }
        Map<String, Object> reply = new HashMap<String, Object>();
        reply.put("hot", all.subList(0, 2));
        reply.put("all", all);
        return reply;
    }

    private static List<Object> pairs(List<String> entries) {
        List<Object> list = new ArrayList<Object>();
        for (String entry : entries) {
            String[] parts = entry.split(":");
            list.add(map("key", parts[0], "value", parts[1]));
        }
        return list;
    }

    private static List<String> keys(List<String> entries) {
        List<String> keys = new ArrayList<String>();
        for (String entry : entries) {
            keys.add(entry.split(":")[0]);
        }
        return keys;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> reply(String code, String message) {
        return map("code", code, "message", message);
    }

    static StandInServer.Reply fail(String message) {
        return ok(reply("1001", message));
    }

    static StandInServer.Reply ok(Map<String, Object> json) {
        return StandInServer.Reply.json(new Gson().toJson(json));
    }
}
