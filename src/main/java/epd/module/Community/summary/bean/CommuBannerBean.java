package epd.module.Community.summary.bean;

/**
 * A community banner: its page url and its pictures for portrait (bigpic) and landscape (smallpic).
 */
public class CommuBannerBean {

    public static class ResultBean {
        private String url;
        private String bigpic;
        private String smallpic;

        public String getUrl() {
            return url;
        }

        public String getBigpic() {
            return bigpic;
        }

        public String getSmallpic() {
            return smallpic;
        }
    }
}
