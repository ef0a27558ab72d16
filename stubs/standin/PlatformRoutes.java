package standin;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the publisher's platform service (floating button): the module switches
 * (switchConfig.json under the CDN path), the float switch and its menu items, the red dots of
 * each uid, the menu icons (PNGs) and small store and task pages. Data in memory, replies computed
 * from the request.
 */
public class PlatformRoutes {

    private static final String[][] ITEMS = {{"person", "Me"}, {"community", "Community"}, {"cs", "Help"},
            {"platformStore", "Store"}, {"fhide", "Hide"}};
    private static final String[][] PERSON_MODULES = {{"1-1", "Tasks"}, {"1-2", "Account safety"},
            {"1-3", "Messages"}, {"1-4", "Records"}};
    private static final Map<String, Map<String, Object>> RED_DOTS = new HashMap<String, Map<String, Object>>();
    private static final Gson GSON = new Gson();

    static void register() {
        synchronized (RED_DOTS) {
            RED_DOTS.clear();
        }
        StandInServer.route("switchConfig.json", PlatformRoutes::switchConfig);
        StandInServer.route("game_openFloatButton.shtml", PlatformRoutes::floatSwitch);
        StandInServer.route("showRedPoints", r -> {
            if (r.param("uid").isEmpty()) {
                return json("code", "e1001");
            }
            Map<String, Object> reply = map("code", "e1000");
            synchronized (RED_DOTS) {
                Map<String, Object> dots = redDots(r.param("uid"));
                dots.put("cs", CsRoutes.unreadReplies(r.param("gameCode"), r.param("uid")));
                ((Map<String, Object>) dots.get("safety")).putAll(PersonRoutes.safety(r.param("uid")));
                reply.put("data", dots);
                return StandInServer.Reply.json(GSON.toJson(reply));
            }
        });
        StandInServer.route("dismissRedPoint", PlatformRoutes::dismissRedPoint);
        for (String[] item : ITEMS) {
            StandInServer.route(item[0] + ".png", r -> icon(r.path));
        }
        for (String[] module : PERSON_MODULES) {
            StandInServer.route(module[0] + ".png", r -> icon(r.path));
        }
        StandInServer.route("platform_store.html", r -> page("Store", r));
        StandInServer.route("platform_task.html", r -> page("Tasks", r));
    }

    /** GET {cdn}pfconfig/{gameCode}/{language}/switchConfig.json: every module open. */
    private static StandInServer.Reply switchConfig(StandInServer.Request r) {
        String[] parts = r.path.split("/");
        String gameCode = parts[parts.length - 3];
        String language = parts[parts.length - 2];
        List<Object> subList = new ArrayList<Object>();
        for (String[] module : PERSON_MODULES) {
            Map<String, Object> sub = module(module[0], module[1], "icon/person/" + module[0] + ".png");
            if ("1-1".equals(module[0])) {
                sub.put("url", StandInServer.BASE + "platform_task.html?gameCode=" + enc(gameCode) + "&language=" + enc(language));
            }
            subList.add(sub);
        }
        Map<String, Object> person = module("1", "Me", "icon/platformButtonIcon/android/v3/efun/person.png");
        person.put("subList", subList);
        List<Object> modules = new ArrayList<Object>();
        modules.add(person);
        modules.add(module("2", "Community", "icon/platformButtonIcon/android/v3/efun/community.png"));
        modules.add(module("3", "Help", "icon/platformButtonIcon/android/v3/efun/cs.png"));
        return StandInServer.Reply.json(GSON.toJson(map("epdresquet", modules)));
    }

