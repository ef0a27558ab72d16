package com.talnora.os.bean;

/** One login type of the login switch ("mac", "efun", ...) and its place in the list; sorts by order. */
public class LoginOrderBean implements Comparable<LoginOrderBean> {
    private String logintype;
    private int order;

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int compareTo(LoginOrderBean other) {
        return order < other.order ? -1 : (order == other.order ? 0 : 1);
    }
}
