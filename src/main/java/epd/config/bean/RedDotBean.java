/*
 * The list fields start empty, and their getters replace a null with a new list stored back in the
 * field, so later calls return that same list. The booleans are false and the counts 0 when
 * absent. safety has no fallback and may be null.
 */
package epd.config.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The red-dot counts of v3/redPoint/showRedPoints (its "data" object), parsed with Gson.
 */
public class RedDotBean {
    /**
     * Initialized here, and the getter puts back an empty list if parsing leaves null.
     */
    private List<VideoBean> video = new ArrayList<>();
    private List<NewsBean> news = new ArrayList<>();
    private boolean mall;
    private boolean pointTask;
    private boolean store;
    /**
     * Plain counts; each is 0 when the JSON leaves it out.
     */
    private int message;
    private int commentAndLike;
    private int cs;
    /**
     * Null when absent; callers must check before reading its flags.
     */
    private SafetyBean safety;

    public List<VideoBean> getVideo() {
        // Stores the new list, unlike ConfigInfo, so items added by callers stay.
        if (video == null) {
            video = new ArrayList<>();
        }
        return video;
    }

    public List<NewsBean> getNews() {
        if (news == null) {
            news = new ArrayList<>();
        }
        return news;
    }

    public boolean isMall() {
        return mall;
    }

    public boolean isPointTask() {
        return pointTask;
    }

    public boolean isStore() {
        return store;
    }

    public int getMessage() {
        return message;
    }

    public int getCommentAndLike() {
        return commentAndLike;
    }

    public int getCs() {
        return cs;
    }

    public SafetyBean getSafety() {
        return safety;
    }

    /**
     * One video entry: a type string and an id, null and 0 when absent.
     */
    public static class VideoBean {
        private String type;
        private int id;

        public String getType() {
            return type;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * One news entry: its pftype and id, both 0 when absent.
     */
    public static class NewsBean {
        private int pftype;
        private int id;

        public int getPftype() {
            return pftype;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * The account's safety state; each flag is false when absent.
     */
    public static class SafetyBean {
        private boolean bindPhone;
        private boolean finishMsg;
        private boolean bindEmail;
        private boolean bindEfunAccount;

        public boolean isBindPhone() {
            return bindPhone;
        }

        public boolean isFinishMsg() {
            return finishMsg;
        }

        public boolean isBindEmail() {
            return bindEmail;
        }

        public boolean isBindEfunAccount() {
            return bindEfunAccount;
        }
    }
}
