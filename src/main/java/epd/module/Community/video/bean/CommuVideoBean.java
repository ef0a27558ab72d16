package epd.module.Community.video.bean;

/**
 * A community video row: title, thumbnail, page url and its id (a number in a String).
 */
public class CommuVideoBean {

    public static class ResultBean {
        private String id;
        private String title;
        private String pic;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
