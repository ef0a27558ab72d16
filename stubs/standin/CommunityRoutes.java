package standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the publisher's community service: gameinfo_getNewsPage.shtml serves, per
 * newsType (0 notice, 1 news, 2 guide, 4 event), the page asked for from the articles held here,
 * with totalPage and pageIndex; gameinfo_newsDetail.shtml serves one article's page (the
 * iphoneUrl of each row).
 */
public class CommunityRoutes {
    /** Articles per newsType, newest first; filled afresh by register(). */
    public static final Map<String, List<Map<String, Object>>> ARTICLES = new LinkedHashMap<String, List<Map<String, Object>>>();

    static void register() {
        ARTICLES.clear();
        // type, how many: events span three pages of 10, notices two, guides one, news none
        add("4", 23, "Event");
        add("2", 5, "Guide");
        add("0", 12, "Notice");
        add("1", 0, "News");
        StandInServer.route("gameinfo_getNewsPage.shtml", CommunityRoutes::page);
        StandInServer.route("gameinfo_newsDetail.shtml", CommunityRoutes::detail);
    }

    private static void add(String type, int count, String name) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        long day = 24L * 3600 * 1000;
        for (int i = 1; i <= count; i++) {
            int id = Integer.parseInt(type) * 100 + 10 + i; // notices 11.., guides 211.., events 411..
            Map<String, Object> a = new LinkedHashMap<String, Object>();
            a.put("id", id);
            a.put("title", name + " " + i);
            a.put("crtime", 1765000000000L - i * day);
            a.put("smallpic", "");
            a.put("hot", i % 4);
            a.put("iphoneUrl", StandInServer.BASE + "gameinfo_newsDetail.shtml?id=" + id);
            list.add(a);
        }
        ARTICLES.put(type, list);
    }

    private static StandInServer.Reply page(StandInServer.Request r) {
        List<Map<String, Object>> list = ARTICLES.get(r.param("newsType"));
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
        }
        int page = Math.max(1, Integer.parseInt(r.param("currentPage")));
        int size = Math.max(1, Integer.parseInt(r.param("pageSize")));
        int from = Math.min(list.size(), (page - 1) * size);
        Map<String, Object> reply = new HashMap<String, Object>();
        reply.put("totalPage", (list.size() + size - 1) / size);
        reply.put("pageIndex", page);
        reply.put("result", list.subList(from, Math.min(list.size(), from + size)));
        return StandInServer.Reply.json(new Gson().toJson(reply));
    }

    private static StandInServer.Reply detail(StandInServer.Request r) {
        for (List<Map<String, Object>> list : ARTICLES.values()) {
            for (Map<String, Object> a : list) {
                if (String.valueOf(a.get("id")).equals(r.param("id"))) {
                    return StandInServer.Reply.html("<html><body><h1>" + a.get("title") + "</h1><p>Article "
                            + a.get("id") + "</p></body></html>");
                }
            }
        }
        return new StandInServer.Reply(404, "text/plain", "no such article".getBytes());
    }
}
