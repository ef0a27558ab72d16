/*
 * Builds a tree of red-dot counters from a RedDotBean and answers count queries against it. init
 * creates a nested map under the key "root" whose branches are maps and whose leaves are TreeNode
 * counters, and it also puts every leaf into a flat map by key, so the same node object can be
 * reached both ways. getValue searches the tree by key and sums a whole branch when the key names
 * a map; updateValue lowers a leaf through the flat map and posts a RedDotEvent on EventBus. Both
 * maps stay null until init gets a non-null bean, and clearData empties them without nulling them.
 */
package epd.config.bean;

import epd.config.PlatformContext;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PlatformRedDotInfo {

    /**
     * Lazily created by getInstance and shared by every caller.
     */
    private static PlatformRedDotInfo sPlatformRedDotInfo;

    /**
     * Holds one entry, "root", once init has run; its values are either nested maps or TreeNode
     * leaves, so readers must check the type before casting.
     */
    private Map<String, Object> mRedDotInfo;
    /**
     * Points at the same TreeNode objects that sit in the tree, so lowering a node here also
     * lowers every branch sum that getValue computes from the tree.
     */
    private Map<String, TreeNode> mSourceData;

    /**
     * The second null check runs inside the lock, so a thread that waited there finds the instance
     * the first thread made instead of building another.
     */
    public static PlatformRedDotInfo getInstance() {
        if (sPlatformRedDotInfo == null) {
            synchronized (PlatformRedDotInfo.class) {
                if (sPlatformRedDotInfo == null) {
                    sPlatformRedDotInfo = new PlatformRedDotInfo();
                }
            }
        }

        return sPlatformRedDotInfo;
    }

    /**
     * A null bean returns at once and keeps whatever the last successful init built; any other
     * bean replaces both maps with new ones, dropping earlier counts.
     */
    public void init(RedDotBean bean) {
        if (bean == null) {
            return;
        }
        mRedDotInfo = new HashMap<>();
        mSourceData = new HashMap<>();

        // map2 collects the "2" branch (video, news, mall) and map1 the "1" branch (point task,
        // messages, safety).
        Map<String, Object> map2 = new HashMap<>();
        Map<String, Object> map1 = new HashMap<>();

        // Each video entry adds 1 to the node for its type; entries of types a, a, b give a = 2
        // and b = 1.
        if (bean.getVideo() != null && bean.getVideo().size() > 0) {
            Map<String, TreeNode> video = new HashMap<>();
            for (RedDotBean.VideoBean videoBean : bean.getVideo()) {
                if (video.get(videoBean.getType()) == null) {
                    TreeNode node = new TreeNode(1);
                    video.put(videoBean.getType(), node);

                    mSourceData.put(videoBean.getType(), node);
                } else {
                    TreeNode node = video.get(videoBean.getType());
                    node.setValue(node.getValue() + 1);
                }
            }
            map2.put("2-1", video);
        }

        if (bean.getNews() != null && bean.getNews().size() > 0) {
            Map<String, TreeNode> news = new HashMap<>();
            for (RedDotBean.NewsBean newsBean : bean.getNews()) {
                // Only pftype 0, 1, 2 and 4 are counted, each under its own fixed key; any other
                // value, 3 included, is skipped.
                switch (newsBean.getPftype()) {
                    case 0:
                        if (news.containsKey("__kNewsNoticeIdStr__")) {
                            TreeNode node = news.get("__kNewsNoticeIdStr__");
                            node.setValue(node.getValue() + 1);
                        } else {
                            TreeNode node = new TreeNode(1);
                            news.put("__kNewsNoticeIdStr__", node);

                            mSourceData.put("__kNewsNoticeIdStr__", node);
                        }
                        break;
                    case 1:
                        if (news.containsKey("__kNewsNewsIdStr__")) {
                            TreeNode node = news.get("__kNewsNewsIdStr__");
                            node.setValue(node.getValue() + 1);
                        } else {
                            TreeNode node = new TreeNode(1);
                            news.put("__kNewsNewsIdStr__", node);

                            mSourceData.put("__kNewsNewsIdStr__", node);
                        }
                        break;
                    case 2:
                        if (news.containsKey("__kNewsGuideIdStr__")) {
                            TreeNode node = news.get("__kNewsGuideIdStr__");
                            node.setValue(node.getValue() + 1);
                        } else {
                            TreeNode node = new TreeNode(1);
                            news.put("__kNewsGuideIdStr__", node);

                            mSourceData.put("__kNewsGuideIdStr__", node);
                        }
                        break;
                    case 4:
                        if (news.containsKey("__kNewsEventIdStr__")) {
                            TreeNode node = news.get("__kNewsEventIdStr__");
                            node.setValue(node.getValue() + 1);
                        } else {
                            TreeNode node = new TreeNode(1);
                            news.put("__kNewsEventIdStr__", node);

                            mSourceData.put("__kNewsEventIdStr__", node);
                        }
                        break;
                }
            }
            map2.put("2-2", news);
        }

        // Mall and point task are flags: the node exists with value 1 only when the flag is true,
        // so a false flag leaves the key absent and getValue returns 0 for it.
        if (bean.isMall()) {
            TreeNode node = new TreeNode(1);
            map2.put("2-4", node);

            mSourceData.put("2-4", node);
        }

        if (bean.isPointTask()) {
            TreeNode node = new TreeNode(1);
            map1.put("1-1", node);

            mSourceData.put("1-1", node);
        }

        // Message and comment counts are always added, taken straight from the bean even when they
        // are 0.
        Map<String, TreeNode> map1_3 = new HashMap<>();
        TreeNode messageNode = new TreeNode(bean.getMessage());
        TreeNode commentNode = new TreeNode(bean.getCommentAndLike());
        map1_3.put("1-3-1", messageNode);
        map1_3.put("1-3-2", commentNode);
        map1.put("1-3", map1_3);

        mSourceData.put("1-3-1", messageNode);
        mSourceData.put("1-3-2", commentNode);

        Map<String, TreeNode> map1_2 = new HashMap<>();
        // Safety leaves are inverted: a node is 1 while the phone is unbound or the profile
        // unfinished, and 0 once done.
        if (bean.getSafety() != null) {
            TreeNode phoneNode = new TreeNode(bean.getSafety().isBindPhone() ? 0 : 1);
            TreeNode personalInfoNode = new TreeNode(bean.getSafety().isFinishMsg() ? 0 : 1);
            map1_2.put("__kPhoneVerifyIdStr__", phoneNode);
            map1_2.put("__kPersonalInfoIdStr__", personalInfoNode);

            mSourceData.put("__kPhoneVerifyIdStr__", phoneNode);
            mSourceData.put("__kPersonalInfoIdStr__", personalInfoNode);

            // The third safety leaf depends on the login type: that one type gets the email key
            // and any other gets __kMemberIdStr__, so only one of the two keys ever exists.
            if ("efun".equals(PlatformContext.getInstance().getLoginType())) {
                TreeNode emailNode = new TreeNode(bean.getSafety().isBindEmail() ? 0 : 1);
                map1_2.put("__kEmailVerifyIdStr__", emailNode);

                mSourceData.put("__kEmailVerifyIdStr__", emailNode);
            } else {
                TreeNode efunNode = new TreeNode(bean.getSafety().isBindEfunAccount() ? 0 : 1);
                map1_2.put("__kMemberIdStr__", efunNode);

                mSourceData.put("__kMemberIdStr__", efunNode);
            }

        }
        // "1-2" is added even when safety is null; it is then an empty map, whose sum is 0.
        map1.put("1-2", map1_2);

        // The customer-service count and store flag hang directly under root, beside the two
        // branches.
        TreeNode csNode = new TreeNode(bean.getCs());
        TreeNode storeNode = new TreeNode(bean.isStore() ? 1 : 0);

        Map<String, Object> root = new HashMap<>();
        root.put("2", map2);
        root.put("1", map1);
        root.put("3", csNode);
        root.put("__kRechargeIdStr_", storeNode);
        mRedDotInfo.put("root", root);

        mSourceData.put("3", csNode);
        mSourceData.put("__kRechargeIdStr_", storeNode);
    }

    /**
     * Starts at the top map, whose only key is "root"; asking for "root" therefore sums every
     * leaf.
     */
    public int getValue(String tag) {
        return getValue(mRedDotInfo, tag);
    }

    @SuppressWarnings("unchecked")
    private int getValue(Map<String, Object> map, String tag) {
        if (map == null || map.isEmpty()) {
            return 0;
        }

        if (map.containsKey(tag)) {
            if (map.get(tag) instanceof TreeNode) {
                TreeNode node = (TreeNode) map.get(tag);
                return node.getValue();
            } else {
                return getAllValue((Map<String, Object>) map.get(tag));
            }
        } else {
            for (String key : map.keySet()) {
                if (map.get(key) instanceof Map) {
                    int result = getValue((Map<String, Object>) map.get(key), tag);
                    if (result > 0) {
                        return result;
                    }
                }
            }
        }

        return 0;
    }

    @SuppressWarnings("unchecked")
    private int getAllValue(Map<String, Object> map) {
        int value = 0;
        for (String key : map.keySet()) {
            if (map.get(key) instanceof TreeNode) {
                TreeNode node = (TreeNode) map.get(key);
                value += node.getValue();
            } else if (map.get(key) instanceof Map) {
                value += getAllValue((Map<String, Object>) map.get(key));
            }
        }
        return value;
    }

    public void updateValue(String id) {
        // Lowers by one step; a node at 3 becomes 2.
        updateValue(id, 1);
    }

    /**
     * Lowers the node found by id. The value is only lowered while it is above 0, and never below
     * 0, so a node at 0 stays at 0. The event is posted whenever the id is known, including when
     * nothing changed, and never for an unknown id.
     */
    public void updateValue(String id, int number) {
        // The null check covers calls before init, and the lookup goes through the flat map, so no
        // tree search is needed. A node at 2 lowered by 5 lands on max(-3, 0) = 0.
        if (mSourceData != null && mSourceData.containsKey(id)) {
            TreeNode node = mSourceData.get(id);
            if (node.getValue() > 0) {
                node.setValue(Math.max(node.getValue() - number, 0));
            }

            EventBus.getDefault().post(new RedDotEvent(id));
        }
    }

    /**
     * The maps remain non-null but empty, so until init runs again getValue returns 0 and
     * updateValue matches no id and posts no event.
     */
    public void clearData() {
        if (mRedDotInfo != null) {
            mRedDotInfo.clear();
        }

        if (mSourceData != null) {
            mSourceData.clear();
        }
    }

    /**
     * A mutable int holder; being mutable lets one object be updated through the flat map and read
     * through the tree.
     */
    private static class TreeNode {
        private int value;

        public TreeNode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static class Constant {
        public static final String VIDEO = "video";
        public static final String NEWS = "news";
        public static final String CS = "cs";
        public static final String STORE = "store";
        public static final String MALL = "mall";
        public static final String POINT_TASK = "pointTask";
    }

    /**
     * Carries the id that updateValue was given.
     */
    public static class RedDotEvent {

        private String moduleId;

        public RedDotEvent(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleId() {
            return moduleId;
        }
    }

}
