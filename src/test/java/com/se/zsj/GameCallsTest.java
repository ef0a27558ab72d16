/*
 * Runs MainActivity's game-facing calls under Robolectric through LoginTestHelper, which starts
 * the game and logs in. It checks what each call leaves behind: the role in PlatformContext,
 * events in EfunEvent.SENT, login page texts, log lines and replies sent back to the game. The
 * recorded events and PlatformContext are cleared before each test. Afterwards the static pay and
 * cancel switches and the friend list are reset and the helper stopped, so none of them carries
 * into the next test.
 */
package com.se.zsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.efun.EfunFacebookProxy;
import com.talnora.ads.bean.EfunEventEntity;
import com.talnora.ads.event.EfunEvent;
import com.talnora.google.pay.GooglePayProxy;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.os.ui.LoginTestHelper;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

import epd.config.PlatformContext;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * MainActivity's other calls (role, events, language, pay, Facebook friends), each after the
 * game's start and a login, as the Unity game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * The later showPlatformBtn JSON has no serverName, so North in the event can only come from
     * this role.
     */
    private static final String ROLE = "{\"serverCode\":\"s7\",\"serverName\":\"North\",\"roleId\":\"r42\","
            + "\"roleName\":\"Hero\",\"roleLevel\":\"12\"}";

    private LoginTestHelper h;

    @Before
    public void start() throws Exception {
        h = new LoginTestHelper();
        EfunEvent.SENT.clear();
        PlatformContext.getInstance().clear();
    }

    @After
    public void stop() {
        GooglePayProxy.setPaid(false);
        EfunFacebookProxy.setCancelling(false);
        EfunFacebookProxy.FRIENDS.clear();
        h.stop();
    }

    @Test
    public void roleLoginGivesThePlatformItsRoleAndIsReportedUntilRoleLogout() throws Exception {
        h.guestLogin();
        // roleLogin, then showPlatformBtn for the same role; idleMainLooper runs any posted work
        // before the asserts read the state.
        h.main.roleLogin(ROLE);
        h.main.showPlatformBtn("{\"show\":1,\"serverCode\":\"s7\",\"roleId\":\"r42\",\"roleName\":\"Hero\",\"roleLevel\":\"12\"}");
        ShadowLooper.idleMainLooper();
        // what the help desk takes as its default role, and the events their server
        assertEquals("r42", PlatformContext.getInstance().getRoleId());
        // The newest event is the one checked, and its uid must be the platform's logged-in uid.
        EfunEventEntity<?> event = EfunEvent.SENT.get(EfunEvent.SENT.size() - 1);
        assertEquals("roleLogin", event.getSpecialLabel());
        assertEquals(EfunLoginPlatform.plat_uid, event.getUid());
        assertEquals("s7", event.getServerId());
        assertEquals("North", ((EfunRoleEntity) event.getContent()).getServerName());

        h.main.roleLogout();
        ShadowLooper.idleMainLooper();
        // After roleLogout, both role id and server code read as empty strings, not null.
        assertEquals("", PlatformContext.getInstance().getRoleId());
        assertEquals("", PlatformContext.getInstance().getServerCode());
    }

    @Test
    public void trackEventGoesToTheAnalyticsServiceWithTheLogin() throws Exception {
        // userId takes the uid out of the guest login's result so the event can be matched to this
        // login.
        String uid = LoginTestHelper.userId(h.guestLogin());
        h.main.trackEvent("{\"eventName\":\"level_up\",\"serverCode\":\"s7\",\"serverName\":\"North\",\"roleId\":\"r42\","
                + "\"roleName\":\"Hero\",\"roleLevel\":\"13\",\"extraInfo\":\"boss\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(1, EfunEvent.SENT.size());
        EfunEventEntity<?> event = EfunEvent.SENT.get(0);
        assertEquals("level_up", event.getSpecialLabel());
        assertEquals(uid, event.getUid());
        EfunTrackingEventEntity content = (EfunTrackingEventEntity) event.getContent();
        assertEquals("s7", content.getServerCode());
        // The game's extraInfo is expected under the key extraDataKey in the content's extra data.
        assertEquals("boss", content.getExtraData().getString("extraDataKey"));
    }

    @Test
    public void setLanguageChangesTheLoginPagesAndUnknownCodesKeepEnglish() throws Exception {
        h.startGame();
        h.main.setLanguage("ru");
        ShadowLooper.idleMainLooper();
        h.openLogin();
        // The page's texts are the assert message, so a failure shows what was displayed.
        assertTrue(h.texts().toString(), h.texts().contains(h.app.getString(R.string.ru_ru_index_login_mac)));

        // An unknown code such as xx falls back to the English strings rather than keeping
        // Russian.
        h.main.setLanguage("xx");
        ShadowLooper.idleMainLooper();
        h.openLogin();
        assertTrue(h.texts().toString(), h.texts().contains(h.app.getString(R.string.en_us_index_login_mac)));
    }

    @Test
    public void payFailsWithoutBillingAndSucceedsWhenThePlayerPays() throws Exception {
        h.guestLogin();
        String order = "{\"serverCode\":\"s7\",\"roleid\":\"r42\",\"productId\":\"gem_60\",\"payStone\":\"60\",\"payMoney\":\"0.99\"}";
        h.main.pay(order);
        ShadowLooper.idleMainLooper();
        // Without setPaid(true), pay fails: the failure line is logged but not the success line,
        // and the game gets 1 through payCallBackMethod.
        assertTrue(logged("支付失败！") && !logged("支付成功！"));
        assertEquals(Arrays.asList("1"), h.messages("ThirdPartyObj.payCallBackMethod: "));

        GooglePayProxy.setPaid(true);
        h.main.pay(order);
        ShadowLooper.idleMainLooper();
        assertTrue(logged("支付成功！"));
        // messages collects every reply so far in order, so the second pay adds 0 after the
        // earlier 1.
        assertEquals(Arrays.asList("1", "0"), h.messages("ThirdPartyObj.payCallBackMethod: "));
    }

    @Test
    public void authorizeGivesTheFacebookUserOrTheCancel() throws Exception {
        h.openLogin();
        h.tap("index_login_fb");
        // The Facebook id is the text after the last comma of the login message at index 1.
        String fbId = h.loginMessage(1).substring(h.loginMessage(1).lastIndexOf(',') + 1);

        h.main.authorizeLogin();
        JSONObject user = new JSONObject(h.messages("ThirdPartyObj.authorizeLoginCB: ").get(0));
        assertEquals(0, user.getInt("state"));
        assertEquals(fbId, user.getString("thirdId"));
        assertTrue(user.getString("displayUserName").length() > 0);

        EfunFacebookProxy.setCancelling(true);
        h.main.authorizeLogin();
        // A cancelled authorization answers with state 2, as the second reply.
        assertEquals(2, new JSONObject(h.messages("ThirdPartyObj.authorizeLoginCB: ").get(1)).getInt("state"));
    }

    @Test
    public void playingFriendsAreTheFacebookFriends() throws Exception {
        h.guestLogin();
        EfunFacebookProxy.FRIENDS.add(new EfunFacebookProxy.User("100000000000001", "Ann"));
        EfunFacebookProxy.FRIENDS.add(new EfunFacebookProxy.User("100000000000002", "Bob"));
        h.main.getPlayingFriends();
        JSONObject answer = new JSONObject(h.messages("ThirdPartyObj.getPlayingFriendsCB: ").get(0));
        assertEquals(0, answer.getInt("state"));
        JSONArray friends = answer.getJSONArray("datas");
        assertEquals(2, friends.length());
        assertEquals("Ann", friends.getJSONObject(0).getString("displayUserName"));
        // Friends come back in the order added, as objects with thirdId and displayUserName in a
        // datas array.
        assertEquals("100000000000002", friends.getJSONObject(1).getString("thirdId"));
    }

    @Test
    public void inviteFriendsAnswersTheInvitedIds() throws Exception {
        h.guestLogin();
        EfunFacebookProxy.FRIENDS.add(new EfunFacebookProxy.User("100000000000001", "Ann"));
        EfunFacebookProxy.FRIENDS.add(new EfunFacebookProxy.User("100000000000002", "Bob"));
        h.main.inviteFriends("Join me", "Come and play");
        JSONObject answer = new JSONObject(h.messages("ThirdPartyObj.inviteFriendsCB: ").get(0));
        assertEquals(0, answer.getInt("state"));
        // The invite reply's datas holds the ids of the friends in FRIENDS, in order.
        assertEquals("[\"100000000000001\",\"100000000000002\"]", answer.getJSONArray("datas").toString());
    }

    /**
     * True if a line logged under the Efun Java tag equals the message exactly.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Efun Java")) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
