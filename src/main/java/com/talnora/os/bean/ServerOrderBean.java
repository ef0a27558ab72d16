package com.talnora.os.bean;

import java.util.ArrayList;

/** The switch service's "login" value: {"logintype":[{"logintype":"mac","order":1},...]}. */
public class ServerOrderBean {
    private ArrayList<LoginOrderBean> logintype;

    public ArrayList<LoginOrderBean> getLogintype() {
        return logintype;
    }
}
