/*
 * A lazily created process-wide singleton. initConfig keeps the application context and reads the
 * game's resource strings; the login and role setters turn null into "". clear resets the login,
 * the role and the loaded member, red dots and switches, but not the config values or the URL map.
 * getLanguage re-reads the language on each call once a context is set.
 */
package epd.config;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;

import epd.config.bean.ConfigInfo;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.config.bean.RedDotBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the epd platform knows about the game, the login and the role. The SDK entrance fills it
 * (initConfig, then the login and role setters) before the platform shows; every String getter
 * gives "" rather than null.
 */
public class PlatformContext {

    /**
     * Each key is both the resource name read by initConfig and the key in platUrlMaps.
     */
    private static final String KEY_PLATFORM_URL = "efunPlatformPreferredUrl";
    private static final String KEY_GAME_URL = "efunGamePreferredUrl";
    private static final String KEY_IMG_UPLOAD_URL = "efunImgUploadUrl";

    /**
     * Created on the first getInstance; the method is synchronized so two threads cannot create
     * two instances.
     */
    private static PlatformContext instance;

    /**
     * The application context, so no activity is held; it stays null until initConfig, which
     * getLanguage checks.
     */
    private Context context;

    private String uid = "";
    private String sign = "";
    private String timestamp = "";
    private String loginType = "";

    private String serverCode = "";
    private String roleId = "";
    private String efunLevel = "";
    private String roleName = "";
    private String remark = "";

    private String gameCode = "";
    private String area = "";
    private String language = "";
    private String VERSION = "";
    private String packageVersion = "";
    /**
     * These three defaults are set only here; neither initConfig nor clear touches them.
     */
    private String fromType = "android";
    private String payFrom = "google";
    private String netFlag = "1";

    /**
     * Final and filled by initConfig; a second call overwrites the same three keys. getPlatUrlMaps
     * returns this live map, so changes made by callers show up here.
     */
    private final Map<String, String> platUrlMaps = new HashMap<>();

    private Member member;
    private RedDotBean redDotBean;
    /**
     * Starts empty. clear, and setConfigInfo with null, put in a new empty list rather than null.
     */
    private List<ConfigInfo.EpdresquetBean> epdResquet = new ArrayList<>();

    public static synchronized PlatformContext getInstance() {
        if (instance == null) {
            instance = new PlatformContext();
        }
        return instance;
    }

    /**
     * Reads the game's configuration (res/values/config.xml): game code and SDK language through
     * EfunResConfiguration, and efunArea, efunSdkVersion, efunPackageVersion and the platform URLs
     * (efunPlatformPreferredUrl, efunGamePreferredUrl, efunImgUploadUrl).
     */
    public void initConfig(Context cxt) {
        context = cxt.getApplicationContext();
        gameCode = nonNull(EfunResConfiguration.getGameCode(context));
        language = nonNull(EfunResConfiguration.getSDKLanguage(context));
        area = nonNull(EfunResourceUtil.findStringByName(context, "efunArea"));
        VERSION = nonNull(EfunResourceUtil.findStringByName(context, "efunSdkVersion"));
        packageVersion = nonNull(EfunResourceUtil.findStringByName(context, "efunPackageVersion"));
        // A missing resource stores "" under its key, so all three keys are present after
        // initConfig.
        for (String key : new String[]{KEY_PLATFORM_URL, KEY_GAME_URL, KEY_IMG_UPLOAD_URL}) {
            platUrlMaps.put(key, nonNull(EfunResourceUtil.findStringByName(context, key)));
        }
    }

    /** The login's values (EfunLoginPlatform's plat_* fields). */
    public void setLoginInfo(String uid, String sign, String timestamp, String loginType) {
        this.uid = nonNull(uid);
        this.sign = nonNull(sign);
        this.timestamp = nonNull(timestamp);
        this.loginType = nonNull(loginType);
    }

    /** The role's values (EfunPlatformEntity). */
    public void setRoleInfo(String serverCode, String roleId, String roleLevel, String roleName, String remark) {
        this.serverCode = nonNull(serverCode);
        this.roleId = nonNull(roleId);
        this.efunLevel = nonNull(roleLevel);
        this.roleName = nonNull(roleName);
        this.remark = nonNull(remark);
    }

    /** Forgets the login, the role and what was loaded for them. */
    public void clear() {
        // Reuses the setters, whose nonNull turns each null into "".
        setLoginInfo(null, null, null, null);
        setRoleInfo(null, null, null, null, null);
        member = null;
        redDotBean = null;
        epdResquet = new ArrayList<>();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public String getUid() {
        return uid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getEfunLevel() {
        return efunLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRemark() {
        return remark;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getArea() {
        return area;
    }

    /** The SDK language as set now (the game may change it after initConfig). */
    public String getLanguage() {
        if (context != null) {
            // Read fresh so a language change after initConfig is seen; before initConfig, this
            // returns the initial "".
            language = nonNull(EfunResConfiguration.getSDKLanguage(context));
        }
        return language;
    }

    public String getVERSION() {
        return VERSION;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public String getFromType() {
        return fromType;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public String getNetFlag() {
        return netFlag;
    }

    /**
     * For example, true gives "1" and false gives "0".
     */
    public String getPlateFormOnline(boolean online) {
        return online ? "1" : "0";
    }

    /** Keys efunPlatformPreferredUrl, efunGamePreferredUrl, efunImgUploadUrl; each value ends with "/". */
    public Map<String, String> getPlatUrlMaps() {
        return platUrlMaps;
    }

    /** The red-dot types asked for, comma-separated. */
    public String getRedDotInfoString() {
        // The six constants are joined in a fixed order with commas and no spaces.
        return PlatformRedDotInfo.Constant.VIDEO + "," + PlatformRedDotInfo.Constant.NEWS + ","
                + PlatformRedDotInfo.Constant.CS + "," + PlatformRedDotInfo.Constant.STORE + ","
                + PlatformRedDotInfo.Constant.MALL + "," + PlatformRedDotInfo.Constant.POINT_TASK;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public RedDotBean getRedDotBean() {
        return redDotBean;
    }

    public void setRedDotBean(RedDotBean redDotBean) {
        this.redDotBean = redDotBean;
    }

    /** The module switches of switchConfig.json; never null. */
    public List<ConfigInfo.EpdresquetBean> getEpdResquet() {
        return epdResquet;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        // getEpdresquet never returns null, so the field stays non-null either way.
        epdResquet = configInfo == null ? new ArrayList<ConfigInfo.EpdresquetBean>() : configInfo.getEpdresquet();
    }
}
