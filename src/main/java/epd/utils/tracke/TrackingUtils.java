/*
 * Reports tab and button clicks to Analytics as events under a category that names the embedded
 * app plus a game id. init must run first, because it starts the analytics session and keeps the
 * Context that track falls back on. The trackSingle variants throttle reporting: they store a
 * millisecond timestamp per game and only track again once more than delayTime has passed. The
 * string constants are the action and tag labels that callers pass in.
 */
package epd.utils.tracke;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

public class TrackingUtils {

	/**
	 * Prefix of every event category; track appends "-(" + game id + ")".
	 */
	private static final String EVENT = "内嵌APP";// 内嵌APP
	// 页签名称
	public static final String ACTION_CS = "客服";

	public static final String ACTION_COMMUNITY = "社区";

	public static final String ACTION_RECHARGE = "储值";

	public static final String ACTION_PERSON = "我的";

	public static final String ACTION_FLOATBUTTON = "点击悬浮按钮";

	public static final String NAME_FLOATBUTTON_HIDE = "隐藏icon";

	// Action名称
	public static final String ACTION_CS_STAFF_SERVICE = "人工客服";

	public static final String ACTION_CS_RESPONSE = "客服回复";

	public static final String ACTION_PERSON_MESSAGE = "我的消息";

	public static final String ACTION_PERSON_TASK = "我的任务";

	public static final String ACTION_PERSON_SAFE = "账号安全";

	public static final String ACTION_PERSON_RECORD = "我的记录";

	public static final String ACTION_COMMUNITY_FORUM = "讨论区";

	public static final String ACTION_COMMUNITY_LIVE = "直播";

	public static final String ACTION_COMMUNITY_PLAY_BACK = "回放";

	public static final String ACTION_COMMUNITY_YOUTUBE = "YouTube";

	public static final String ACTION_HIDDEN = "隐藏";

	// Tag名称
	// 客服
	public static final String TAG_CS_TOTAL = "【客服】总点击";

	public static final String TAG_CS_STAFF = "【人工客服】点击数";

	public static final String TAG_CS_MINI_ASSIST = "【小秘书】点击数";

	public static final String TAG_CS_CLOSE = "【客服关闭】点击数";

	public static final String TAG_CS_RESPONSE = "【客服回复】点击数";

	public static final String TAG_CS_RESPONSE_DELETE = "【消息列表】的删除点击数";

	public static final String TAG_CS_RESPONSE_DETAIL_ADD_PICTURE = "【追问-添加图片】点击数";

	public static final String TAG_CS_RESPONSE_DETAIL_SUBMIT = "【追问-提交】点击数";

	public static final String TAG_CS_STAFF_SERVICE_ADD_PICTURE = "【添加图片】点击数";

	public static final String TAG_CS_STAFF_SERVICE_SUBMIT = "【提交】点击数";

	// 储值
	public static final String TAG_RECHARGE_TOTAL = "【储值】总点击";

	public static final String TAG_RECHARGE_CLOSE = "【储值关闭】点击数";

	public static final String TAG_RECHARGE_MAIN = "【储值主页】点击数";

	// 我的
	public static final String TAG_PERSON_TOTAL = "【我的】总点击";

	public static final String TAG_PERSON_MAIL_CHANGE = "【更改邮箱】点击数";

	public static final String TAG_PERSON_SAFE = "【账号安全】点击数";

	public static final String TAG_PERSON_MESSAGE = "【我的消息】点击数";

	public static final String TAG_PERSON_RECORD = "【我的记录】点击数";

	public static final String TAG_PERSON_TASK = "【我的任务】点击数";

	public static final String TAG_PERSON_SIGN_IN = "【签到】点击数";

	public static final String TAG_PERSON_CHANGE_ICON = "【更换】头像点击数";

	public static final String TAG_PERSON_SAFE_INFO = "【个人资料】点击数";

	public static final String TAG_PERSON_SAFE_PHONE = "【手机验证】点击数";

	public static final String TAG_PERSON_SAFE_MAIL_VALIDATE = "【邮箱验证】点击数";

	public static final String TAG_PERSON_MESSAGE_COMMENT = "【评论与赞】点击数";

	public static final String TAG_PERSON_MESSAGE_SYSTEM = "【系统消息】点击数";

	public static final String TAG_PERSON_RECORD_DOT_CARD_GIFT = "【点卡礼包】点击数";

	public static final String TAG_PERSON_RECORD_GAME_GIFT = "【游戏礼包】点击数";

	public static final String TAG_PERSON_RECORD_INTEGRAL = "【积分记录】点击数";

	// 社区
	public static final String TAG_COMMUNITY_TOTAL = "【社区】总点击";