    /** POST game_openFloatButton.shtml: on for a signed-in user, with the menu items. */
    private static StandInServer.Reply floatSwitch(StandInServer.Request r) {
        if (r.param("userId").isEmpty() || r.param("sign").isEmpty() || r.param("gameCode").isEmpty()) {
            Map<String, Object> reply = map("code", "1001");
            reply.put("isOpen", "0");
            return StandInServer.Reply.json(GSON.toJson(reply));
        }
        List<Object> buttons = new ArrayList<Object>();
        for (String[] item : ITEMS) {
            Map<String, Object> button = map("itemType", item[0]);
            button.put("itemName", item[1]);
            if ("platformStore".equals(item[0])) {
                button.put("url", StandInServer.BASE + "platform_store.html?gameCode=" + enc(r.param("gameCode"))
                        + "&userId=" + enc(r.param("userId")) + "&roleLevel=" + enc(r.param("roleLevel")));
            }
            buttons.add(button);
        }
        Map<String, Object> reply = map("code", "1000");
        reply.put("isOpen", "1");
        reply.put("buttons", buttons);
        return StandInServer.Reply.json(GSON.toJson(reply));
    }

    /** POST v3/redPoint/dismissRedPoint: type pointTask, news (by id) or store. */
    private static StandInServer.Reply dismissRedPoint(StandInServer.Request r) {
        if (r.param("uid").isEmpty()) {
            return json("code", "e1001");
        }
        synchronized (RED_DOTS) {
            Map<String, Object> dots = redDots(r.param("uid"));
            switch (r.param("type")) {
                case "pointTask":
                    dots.put("pointTask", false);
                    break;
                case "store":
                    dots.put("store", false);
                    break;
                case "news":
                    List<?> news = (List<?>) dots.get("news");
                    for (int i = news.size() - 1; i >= 0; i--) {
                        if (String.valueOf(((Map<?, ?>) news.get(i)).get("id")).equals(r.param("id"))) {
                            news.remove(i);
                        }
                    }
                    break;
                default:
                    return json("code", "e1001");
            }
        }
        return json("code", "e1000");
    }

    /**
     * A uid's red dots: person (task), community (notice) and store, each until dismissed; the
     * help desk's unread replies (CsRoutes) and the account-safety flags (PersonRoutes) are read
     * at each request.
     */
    private static Map<String, Object> redDots(String uid) {
        Map<String, Object> dots = RED_DOTS.get(uid);
        if (dots == null) {
            dots = new LinkedHashMap<String, Object>();
            dots.put("video", new ArrayList<Object>());
            List<Object> news = new ArrayList<Object>();
            Map<String, Object> notice = map("pftype", 0);
            notice.put("id", 11);
            news.add(notice);
            dots.put("news", news);
            dots.put("mall", false);
            dots.put("pointTask", true);
            dots.put("message", 0);
            dots.put("commentAndLike", 0);
            Map<String, Object> safety = map("bindPhone", true);
            safety.put("bindEfunAccount", true);
            dots.put("safety", safety);
            dots.put("store", true);
            RED_DOTS.put(uid, dots);
        }
        return dots;
    }

    private static Map<String, Object> module(String id, String name, String icon) {
        Map<String, Object> module = map("id", id);
        module.put("name", name);
        module.put("isOpen", true);
        module.put("icon", StandInServer.BASE + icon);
        module.put("url", "");
        return module;
    }

    private static StandInServer.Reply page(String title, StandInServer.Request r) {
        StringBuilder rows = new StringBuilder();
        for (Map.Entry<String, String> e : new java.util.TreeMap<String, String>(r.params).entrySet()) {
            rows.append("<p>").append(StandInServer.escape(e.getKey())).append(": ").append(StandInServer.escape(e.getValue())).append("</p>");
        }
        return StandInServer.Reply.html("<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + rows + "</body></html>");
    }

    /** A 48x48 PNG of one colour, chosen from the icon's path. */
    private static StandInServer.Reply icon(String path) throws IOException {
        int rgb = path.hashCode() & 0xFFFFFF;
        int size = 48;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(data, "IHDR", header.toByteArray());
        chunk(data, "IDAT", compressed.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return new StandInServer.Reply(200, "image/png", out.toByteArray());
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt(body.length);
        out.write(name);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    private static StandInServer.Reply json(String key, Object value) {
        return StandInServer.Reply.json(GSON.toJson(map(key, value)));
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
