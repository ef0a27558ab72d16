/*
 * Gson model for the question-list response: a result list of questions, each with an id, title,
 * content, creation time, comma-joined picture string and reply status. It has only getters, so
 * Gson fills the private fields by reflection.
 */
package epd.module.CS.response.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's questions, newest first:
 * {"result":[{"id":1,"title":"...","content":"...","createTime":"...","img":"url1,url2","replyStatus":0}]}.
 * replyStatus 9 means the question is closed.
 */
public class CSResponseBean {
    /**
     * If the response has no result key, the list stays empty instead of null.
     */
    private List<ResultBean> result = new ArrayList<>();

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String title;
        private String content;
        private String createTime;
        private String img;
        private int replyStatus;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImg() {
            return img;
        }

        public int getReplyStatus() {
            return replyStatus;
        }
    }
}
