/*
 * Carries one request's URL, parameters and callback, filled through Builder and read by
 * EpdRequestClient.
 */
package epd.utils.HttpUtil.bean;

import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * One epd request: URL, parameters (values sent as their String form) and callback.
 */
public class EpdRequestBean {

    private final String url;
    private final Map<String, ?> params;
    private final EpdRequestCallback callback;

    private EpdRequestBean(Builder builder) {
        // The parameter map is kept by reference, so a caller's later changes to it show up in the
        // request.
        url = builder.url;
        // A null parameter map becomes an empty one, so EpdRequestClient encodes an empty query
        // instead of failing.
        params = builder.params == null ? new HashMap<String, Object>() : builder.params;
        callback = builder.callback;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, ?> getParams() {
        return params;
    }

    public EpdRequestCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private String url;
        private Map<String, ?> params;
        private EpdRequestCallback callback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, ?> params) {
            this.params = params;
            return this;
        }

        public Builder callback(EpdRequestCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Setters may be called in any order; anything not set stays null, except params as above.
         */
        public EpdRequestBean build() {
            return new EpdRequestBean(this);
        }
    }
}
