package standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Stand-in for the publisher's switch service (EfunSwitchHelper): POST
 * switch_initByTypeNames.shtml with typeNames (comma-separated), gameCode and language answers
 * {"code":"e1000","data":{"<type>":"<JSON text>"}} with one entry per requested type that is known
 * and switched on, or code "e1001" when none is. Type "notice" names the notice page, which it also
 * serves (notice.html, showing what the page was opened with).
 */
public class SwitchRoutes {
    /** Type name -> its JSON text, computed from the request. Other parts add theirs (login: "login"). */
    public static final Map<String, Function<StandInServer.Request, String>> TYPES =
            new ConcurrentHashMap<String, Function<StandInServer.Request, String>>();

    private static final Set<String> OFF = ConcurrentHashMap.newKeySet();

    /** Switches one type on or off (all are on after each start). */
    public static void setOn(String type, boolean on) {
        if (on) {
            OFF.remove(type);
        } else {
            OFF.add(type);
        }
    }

    static void register() {
        OFF.clear();
        TYPES.put("notice", r -> {
            JsonObject notice = new JsonObject();
            notice.addProperty("gameUrl", StandInServer.BASE + "notice.html");
            for (String page : new String[]{"payUrl", "snsUrl", "consultUrl", "serviceUrl"}) {
                notice.addProperty(page, "");
            }
            return notice.toString();
        });
        StandInServer.route("switch_initByTypeNames.shtml", SwitchRoutes::switches);
        StandInServer.route("notice.html", r -> StandInServer.Reply.html("<html><body><h3>Notice</h3><p>Welcome to "
                + StandInServer.escape(r.param("gameCode")) + " (" + StandInServer.escape(r.param("language")) + "), "
                + (r.param("userid").isEmpty() ? "new player" : "player " + StandInServer.escape(r.param("userid")))
                + ".</p></body></html>"));
    }

    private static StandInServer.Reply switches(StandInServer.Request request) {
        JsonObject data = new JsonObject();
        for (String type : request.param("typeNames").split(",")) {
            type = type.trim();
            if (TYPES.containsKey(type) && !OFF.contains(type)) {
                data.addProperty(type, TYPES.get(type).apply(request));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", data.size() > 0 ? "e1000" : "e1001");
        reply.addProperty("message", data.size() > 0 ? "ok" : "switched off");
        reply.add("data", data);
        return StandInServer.Reply.json(reply.toString());
    }
}