	public static final String TAG_COMMUNITY_CLOSE = "【社区关闭】点击数";

	public static final String TAG_COMMUNITY_FORUM = "【讨论区】点击数";

	public static final String TAG_COMMUNITY_FORUM_CLOSE = "【讨论区关闭】点击数";

	public static final String TAG_COMMUNITY_VIDEO = "【视频】点击数";

	public static final String TAG_COMMUNITY_SUMMARY = "【资讯】点击数";

	public static final String TAG_COMMUNITY_BANNER = "各Banner 点击数（以Banner 所设置的图片标题命名）";

	public static final String TAG_COMMUNITY_SHOP = "【积分商城】点击数";

	public static final String TAG_COMMUNITY_PLAY_BACK_VIDEO = "XX回放点击数";

	public static final String TAG_COMMUNITY_LIVE_VIDEO = "XX直播点击数";

	public static final String TAG_COMMUNITY_YOUTUBE_VIDEO = "XX视频点击数";

	/**
	 * Set by init and read only by track, which uses it to look up the game code when no gameId is
	 * given; it stays null until init runs.
	 */
	private static Context mContext;

	/**
	 * Must be called before any track call. The analytics id comes from the string resource named
	 * epd_google_analytics_id.
	 */
	public static void init(Context context) {
		mContext = context;
		Analytics.startNewSession(
				context,
				context.getString(EfunResourceUtil.findStringIdByName(context,
						"epd_google_analytics_id")));// 初始化谷歌统计
	}

	/**
	 * Builds the category from gameId when it is non-empty, otherwise from the configured game
	 * code. For example, gameId "abc" gives category EVENT + "-(abc)", with action and tag passed
	 * through as the event action and label.
	 */
	public static void track(String action, String tag, String gameId) {

		if (!EfunStringUtil.isEmpty(gameId)) {
			Analytics.trackEvent(EVENT + "-(" + gameId + ")", action, tag);
		} else {
			Analytics.trackEvent(
					EVENT + "-(" + EfunResConfiguration.getGameCode(mContext)
							+ ")", action, tag);
		}
	}

	/**
	 * Only keys[0] and values[0] are used; the stored value is scoped by gameid, while gameCode
	 * only affects the event category. If nothing is stored yet, it saves and tracks; if a value
	 * exists, it tracks only when now - stored > delayTime (strictly). For example, stored 1000,
	 * now 5000 and delay 3000 give 4000 > 3000, so it tracks. Equal intervals do not track.
	 * values[0] is later parsed with Long.parseLong, so it must be a number or the next call
	 * throws NumberFormatException.
	 */
	public static void trackSingle(Context context, String keys[],
			String values[], String action, String tag, long delayTime,
			String gameid, String gameCode) {
		String times = EfunDatabase.getSimpleString(context, gameid, keys[0]);
		if (!EfunStringUtil.isEmpty(times)) {
			long now = System.currentTimeMillis();
			// The stored value is read back as epoch milliseconds and compared against the current
			// time.
			long lastTime = Long.parseLong(times);
			if ((now - lastTime) > delayTime) {
				// The timestamp is refreshed only when an event is actually sent, so suppressed
				// calls do not extend the waiting period.
				EfunDatabase
						.saveSimpleInfo(context, gameid, keys[0], values[0]);
				track(action, tag, gameCode);
			}
		} else {
			EfunDatabase.saveSimpleInfo(context, gameid, keys[0], values[0]);
			track(action, tag, gameCode);
		}
	}

	// 上传打开的时间记录
	public static void trackSingle(Context context, String action, String tag,
			long delayTime, String gameid, String gameCode) {
		// Uses a fixed key, so every caller of this overload shares one timestamp per gameid.
		String keys[] = { "USER_START_APP" };
		// The value saved is the current time, which keeps later Long.parseLong reads valid.
		String values[] = { System.currentTimeMillis() + "" };
		String times = EfunDatabase.getSimpleString(context, gameid, keys[0]);
		if (!EfunStringUtil.isEmpty(times)) {
			long now = System.currentTimeMillis();
			long lastTime = Long.parseLong(times);
			if ((now - lastTime) > delayTime) {
				EfunDatabase
						.saveSimpleInfo(context, gameid, keys[0], values[0]);
				track(action, tag, gameCode);
			}
		} else {
			EfunDatabase.saveSimpleInfo(context, gameid, keys[0], values[0]);
			track(action, tag, gameCode);
		}
	}

	/**
	 * Ends the analytics session; track calls made after this have no session.
	 */
	public static void destory() {
		Analytics.stopSession();
	}
}
