/*
 * Drives the member-centre profile page under Robolectric against the StandInServer. Each test
 * opens a member's page, waits for the profile to load, then edits fields through the same taps
 * and dialogs a player would use. Most helpers idle the main looper after a tap, so the dialog,
 * fragment or toast it posts exists before the next step reads it. One test saves a full profile
 * and opens the page again to check what was kept. The others replace a server route or start from
 * an empty profile to check how the page refuses or reports gaps.
 */
package epd.module.Person;

import static epd.module.Person.PersonPages.id;
import static epd.module.Person.PersonPages.open;
import static epd.module.Person.PersonPages.safePage;
import static epd.module.Person.PersonPages.view;
import static epd.module.Person.PersonPages.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.se.zsj.TestActivities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import epd.module.FragmentContainerActivity;
import epd.module.Person.security.info.view.PersonSafeInfoFr;
import epd.widget.CountryListView;
import epd.widget.PullDownEditText;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PersonSafeInfoFrTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Every open activity is finished before the server stops, so no page from one test is left
     * for the next.
     */
    @After
    public void stopServer() {
        TestActivities.finishAll();
        StandInServer.stop();
    }

    /** The profile page of the member centre, once the member's profile has arrived. */
    private static PersonSafeInfoFr infoPage(FragmentContainerActivity activity) {
        PersonSafeInfoFr page = safePage(activity, PersonSafeInfoFr.class);
        // A non-empty nickname shows the profile reply has filled the page, and a gone rl_loading
        // shows the loading panel was hidden.
        waitUntil(() -> !text(page, "et_person_safe_info_nickname").isEmpty()
                && view(page, "rl_loading").getVisibility() == View.GONE);
        return page;
    }

    private static void click(PersonSafeInfoFr page, String id) {
        view(page, id).performClick();
        // Runs the work the click posted, such as a dialog, fragment change or toast, so the
        // caller can read it at once.
        ShadowLooper.idleMainLooper();
    }

    private static String text(PersonSafeInfoFr page, String id) {
        View view = view(page, id);
        // Any view that is not a PullDownEditText must be a TextView, or this cast throws
        // ClassCastException.
        return view instanceof PullDownEditText ? ((PullDownEditText) view).getNormalText() : ((TextView) view).getText().toString();
    }

    private static void birthday(PersonSafeInfoFr page) {
        click(page, "ll_person_safe_info_birth");
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March; the reloaded page reads back 1990/3/5.
        dialog.updateDate(1990, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the area at that row of the full list (sorted by name). */
    private static void area(FragmentContainerActivity activity, PersonSafeInfoFr page, int row) {
        click(page, "pdet_person_safe_info_area");
        // Tapping the area field attaches a CountryListFragment; the loop finds it among all
        // attached fragments.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CountryListFragment) {
                ListView list = ((CountryListView) fragment.getView()).getListView();
                // The position is shifted by the header count, so row 0 is the first area entry
                // and not a header.
                list.performItemClick(null, list.getHeaderViewsCount() + row, row);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Unlike the other helpers it does not idle the looper after the click; row 1 reads back as
     * Office worker after the reload.
     */
    private static void job(PersonSafeInfoFr page, int row) {
        click(page, "pdet_person_safe_info_job");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(id("dialog_body"))).getChildAt(row).performClick();
    }

    private static void gameTypes(PersonSafeInfoFr page, int... rows) {
        click(page, "pdet_person_safe_info_game_type");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int row : rows) {
            // Each item click toggles one row before the positive button confirms; rows 0 and 2
            // read back as RPG,Action.
            dialog.getListView().performItemClick(null, row, row);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theEditedProfileIsSavedAndShownAfterAReload() {
        FragmentContainerActivity activity = open("2001", "efun");
        PersonSafeInfoFr page = infoPage(activity);
        assertEquals("Player2001", text(page, "et_person_safe_info_nickname"));
        assertTrue(((RadioButton) view(page, "rb_person_safe_info_male")).isChecked());
        // The first press of btn_person_safe_mail_validate puts the page into edit mode; the
        // second press, after the edits, saves.
        click(page, "btn_person_safe_mail_validate");
        ((EditText) view(page, "et_person_safe_info_nickname")).setText("Neo");
        click(page, "rb_person_safe_info_female");
        birthday(page);
        area(activity, page, 3);
        assertEquals("Singapore", text(page, "pdet_person_safe_info_area"));
        job(page, 1);
        gameTypes(page, 0, 2);
        assertEquals("RPG,Action", text(page, "pdet_person_safe_info_game_type"));
        ((EditText) view(page, "et_person_safe_info_address")).setText("1 Main Street");
        click(page, "btn_person_safe_mail_validate");
        // The save finishes later, so the test polls for the Saved toast before opening the page
        // again.
        waitUntil(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));

        // A second open for the same member gives a new page, so the checks below read what the
        // save stored.
        PersonSafeInfoFr reloaded = infoPage(open("2001", "efun"));
        assertEquals("Neo", text(reloaded, "et_person_safe_info_nickname"));
        assertTrue(((RadioButton) view(reloaded, "rb_person_safe_info_female")).isChecked());
        assertEquals("1990/3/5", text(reloaded, "pdet_person_safe_info_birth_year") + "/"
                + text(reloaded, "pdet_person_safe_info_birth_month") + "/" + text(reloaded, "pdet_person_safe_info_birth_day"));
        assertEquals("Singapore", text(reloaded, "pdet_person_safe_info_area"));
        assertEquals("Office worker", text(reloaded, "pdet_person_safe_info_job"));
        assertEquals("RPG,Action", text(reloaded, "pdet_person_safe_info_game_type"));
        assertEquals("1 Main Street", text(reloaded, "et_person_safe_info_address"));
        // a complete profile earns the gift once
        click(reloaded, "btn_person_safe_info_gift");
        // After the claim the button is hidden, so the gift cannot be claimed twice from this
        // page.
        waitUntil(() -> "Gift claimed".equals(text(reloaded, "tv_person_safe_info_gift")));
        assertEquals(View.GONE, view(reloaded, "btn_person_safe_info_gift").getVisibility());
        // the birthday, once set, stays locked in edit mode
        click(reloaded, "btn_person_safe_mail_validate");
        assertTrue(view(reloaded, "et_person_safe_info_nickname").isEnabled());
        // The nickname is editable again while the birthday row stays disabled, because a birthday
        // is already stored.
        assertFalse(view(reloaded, "ll_person_safe_info_birth").isEnabled());
    }

    @Test
    public void anAreaReplyWithoutOneOfItsListsStillServesTheAreaField() {
        // a hot list only: the picker opens with it
        StandInServer.route("member_getAreaList.shtml", r -> StandInServer.Reply.json(
                "{\"hot\":[{\"areaKey\":\"SG\",\"areaCode\":\"65\",\"areaName\":\"Singapore\"}]}"));
        // The route is replaced before the page opens, so its area list comes from the reply that
        // has only a hot list.
        FragmentContainerActivity activity = open("2003", "efun");
        PersonSafeInfoFr page = infoPage(activity);
        click(page, "btn_person_safe_mail_validate");
        click(page, "pdet_person_safe_info_area");
        boolean picker = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            picker |= fragment instanceof CountryListFragment;
        }
        assertTrue(picker);

        // no hot list and an empty full list: there is no data to choose from
        StandInServer.route("member_getAreaList.shtml", r -> StandInServer.Reply.json("{\"all\":[]}"));
        // The route changed before this second open, so the new page gets the empty reply and
        // tapping the area gives the No data toast instead of a picker.
        page = infoPage(open("2003", "efun"));
        click(page, "btn_person_safe_mail_validate");
        click(page, "pdet_person_safe_info_area");
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProfileWithoutBirthdayAreaJobOrGameTypeIsRefused() {
        FragmentContainerActivity activity = open("2002", "efun");
        PersonSafeInfoFr page = infoPage(activity);
        click(page, "btn_person_safe_mail_validate");
        click(page, "btn_person_safe_mail_validate");
        // Each save reports only the first missing field, in the order birthday, area, job, game
        // types; filling one moves the refusal to the next.
        assertEquals("Choose your birthday", ShadowToast.getTextOfLatestToast());
        birthday(page);
        click(page, "btn_person_safe_mail_validate");
        assertEquals("Choose your area", ShadowToast.getTextOfLatestToast());
        area(activity, page, 0);
        click(page, "btn_person_safe_mail_validate");
        assertEquals("Choose your job", ShadowToast.getTextOfLatestToast());
        job(page, 0);
        click(page, "btn_person_safe_mail_validate");
        assertEquals("Choose your favourite game types", ShadowToast.getTextOfLatestToast());
        // four game types: refused
        gameTypes(page, 0, 1, 2, 3);
        // Four picks exceed the limit of three, so the choice is refused and the field stays
        // empty; the page stays in edit mode.
        assertEquals("Choose one to three game types", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(page, "pdet_person_safe_info_game_type"));
        assertTrue(view(page, "et_person_safe_info_nickname").isEnabled());
    }
}
