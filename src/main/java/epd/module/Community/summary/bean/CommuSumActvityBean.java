/*
 * Holds one page of a paged article list as read from a reply: the page counters and the article
 * rows, each with its id, title, time value, picture, hot value and link.
 */
package epd.module.Community.summary.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of gameinfo_getNewsPage.shtml: the page served, the page count and the articles.
 */
public class CommuSumActvityBean {
    private int totalPage;
    private int pageIndex;
    private List<ResultBean> result = new ArrayList<>();

    public int getTotalPage() {
        return totalPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public List<ResultBean> getResult() {
        // Never returns null: a null list becomes a fresh empty list, which is not stored, so
        // adding to it changes nothing here.
        return result == null ? new ArrayList<ResultBean>() : result;
    }

    public static class ResultBean {
        private int id;
        private String title;
        private long crtime;
        private String smallpic;
        private int hot;
        private String iphoneUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getCrtime() {
            return crtime;
        }

        public String getSmallpic() {
            return smallpic;
        }

        public int getHot() {
            return hot;
        }

        public String getIphoneUrl() {
            return iphoneUrl;
        }
    }
}
