/*
 * Exercises the e-mail binding page under Robolectric and the StandInServer. A test types an
 * address, asks for a code, then enters the code the server recorded in PersonRoutes.SENT_CODES,
 * as a player would copy it from their mailbox. Binding, changing an address through the old
 * address's code, and refusals are checked on the page's panels and toasts. Saved state is checked
 * on PlatformContext's member after the page is opened again. One test also watches the Timer
 * threads behind the resend countdowns and checks that they end with the page.
 */
package epd.module.Person;

import static epd.module.Person.PersonPages.open;
import static epd.module.Person.PersonPages.safePage;
import static epd.module.Person.PersonPages.view;
import static epd.module.Person.PersonPages.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.se.zsj.TestActivities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import epd.config.PlatformContext;
import epd.module.FragmentContainerActivity;
import epd.module.Person.security.mail.view.PersonSafeMailFr;
import standin.PersonRoutes;
import standin.StandInServer;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PersonSafeMailFrTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        TestActivities.finishAll();
        StandInServer.stop();
    }

    /**
     * Sets the text without idling the looper; only the next click runs any posted work.
     */
    private static void type(PersonSafeMailFr page, String id, String text) {
        ((EditText) view(page, id)).setText(text);
    }

    private static void click(PersonSafeMailFr page, String id) {
        view(page, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(PersonSafeMailFr page, String id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    private static void shown(PersonSafeMailFr page, String id) {
        // Panels change only after a server reply, so this polls until the view shows rather than
        // checking once.
        waitUntil(() -> view(page, id).getVisibility() == View.VISIBLE);
    }

    /** Asks for a code to the typed address, then binds it with the code from the mailbox. */
    private static void bind(PersonSafeMailFr page, String mail) {
        type(page, "et_person_safe_mail_validate", mail);
        click(page, "btn_person_safe_mail_acquire_vcode");
        shown(page, "tv_person_safe_mail_notify");
        assertEquals("Code sent to " + mail, text(page, "tv_person_safe_mail_notify"));
        // While the countdown runs, the request button is not clickable and its label counts down
        // as Resend(...).
        assertFalse(view(page, "btn_person_safe_mail_acquire_vcode").isClickable());
        waitUntil(() -> text(page, "btn_person_safe_mail_acquire_vcode").startsWith("Resend("));
        // The code is the one the server recorded for this address, in place of reading a mailbox.
        type(page, "et_person_safe_mail_vcode", PersonRoutes.SENT_CODES.get(mail));
        click(page, "btn_person_safe_mail_validate");
        shown(page, "ll_validate_finish");
        assertEquals("Bound e-mail: " + mail, text(page, "tv_person_safe_mail_number"));
    }

    @Test
    public void anEmailIsBoundWithItsCodeAndChangedThroughTheOldOnesCode() {
        PersonSafeMailFr page = safePage(open("3001", "efun"), PersonSafeMailFr.class);
        bind(page, "neo@example.com");

        // Changing first sends a code to the bound address, not to a new one; entering that code
        // brings back the address form.
        click(page, "btn_person_safe_mail_change");
        shown(page, "tv_person_safe_mail_notify_change");
        assertEquals("Code sent to neo@example.com", text(page, "tv_person_safe_mail_notify_change"));
        type(page, "et_person_safe_mail_validate_change", PersonRoutes.SENT_CODES.get("neo@example.com"));
        click(page, "btn_person_safe_mail_validate_change");
        shown(page, "rl_person_safe_mail_validate");
        assertEquals("E-mail checked", ShadowToast.getTextOfLatestToast());
        bind(page, "trinity@example.com");

        open("3001", "efun");
        // After the page is opened again, the shared member must hold the second address and
        // report it as bound.
        assertEquals("trinity@example.com", PlatformContext.getInstance().getMember().getEmail());
        assertTrue(PlatformContext.getInstance().getMember().memberIsBindEmail());
    }

    @Test
    public void theCountdownsEndWithThePage() throws Exception {
        // Timer threads that already exist are recorded first, so only countdowns started by this
        // test are checked.
        Set<Thread> before = timers();
        // a code asked for on one member's page, a change begun on another's
        PersonSafeMailFr asking = safePage(open("3005", "efun"), PersonSafeMailFr.class);
        type(asking, "et_person_safe_mail_validate", "morpheus@example.com");
        click(asking, "btn_person_safe_mail_acquire_vcode");
        shown(asking, "tv_person_safe_mail_notify");
        PersonSafeMailFr changing = safePage(open("3003", "efun"), PersonSafeMailFr.class);
        bind(changing, "neo@example.com");
        click(changing, "btn_person_safe_mail_change");
        shown(changing, "tv_person_safe_mail_notify_change");
        Set<Thread> countdowns = timers();
        // Removing the earlier set leaves only the new Timer threads, from the code request on
        // 3005's page and the bind and change on 3003's page.
        countdowns.removeAll(before);
        assertFalse(countdowns.isEmpty());
        TestActivities.finishAll();
        for (Thread countdown : countdowns) {
            // Each countdown gets up to 2000 ms to end after the pages finish; one still alive
            // means a page left its timer running.
            countdown.join(2000);
            assertFalse(countdown.isAlive());
        }
    }

    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads Timer-0, Timer-1 and so on by default, so this
            // prefix picks out timer threads.
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void withoutAMemberTheTypedAddressGetsTheCode() {
        AtomicBoolean refused = new AtomicBoolean();
        // The member-info route answers 500 with an empty body and records that it was asked, so
        // the page runs without a loaded member.
        StandInServer.route("member_getMemberInfo.shtml", r -> {
            refused.set(true);
            return new StandInServer.Reply(500, "text/plain", new byte[0]);
        });
        FragmentContainerActivity activity = PersonPages.start("3004", "efun");
        // Waiting for both the refused request and the hidden loading panel makes sure the failed
        // load was handled before typing.
        waitUntil(() -> refused.get() && view(activity, "rl_loading").getVisibility() == View.GONE);
        PersonSafeMailFr page = safePage(activity, PersonSafeMailFr.class);
        type(page, "et_person_safe_mail_validate", "neo@example.com");
        click(page, "btn_person_safe_mail_acquire_vcode");
        shown(page, "tv_person_safe_mail_notify");
        assertTrue(PersonRoutes.SENT_CODES.containsKey("neo@example.com"));
    }

    @Test
    public void aBadEmailOrAWrongCodeIsRefused() {
        PersonSafeMailFr page = safePage(open("3002", "efun"), PersonSafeMailFr.class);
        type(page, "et_person_safe_mail_validate", "neo@example");
        click(page, "btn_person_safe_mail_acquire_vcode");
        // This address is refused on the page itself: the toast appears and the server records no
        // code.
        assertEquals("Enter a valid e-mail address", ShadowToast.getTextOfLatestToast());
        assertTrue(PersonRoutes.SENT_CODES.isEmpty());

        type(page, "et_person_safe_mail_validate", "neo@example.com");
        click(page, "btn_person_safe_mail_acquire_vcode");
        shown(page, "tv_person_safe_mail_notify");
        type(page, "et_person_safe_mail_vcode", "wrong");
        click(page, "btn_person_safe_mail_validate");
        waitUntil(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        // The finish panel stays hidden and the member is not marked as bound after a wrong code.
        assertEquals(View.GONE, view(page, "ll_validate_finish").getVisibility());
        assertFalse(PlatformContext.getInstance().getMember().memberIsBindEmail());
        // the code sent is still good
        type(page, "et_person_safe_mail_vcode", PersonRoutes.SENT_CODES.get("neo@example.com"));
        click(page, "btn_person_safe_mail_validate");
        shown(page, "ll_validate_finish");

        // changing: a wrong code for the old address keeps the change step
        click(page, "btn_person_safe_mail_change");
        shown(page, "tv_person_safe_mail_notify_change");
        // Clearing toasts first keeps the earlier Wrong code toast from satisfying the wait below
        // at once.
        ShadowToast.reset();
        type(page, "et_person_safe_mail_validate_change", "wrong");
        click(page, "btn_person_safe_mail_validate_change");
        waitUntil(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        // The change panel stays visible, so the old address's code can be entered again.
        assertEquals(View.VISIBLE, view(page, "rl_person_safe_mail_change").getVisibility());
    }
}
