/*
 * Loads one fixed JSON of counts into the shared PlatformRedDotInfo singleton and checks the
 * values kept for module keys. Each load sets the login type on PlatformContext before init,
 * because the counts differ for an "efun" login and a "mac" login. After each test the data is
 * cleared so the singleton starts empty for the next one.
 */
package epd.config.bean;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import epd.config.PlatformContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The red-dot tree: a module's count is the sum of everything under it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformRedDotInfoTest {

    /**
     * For example, cs is 2 here, and "3" reads 2 below. The news list has four entries but "2-2"
     * reads 3, and "root" reads 15.
     */
    private static final String COUNTS = "{\"video\":[{\"type\":\"youtube\",\"id\":1},{\"type\":\"youtube\",\"id\":2},"
            + "{\"type\":\"live\",\"id\":3}],\"news\":[{\"pftype\":0,\"id\":11},{\"pftype\":0,\"id\":12},"
            + "{\"pftype\":4,\"id\":13},{\"pftype\":3,\"id\":14}],\"mall\":true,\"pointTask\":true,\"message\":2,"
            + "\"commentAndLike\":1,\"safety\":{\"bindPhone\":false,\"finishMsg\":true,\"bindEmail\":false,"
            + "\"bindEfunAccount\":true},\"cs\":2,\"store\":true}";

    /**
     * A single instance is shared by every test, which is why clear() runs after each one.
     */
    private final PlatformRedDotInfo info = PlatformRedDotInfo.getInstance();

    private void load(String loginType) {
        // The login type has to be set before init reads the counts. The efun test shows that
        // "1-2" changes from 1 to 2 with it.
        PlatformContext.getInstance().setLoginInfo("1", "s", "t", loginType);
        info.init(new Gson().fromJson(COUNTS, RedDotBean.class));
    }

    @After
    public void clear() {
        info.clearData();
    }

    @Test
    public void eachModuleSumsTheCountsUnderIt() {
        load("mac");
        assertEquals(3, info.getValue("2-1"));
        assertEquals(3, info.getValue("2-2"));
        assertEquals(7, info.getValue("2"));
        assertEquals(1, info.getValue("1-2"));
        assertEquals(3, info.getValue("1-3"));
        assertEquals(5, info.getValue("1"));
        assertEquals(2, info.getValue("3"));
        assertEquals(1, info.getValue("__kRechargeIdStr_"));
        assertEquals(15, info.getValue("root"));
        // A key that is not in the tree reads 0; it does not throw.
        assertEquals(0, info.getValue("unknown"));
    }

    @Test
    public void anEfunLoginCountsTheUnboundEmailInsteadOfTheMemberAccount() {
        load("efun");
        // For an efun login, the unbound email counts 1 and the member account counts 0, which
        // lifts "1-2" from 1 to 2.
        assertEquals(1, info.getValue("__kEmailVerifyIdStr__"));
        assertEquals(2, info.getValue("1-2"));
        assertEquals(0, info.getValue("__kMemberIdStr__"));
    }

    @Test
    public void updatesStopAtZeroAndClearingEmptiesTheTree() {
        load("mac");
        // Worked: "3" starts at 2 and goes 2 → 1 → 0 → 0, so the third update stays at zero. Root
        // drops by only 2, from 15 to 13.
        info.updateValue("3");
        info.updateValue("3");
        info.updateValue("3");
        assertEquals(0, info.getValue("3"));
        assertEquals(13, info.getValue("root"));
        info.clearData();
        assertEquals(0, info.getValue("root"));
    }
}
