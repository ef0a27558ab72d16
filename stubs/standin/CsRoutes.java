package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.PersonRoutes.fail;
import static standin.PersonRoutes.map;
import static standin.PersonRoutes.ok;

/**
 * Stand-in for the publisher's help-desk service: each player's roles per server (learnt from the
 * role the game reports), questions and their threads, kept in memory. A new question gets a
 * staff reply at once, unread until the player opens the thread. Pictures are uploaded and served back by PersonRoutes' image upload.
 */
public class CsRoutes {
    private static final List<String> TYPES = Arrays.asList("101", "102", "103", "104", "107", "108");
    private static final Map<String, Map<String, String>> ROLES = new HashMap<String, Map<String, String>>();
    /** Every question asked, oldest first (the tests read it). */
    public static final List<Map<String, Object>> QUESTIONS = new ArrayList<Map<String, Object>>();

    static void register() {
        synchronized (QUESTIONS) {
            ROLES.clear();
            QUESTIONS.clear();
        }
        StandInServer.route("cs_getRoles.shtml", CsRoutes::roles);
        StandInServer.route("cs_submitQuestion.shtml", CsRoutes::submit);
        StandInServer.route("cs_getQuestions.shtml", CsRoutes::questions);
        StandInServer.route("cs_getQuestionDetail.shtml", r -> {
            Map<String, Object> q = question(r);
            if (q == null) {
                return fail("No such question");
            }
            synchronized (QUESTIONS) {
                q.put("replyRead", true);
                return ok(map("code", "1000", "result", q.get("thread")));
            }
        });
        StandInServer.route("cs_replyQuestion.shtml", r -> {
            Map<String, Object> q = question(r);
            if (q == null || (Integer) q.get("replyStatus") == 9) {
                return fail("No such open question");
            }
            if (r.param("content").trim().isEmpty()) {
                return fail("Write your question");
            }
            synchronized (QUESTIONS) {
                thread(q).add(entry(r.param("content"), r.param("img"), "player"));
            }
            return ok(map("code", "1000"));
        });
    }

    private static StandInServer.Reply roles(StandInServer.Request r) {
        String key = r.param("gameCode") + "/" + r.param("uid") + "/" + r.param("serverCode");
        List<Object> list = new ArrayList<Object>();
        synchronized (QUESTIONS) {
            Map<String, String> roles = ROLES.get(key);
            if (roles == null) {
                roles = new LinkedHashMap<String, String>();
                ROLES.put(key, roles);
            }
            if (!r.param("roleId").isEmpty()) {
                roles.put(r.param("roleId"), r.param("roleName"));
            }
            for (Map.Entry<String, String> role : roles.entrySet()) {
                list.add(map("roleid", role.getKey(), "name", role.getValue()));
            }
        }
        return ok(map("code", "1000", "serverName", "Server " + r.param("serverCode"), "list", list));
    }

    private static StandInServer.Reply submit(StandInServer.Request r) {
        String content = r.param("content");
        if (r.param("uid").isEmpty()) {
            return fail("Log in first");
        }
        if (!TYPES.contains(r.param("questionType"))) {
            return fail("Choose the question type");
        }
        if (content.trim().isEmpty() || content.length() > 500 || r.param("title").length() > 14) {
            return fail("Write your question");
        }
        Map<String, Object> q = new HashMap<String, Object>();
        q.put("gameCode", r.param("gameCode"));
        q.put("uid", r.param("uid"));
        q.put("serverCode", r.param("serverCode"));
        q.put("roleId", r.param("roleId"));
        q.put("questionType", r.param("questionType"));
        q.put("title", r.param("title"));
        q.put("content", content);
        q.put("img", r.param("img"));
        q.put("createTime", now());
        List<Map<String, Object>> thread = new ArrayList<Map<String, Object>>();
        thread.add(entry("We have received your question \"" + r.param("title") + "\" and will look into it.", "", "gm"));
        q.put("thread", thread);
        q.put("replyStatus", 1);
        q.put("replyRead", false);
        synchronized (QUESTIONS) {
            q.put("id", QUESTIONS.size() + 1);
            QUESTIONS.add(q);
        }
        return ok(map("code", "1000", "questionId", q.get("id")));
    }

    private static StandInServer.Reply questions(StandInServer.Request r) {
        List<Object> result = new ArrayList<Object>();
        synchronized (QUESTIONS) {
            for (int i = QUESTIONS.size() - 1; i >= 0; i--) {
                Map<String, Object> q = QUESTIONS.get(i);
                if (mine(q, r)) {
                    result.add(map("id", q.get("id"), "title", q.get("title"), "content", q.get("content"),
                            "createTime", q.get("createTime"), "img", q.get("img"), "replyStatus", q.get("replyStatus")));
                }
            }
        }
        return ok(map("code", "1000", "result", result));
    }

    /** How many of the player's questions have a staff reply whose thread the player has not opened. */
    static int unreadReplies(String gameCode, String uid) {
        int unread = 0;
        synchronized (QUESTIONS) {
            for (Map<String, Object> q : QUESTIONS) {
                if (q.get("uid").equals(uid) && q.get("gameCode").equals(gameCode) && !(Boolean) q.get("replyRead")) {
                    unread++;
                }
            }
        }
        return unread;
    }

    private static Map<String, Object> question(StandInServer.Request r) {
        synchronized (QUESTIONS) {
            for (Map<String, Object> q : QUESTIONS) {
                if (String.valueOf(q.get("id")).equals(r.param("questionId")) && mine(q, r)) {
                    return q;
                }
            }
        }
        return null;
    }

    private static boolean mine(Map<String, Object> q, StandInServer.Request r) {
        return !r.param("uid").isEmpty() && q.get("uid").equals(r.param("uid")) && q.get("gameCode").equals(r.param("gameCode"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> thread(Map<String, Object> q) {
        return (List<Map<String, Object>>) q.get("thread");
    }

    private static Map<String, Object> entry(String content, String img, String role) {
        return map("content", content, "img", img, "replyRole", role, "replyTime", now());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
