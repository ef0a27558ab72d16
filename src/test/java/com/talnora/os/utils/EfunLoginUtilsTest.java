package com.talnora.os.utils;

import static org.junit.Assert.assertEquals;

import com.talnora.os.bean.LoginOrderBean;
import com.talnora.os.ui.LoginTestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.LoginRoutes;
import standin.SwitchRoutes;

/** The login order: the switch's "login" value decides the index page's entries, else the default. */
@RunWith(RobolectricTestRunner.class)
public class EfunLoginUtilsTest {
    private LoginTestHelper h;

    @Before
    public void setUp() throws Exception {
        h = new LoginTestHelper();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /**
     * Keeps the page's text order. A text counts only when it equals the "index_login_" + type
     * string for one of the seven known types, so other labels on the page are skipped.
     */
    private List<String> indexEntries() {
        List<String> entries = new ArrayList<String>();
        for (String text : h.texts()) {
            for (String type : new String[]{"mac", "phone_login", "efun", "google", "fb", "twitter", "vk"}) {
                if (text.equals(EfunHelper.getString(h.page, "index_login_" + type))) {
                    entries.add(type);
                }
            }
        }
        return entries;
    }

    /**
     * Joins the loaded bean types with single spaces and trims the trailing one. An empty bean
     * list gives "", which never matches the waited-for order.
     */
    private static String types() {
        StringBuilder types = new StringBuilder();
        for (LoginOrderBean bean : EfunLoginUtils.getInstance().getLoginOrderBeans()) {
            types.append(bean.getLogintype()).append(' ');
        }
        return types.toString().trim();
    }

    @Test
    public void serverOrderSortsRenamesAndDropsUnknownTypes() throws Exception {
        LoginRoutes.loginOrder = "{\"logintype\":[{\"logintype\":\"efun\",\"order\":5},{\"logintype\":\"line\",\"order\":2},"
                + "{\"logintype\":\"vk\",\"order\":1},{\"logintype\":\"phonelogin\",\"order\":3},{\"logintype\":\"mac\",\"order\":4}]}";
        h.startGame();
        h.waitFor(() -> types().equals("vk phone_login mac efun"));
        h.openLogin();
        assertEquals(Arrays.asList("vk", "phone_login", "mac", "efun"), indexEntries());
    }

    @Test
    public void switchedOffLoginKeepsTheDefaultOrder() throws Exception {
        SwitchRoutes.setOn("login", false);
        h.startGame();
        // No change to the order is expected here, so there is no condition to wait for. A fixed
        // one-second pause runs first, and then a wait whose condition is already true.
        Thread.sleep(1000);
        h.waitFor(() -> true);
        h.openLogin();
        assertEquals(Arrays.asList("mac", "phone_login", "efun", "google", "fb", "twitter", "vk"), indexEntries());
    }
}
