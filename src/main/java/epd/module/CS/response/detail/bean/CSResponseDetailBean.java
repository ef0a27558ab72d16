package epd.module.CS.response.detail.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A question's replies and follow-ups, oldest first (the question itself is not in it):
 * {"result":[{"content":"...","replyTime":"...","img":"url1,url2","replyRole":"gm"|"player"}]}.
 */
public class CSResponseDetailBean {
    private List<ResultBean> result = new ArrayList<>();

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String content;
        private String replyTime;
        /** Picture URLs joined with ",". */
        private String img;
        /** "player" for the player's own entries, anything else for the staff. */
        private String replyRole;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getReplyRole() {
            return replyRole;
        }

        public void setReplyRole(String replyRole) {
            this.replyRole = replyRole;
        }
    }
}
