/*
 * Walks through the login sub-pages by tapping the texts they show, the same way LoginTestHelper
 * does. These are register, password retrieval by e-mail and by phone, guest upgrade to an account
 * or a phone, the country picker and the help page. LoginRoutes keeps the server side: accounts,
 * picture codes and sent codes. Each test builds its own helper, reads the device address used to
 * look up picture codes, and ends with h.stop() so no request or countdown outlives it. Assertions
 * check what the page shows, what the server stored and which login messages the game got.
 */
package com.talnora.os.ui;

import static com.talnora.os.ui.LoginTestHelper.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.ui.view.CountryListItemView;
import com.talnora.os.ui.view.CountryListView;
import com.talnora.os.ui.view.EfunRegisterView;
import com.talnora.os.ui.view.base.BaseSpinner;
import com.talnora.os.utils.EfunHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.LoginRoutes;

/** The login pages that the index and login pages' buttons lead to, each from MainActivity with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {
    private LoginTestHelper h;
    /**
     * The key under which LoginRoutes.PICTURE_CODES holds the picture code issued to this device.
     */
    private String mac;

    @Before
    public void setUp() throws Exception {
        h = new LoginTestHelper();
        mac = EfunLocalUtil.getLocalMacAddress(h.app);
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /**
     * Resolves a text key for the page's language through EfunHelper, so assertions compare
     * against the same string the page shows.
     */
    private String text(String key) {
        return EfunHelper.getString(h.page, key);
    }

    /** The shown view of the given type (a text view: whose text starts with the text, or whose hint is it). */
    private <T extends View> T find(View view, Class<T> type, String text) {
        // A text match needs type to be a TextView kind. With text null, any shown view of the
        // type matches. The search runs depth-first in child order, so the first match in layout
        // order wins.
        if (type.isInstance(view) && view.isShown() && (text == null || view instanceof TextView
                && (((TextView) view).getText().toString().startsWith(text) || text.equals(String.valueOf(((TextView) view).getHint()))))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void type(String hintKey, String value) {
        // Finds the shown EditText whose hint is the keyed text and fills it.
        find(h.page.getWindow().getDecorView(), EditText.class, text(hintKey)).setText(value);
    }

    /** Waits until the code to key is in its mailbox and the page counts down to the next one. */
    private TextView codeSent(String key) throws Exception {
        // A one-slot array lets the lambda hand back the view it found, since a lambda can only
        // capture effectively final locals.
        TextView[] counting = new TextView[1];
        // While the countdown runs, the get-code label is followed by an opening parenthesis, so
        // matching that prefix shows the countdown has started.
        h.waitFor(() -> LoginRoutes.SENT_CODES.containsKey(key)
                && (counting[0] = find(h.page.getWindow().getDecorView(), TextView.class, text("btn_get_vercode") + "(")) != null);
        return counting[0];
    }

    private void waitForToast(final String toast) throws Exception {
        h.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Index "efun" entry, then become member: the register page. */
    private EfunRegisterView openRegister() {
        h.openLogin();
        h.tap("index_login_efun");
        h.tap("btn_become_memeber");
        return (EfunRegisterView) h.visible("efun_register_fragment").getView();
    }

    /** A guest logs in, comes back, and takes the welcome page's upgrade: the bind choice. */
    private String upgradeGuest() throws Exception {
        // guestLogin finishes its login page. openLogin then starts a new one, which for a guest
        // shows the welcome page with its upgrade button.
        String guest = h.guestLogin();
        h.openLogin();
        h.tap("btn_upgrade");
        h.waitFor(() -> h.visible("choose_bind_method_fragment") != null);
        return guest;
    }

    @Test
    public void registerShowsThePictureCodeThenLogsTheNewAccountIn() throws Exception {
        EfunRegisterView view = openRegister();
        view.getEtAccount().setText("newbie");
        view.getEtPassword().setText("pw1");
        // The first register tap with no picture code only fetches one. The code row becomes
        // visible with its image loaded, and no login is reported yet.
        h.tap("btn_register");
        h.waitFor(() -> view.getVercodeLayout().getVisibility() == View.VISIBLE && view.getIvVercode().getDrawable() != null);
        assertTrue(h.messages(LoginTestHelper.LOGIN).isEmpty());

        // LoginRoutes keeps the picture code it issued per device address, so the test reads the
        // correct answer from there.
        view.getEtVercode().setText(LoginRoutes.PICTURE_CODES.get(mac));
        h.tap("btn_register");
        // The user id in the first login message must be the one the server gave the new account.
        String login = h.loginMessage(1);
        assertEquals(String.valueOf(LoginRoutes.account("newbie").userId), userId(login));
        assertEquals("efun", h.results.get(0).getLoginType());
        assertTrue(h.page.isFinishing());
    }

    @Test
    public void registerRefusesWithoutAgreementAndShowsTheServersMessages() throws Exception {
        LoginRoutes.addAccount("taken", "pw");
        EfunRegisterView view = openRegister();
        view.getEtAccount().setText("taken");
        view.getEtPassword().setText("pw");
        // This click clears the agreement, so register is refused on the page with a toast and no
        // picture code is requested.
        view.getIvAgree().performClick();
        h.tap("btn_register");
        assertEquals(text("toast_agree_first"), ShadowToast.getTextOfLatestToast());
        assertNull(LoginRoutes.PICTURE_CODES.get(mac));

        // Ticking it again lets the request reach the server, which answers a taken name with its
        // own message.
        view.getIvAgree().performClick();
        h.tap("btn_register");
        waitForToast("This account already exists");

        // A free name gets a picture code. A wrong code is refused, and the server then issues a
        // new one, seen as a changed value under mac.
        view.getEtAccount().setText("other");
        h.tap("btn_register");
        h.waitFor(() -> LoginRoutes.PICTURE_CODES.get(mac) != null);
        String first = LoginRoutes.PICTURE_CODES.get(mac);
        view.getEtVercode().setText("0");
        h.tap("btn_register");
        waitForToast("Wrong picture code");
        h.waitFor(() -> !first.equals(LoginRoutes.PICTURE_CODES.get(mac)));
        // The account was never created, and the game got no result.
        assertNull(LoginRoutes.account("other"));
        assertTrue(h.results.isEmpty());
    }

    @Test
    public void retrievedPasswordReplacesTheOldOne() throws Exception {
        LoginRoutes.addAccount("carol", "old");
        h.openLogin();
        h.tap("index_login_efun");
        // The name typed on the login page carries over to the retrieval form, as the assertion
        // below checks.
        type("hint_enter_member_name", "carol");
        h.tap("btn_password_retrieval");
        h.tap("retrieval_by_email");
        assertEquals("carol", find(h.visible("password_retrieval_form_fragment").getView(), EditText.class, "carol").getText().toString());
        h.tap("btn_get_vercode");
        TextView counting = codeSent("carol");
        // While counting down, the view two levels above the label is disabled.
        assertFalse(((View) counting.getParent().getParent()).isEnabled());

        // A wrong code is refused first; the code the server recorded for carol then succeeds.
        type("hint_enter_sms_code", "000000");
        type("hint_new_password", "new");
        h.tap("btn_confirm");
        waitForToast("Wrong or expired code");
        type("hint_enter_sms_code", LoginRoutes.SENT_CODES.get("carol"));
        h.tap("btn_confirm");
        waitForToast(text("toast_password_changed"));
        // Success returns to the account login page and removes the retrieval page from the
        // fragment manager.
        assertNotNull(h.visible("efun_login_fragment"));
        assertNull(h.page.getSupportFragmentManager().findFragmentByTag("password_retrieval_fragment"));

        // The old password now fails and the new one logs in, showing the server replaced it.
        type("hint_password", "old");
        h.tap("btn_login");
        waitForToast("Wrong password");
        type("hint_password", "new");
        h.tap("btn_login");
        String login = h.loginMessage(1);
        assertEquals(String.valueOf(LoginRoutes.account("carol").userId), userId(login));
    }

    @Test
    public void phoneRetrievalFromThePhonePage() throws Exception {
        // Phone accounts are keyed as country code, hyphen, number. The saved phone values make
        // the phone entry open on the password page for that number.
        LoginRoutes.addAccount("86-13800000000", "old");
        EfunHelper.savePhoneValuesByEfunDES(h.app, new String[]{"86", "13800000000", "old"});
        h.openLogin();
        h.tap("index_login_phone_login");
        h.tap("btn_password_retrieval");
        h.tap("retrieval_by_phone");
        h.tap("btn_get_vercode");
        codeSent("86-13800000000");
        type("hint_enter_sms_code", LoginRoutes.SENT_CODES.get("86-13800000000"));
        type("hint_new_password", "new");
        h.tap("btn_confirm");
        // After the reset the page goes back to password entry, and the server holds the new
        // password that the login tap then uses.
        h.waitFor(() -> h.visible("enter_phone_password_fragment") != null);
        assertEquals("new", LoginRoutes.account("86-13800000000").password);
        h.tap("btn_login");
        String login = h.loginMessage(1);
        assertEquals(String.valueOf(LoginRoutes.account("86-13800000000").userId), userId(login));
    }

    @Test
    public void guestDeviceBindsToANewAccountAndReportsBound() throws Exception {
        LoginRoutes.addAccount("taken", "pw");
        String guest = upgradeGuest();
        h.tap("efun_upgrade");
        // Binding to a taken name is refused with the page's own toast text, not a server message.
        type("hint_enter_member_name", "taken");
        type("hint_password", "pw4");
        h.tap("btn_next");
        waitForToast(text("toast_account_exists"));

        // With a free name the bind succeeds. The second login message carries the guest's user
        // id, so the device's guest user became the new account.
        type("hint_enter_member_name", "dave");
        h.tap("btn_next");
        assertEquals(userId(guest), userId(h.loginMessage(2)));

        // After switching account, the index page no longer offers an upgrade, and guest login now
        // asks about the bound account dave.
        h.main.switchAccount();
        h.openLogin();
        assertNull(find(h.page.getWindow().getDecorView(), TextView.class, text("btn_upgrade")));
        h.tap("index_login_mac");
        AlertDialog dialog = h.dialog();
        assertEquals(String.format(text("dialog_has_bound"), "dave"), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void noUpgradeWithoutAGuestUser() {
        // With no earlier guest login, the index page shows no upgrade button.
        h.openLogin();
        assertNotNull(h.visible("index_fragment"));
        assertNull(find(h.page.getWindow().getDecorView(), TextView.class, text("btn_upgrade")));
    }

    @Test
    public void guestDeviceBindsToAPhoneWithItsSmsCode() throws Exception {
        String guest = upgradeGuest();
        h.tap("phone_upgrade");
        type("hint_enter_phone", "13900000000");
        type("hint_password", "pw5");
        h.tap("btn_next");
        // Next without an SMS code is refused on the page before any request.
        assertEquals(text("toast_code_empty"), ShadowToast.getTextOfLatestToast());
        h.tap("btn_get_vercode");
        // No country was chosen, so the code is sent for country 1 and keyed as 1-13900000000.
        codeSent("1-13900000000");
        type("hint_enter_sms_code", LoginRoutes.SENT_CODES.get("1-13900000000"));
        h.tap("btn_next");
        assertEquals(userId(guest), userId(h.loginMessage(2)));
        // The bound login is reported as a phone login.
        assertEquals("phone_login", h.results.get(1).getLoginType());
    }

    @Test
    public void phoneEntryTakesTheCountryFromTheListAndRegisters() throws Exception {
        h.openLogin();
        h.tap("index_login_phone_login");
        // The spinner is the first shown BaseSpinner, and clicking it opens the country list page.
        BaseSpinner spinner = find(h.page.getWindow().getDecorView(), BaseSpinner.class, null);
        spinner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CountryListView list = (CountryListView) h.visible("country_list_fragment").getView();
        // getViewCodeMap pairs each quick-pick view with its dialing code; clicking the view for
        // 44 picks that country.
        for (Map.Entry<View, String> hot : list.getViewCodeMap().entrySet()) {
            if ("44".equals(hot.getValue())) {
                hot.getKey().performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+44", spinner.getEtCountryCode().getText().toString());

        spinner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = ((CountryListView) h.visible("country_list_fragment").getView()).getLv();
        assertTrue(lv.getAdapter().getCount() > 100);
        // a row with its letter above it shows the country beside its code
        CountryListItemView row = (CountryListItemView) lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals(View.VISIBLE, row.getTvLetter().getVisibility());
        // Measuring and laying out at 1080 px wide gives real widths, so a zero-width country
        // column would fail the check below.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        assertTrue(((View) row.getTvCountry().getParent()).getWidth() > 0);
        // Adapter items are String arrays whose first element is the country name. Header views
        // shift positions, so each index is offset by getHeaderViewsCount.
        int japan = 0;
        while (!"Japan".equals(((String[]) lv.getAdapter().getItem(japan + lv.getHeaderViewsCount()))[0])) {
            japan++;
        }
        // Clicking the row returns to the phone page with +81 filled in.
        lv.performItemClick(null, japan + lv.getHeaderViewsCount(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+81", spinner.getEtCountryCode().getText().toString());

        type("hint_enter_phone", "9012345678");
        type("hint_password", "pw6");
        h.tap("btn_get_vercode");
        // The code is keyed by the chosen country, giving 81-9012345678.
        codeSent("81-9012345678");
        type("hint_enter_sms_code", "111111");
        // A wrong code is refused. The right one registers, logs the new account in and closes the
        // page.
        h.tap("btn_register");
        waitForToast("Wrong or expired code");
        type("hint_enter_sms_code", LoginRoutes.SENT_CODES.get("81-9012345678"));
        h.tap("btn_register");
        String login = h.loginMessage(1);
        assertEquals(String.valueOf(LoginRoutes.account("81-9012345678").userId), userId(login));
        assertTrue(h.page.isFinishing());
    }

    @Test
    public void helpPageLoadsTheCustomerServicePageAndBackReturns() throws Exception {
        h.openLogin();
        h.tap("user_help_center");
        View cs = h.visible("contact_cs_fragment").getView();
        // The help page's WebView loads a URL that begins with the app's efun_cs_url string
        // resource.
        String url = shadowOf(find(cs, android.webkit.WebView.class, null)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(h.page.getString(h.page.getResources().getIdentifier("efun_cs_url", "string", h.page.getPackageName()))));
        // a mail link on a device with no mail app does nothing
        shadowOf(h.page.getApplication()).checkActivities(true);
        android.webkit.WebView web = find(cs, android.webkit.WebView.class, null);
        // With checkActivities(true), starting an activity that nothing can handle throws. A true
        // return here therefore shows the client took the mail link itself and no such failure
        // escaped.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com"));
        // Back from the help page returns to the index page.
        h.page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(h.visible("index_fragment"));

        h.tap("index_login_efun");
        // The account login page's problems button opens the same help page.
        h.tap("btn_problems");
        assertNotNull(h.visible("contact_cs_fragment"));
    }
}
