/*
 * Tests the customer-service pages: the ask form on tab 0, the answers list on tab 1, and the
 * question threads. The CsPages helpers open the page and click, pick pictures, choose from
 * dialogs, wait for lists and poll. CsRoutes on StandInServer records each submitted question as a
 * map of its fields. Before each test the server starts and CsPages logs in; afterwards every
 * activity is finished and the server is stopped. Red dots are checked through loadRedDots and the
 * PlatformRedDotInfo singleton.
 */
package epd.module.CS;

import static epd.module.CS.CsPages.asked;
import static epd.module.CS.CsPages.choose;
import static epd.module.CS.CsPages.click;
import static epd.module.CS.CsPages.fetch;
import static epd.module.CS.CsPages.list;
import static epd.module.CS.CsPages.open;
import static epd.module.CS.CsPages.pick;
import static epd.module.CS.CsPages.string;
import static epd.module.CS.CsPages.text;
import static epd.module.CS.CsPages.view;
import static epd.module.CS.CsPages.waitUntil;
import static epd.module.Community.summary.CommunityPages.loadRedDots;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jph.takephoto.model.TImage;
import com.se.zsj.TestActivities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import epd.android.support.v7.widget.RecyclerView;
import epd.config.bean.PlatformRedDotInfo;
import epd.module.FragmentContainerActivity;
import epd.utils.EEETakePhotoActivity;
import standin.CsRoutes;
import standin.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CSContainFrTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        CsPages.login();
    }

    @After
    public void stopServer() {
        TestActivities.finishAll();
        StandInServer.stop();
    }

    /**
     * Resolves the id name at run time in the app's package and reads the text of that view in the
     * given laid-out child row.
     */
    private static String rowText(RecyclerView list, int row, String id) {
        return ((TextView) list.getChildAt(row).findViewById(list.getResources().getIdentifier(id, "id",
                list.getContext().getPackageName()))).getText().toString();
    }

    private static void write(FragmentContainerActivity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /**
     * Blocks until the server has recorded more than index questions, then returns the one at that
     * position in arrival order.
     */
    private static Map<String, Object> submitted(int index) {
        waitUntil(() -> CsRoutes.QUESTIONS.size() > index);
        return CsRoutes.QUESTIONS.get(index);
    }

    /** Opens the answers tab and the thread in row. */
    private static RecyclerView openThread(FragmentContainerActivity activity, int questions, int row, int entries) {
        CSContainFr.getViewPager().setCurrentItem(1);
        list(activity, "rv_cs_response", questions).getChildAt(row).performClick();
        ShadowLooper.idleMainLooper();
        return list(activity, "rv_cs_response_detail", entries);
    }

    @Test
    public void asksAQuestionWithPictures() throws Exception {
        FragmentContainerActivity activity = open();
        assertEquals("Hero", text(activity, "pdet_cs_staff_service_role"));
        assertEquals("Server s1", text(activity, "pdet_cs_staff_service_server"));
        click(activity, "btn_cs_staff_service_submit");
        // Submitting with no question type chosen shows a toast asking for one.
        assertEquals(string("cs_gm_service_select_question_type"), ShadowToast.getTextOfLatestToast());
        click(activity, "pdet_cs_staff_service_question_type");
        choose(activity, 1);
        assertEquals(string("cs_gm_recharge_problem"), text(activity, "pdet_cs_staff_service_question_type"));
        click(activity, "btn_cs_staff_service_submit");
        // With a type chosen but no description, the toast asks for the description instead.
        assertEquals(string("cs_question_desc"), ShadowToast.getTextOfLatestToast());

        pick(activity, "iv_cs_staff_service_1", 3, 2);
        // The pick filled slot 2 as well as slot 1; cancelling slot 1 then leaves one picture to
        // send.
        assertEquals(View.VISIBLE, view(activity, "iv_cs_staff_service_cancel_2").getVisibility());
        click(activity, "iv_cs_staff_service_cancel_1");
        assertEquals(View.GONE, view(activity, "iv_cs_staff_service_cancel_1").getVisibility());
        write(activity, "et_cs_staff_service_question_desc", "Gems missing");
        click(activity, "btn_cs_staff_service_submit");

        Map<String, Object> question = submitted(0);
        // Choice 1, the recharge problem, is sent as type "101".
        assertEquals("101", question.get("questionType"));
        assertEquals("r1", question.get("roleId"));
        assertEquals("Gems missing", question.get("content"));
        String[] pictures = ((String) question.get("img")).split(",");
        assertEquals(1, pictures.length);
        // The one picture sent is the second one from the pick; fetch gives 2.
        assertEquals(2, fetch(pictures[0]));
        // A successful submit switches to the answers tab and resets the form. The description is
        // emptied and the picture slots are hidden again.
        waitUntil(() -> CSContainFr.getViewPager().getCurrentItem() == 1);
        assertEquals("", text(activity, "et_cs_staff_service_question_desc"));
        assertEquals(View.GONE, view(activity, "iv_cs_staff_service_cancel_2").getVisibility());
    }

    @Test
    public void theAnswersTabListsNewestFirstAndOpensTheThread() throws Exception {
        asked("First one");
        asked("Second one");
        FragmentContainerActivity activity = open();
        CSContainFr.getViewPager().setCurrentItem(1);
        RecyclerView questions = list(activity, "rv_cs_response", 2);
        assertEquals("Second one", rowText(questions, 0, "tv_cs_response_item_title"));
        assertEquals("First one", rowText(questions, 1, "tv_cs_response_item_title"));

        // Row 1 is the older "First one". Its thread has two entries: the question itself and a
        // reply that quotes it in double quotes.
        RecyclerView thread = openThread(activity, 2, 1, 2);
        assertEquals("First one", rowText(thread, 0, "tv_cs_detail_item_content"));
        assertTrue(rowText(thread, 1, "tv_cs_detail_item_content").contains("\"First one\""));
        assertEquals(string("cs_replies"), text(activity, "tv_epd_container_title"));
        assertEquals(View.VISIBLE, view(activity, "ll_cs_response_detail_open").getVisibility());

        // Back goes from the thread to the answers list on tab 1, still newest first; it does not
        // leave the activity.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(1, CSContainFr.getViewPager().getCurrentItem());
        assertEquals("Second one", rowText(list(activity, "rv_cs_response", 2), 0, "tv_cs_response_item_title"));
    }

    @Test
    public void anUnreadStaffReplyGivesHelpItsRedDotUntilItsThreadIsOpened() throws Exception {
        // Key "3" is the Help module's count. It reads 0 with no questions, 1 once a staff reply
        // is unread, and 0 again after that thread is opened.
        loadRedDots();
        assertEquals(0, PlatformRedDotInfo.getInstance().getValue("3"));
        asked("Where are my gems?");
        loadRedDots();
        assertEquals(1, PlatformRedDotInfo.getInstance().getValue("3"));
        openThread(open(), 1, 0, 2);
        loadRedDots();
        assertEquals(0, PlatformRedDotInfo.getInstance().getValue("3"));
    }

    @Test
    public void aFollowUpWithAPictureJoinsTheThreadAndOpensFullSize() throws Exception {
        asked("Login fails");
        FragmentContainerActivity activity = open();
        openThread(activity, 1, 0, 2);
        click(activity, "btn_cs_response_detail_commit");
        // A follow-up with no text is refused with the same description toast as the ask form.
        assertEquals(string("cs_question_desc"), ShadowToast.getTextOfLatestToast());
        pick(activity, "iv_cs_response_detail_1", 3, 1);
        write(activity, "et_cs_response_detail_content", "Still failing");
        click(activity, "btn_cs_response_detail_commit");

        // The follow-up becomes the third entry, row 2, and the reply box is emptied.
        RecyclerView thread = list(activity, "rv_cs_response_detail", 3);
        assertEquals("Still failing", rowText(thread, 2, "tv_cs_detail_item_content"));
        assertEquals("", text(activity, "et_cs_response_detail_content"));
        View row = thread.getChildAt(2);
        View thumb = row.findViewById(activity.getResources().getIdentifier("iv_cs_detail_item_1", "id", activity.getPackageName()));
        assertEquals(View.VISIBLE, thumb.getVisibility());
        // One picture fills only the first thumbnail of the row.
        assertEquals(View.GONE, row.findViewById(activity.getResources().getIdentifier("iv_cs_detail_item_2", "id",
                activity.getPackageName())).getVisibility());
        thumb.performClick();
        // Tapping the thumbnail opens the activity's image watcher.
        assertTrue(activity.getImageWatcher().isShowing());
    }

    @Test
    public void aPictureThatCannotBeReadEndsItsUploadWithoutFillingTheSlot() throws Exception {
        FragmentContainerActivity activity = open();
        click(activity, "iv_cs_staff_service_1");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // a file that is no picture, which decodes to nothing as on a device
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File notAPicture = new File(activity.getCacheDir(), "notes.jpg");
        Files.write(notAPicture.toPath(), "notes".getBytes("UTF-8"));
        ArrayList<TImage> images = new ArrayList<TImage>();
        images.add(new TImage(notAPicture.getAbsolutePath()));
        // The picture is handed back the way the photo picker returns it: a list of TImage under
        // EXTRA_IMAGES.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(EEETakePhotoActivity.EXTRA_IMAGES, images));
        // Waits until the page's upload work has ended. The unreadable file leaves slot 1 empty,
        // so its cancel button stays hidden.
        waitUntil(() -> CsPages.idle(activity));
        assertEquals(View.GONE, view(activity, "iv_cs_staff_service_cancel_1").getVisibility());
    }

    @Test
    public void severalRolesAreChosenInADialog() throws Exception {
        open();
        // With a second role, r2 "Mage", the role field starts empty and a dialog offers both
        // roles. Choice 0 is Hero (r1).
        CsPages.playRole("r2", "Mage");
        FragmentContainerActivity activity = open();
        assertEquals("", text(activity, "pdet_cs_staff_service_role"));
        choose(activity, 0);
        assertEquals("Hero", text(activity, "pdet_cs_staff_service_role"));
        // Moving to tab 1 and back keeps the chosen role, and the submit still sends r1. Choice 5
        // is sent as type "107".
        CSContainFr.getViewPager().setCurrentItem(1);
        CSContainFr.getViewPager().setCurrentItem(0);
        click(activity, "pdet_cs_staff_service_question_type");
        choose(activity, 5);
        write(activity, "et_cs_staff_service_question_desc", "Which role?");
        click(activity, "btn_cs_staff_service_submit");
        assertEquals("r1", submitted(0).get("roleId"));
        assertEquals("107", submitted(0).get("questionType"));
    }

    @Test
    public void theTitleIsCutAt14Characters() throws Exception {
        FragmentContainerActivity activity = open();
        click(activity, "pdet_cs_staff_service_question_type");
        choose(activity, 0);
        write(activity, "et_cs_staff_service_question_desc", "12345678901234");
        click(activity, "btn_cs_staff_service_submit");
        // Fourteen characters fit the title whole.
        assertEquals("12345678901234", submitted(0).get("title"));
        // Waits for the tab switch that follows a successful submit, because that reset would
        // clear the second description if it were written first.
        waitUntil(() -> CSContainFr.getViewPager().getCurrentItem() == 1);
        write(activity, "et_cs_staff_service_question_desc", "123456789012345");
        click(activity, "btn_cs_staff_service_submit");
        // Fifteen characters are cut to the first 14 in the title, while the content keeps all 15.
        assertEquals("12345678901234", submitted(1).get("title"));
        assertEquals("123456789012345", submitted(1).get("content"));
    }

    @Test
    public void picturesFillTheFirstFreeSlotsInOrder() throws Exception {
        FragmentContainerActivity activity = open();
        // Worked: the first picks fill slots 1 to 3, and cancelling 1 and 2 leaves only slot 3. A
        // pick started from slot 2 still fills slot 1, the first free one. The next pick fills
        // slot 2.
        pick(activity, "iv_cs_staff_service_1", 3, 1);
        pick(activity, "iv_cs_staff_service_2", 2, 2);
        click(activity, "iv_cs_staff_service_cancel_1");
        click(activity, "iv_cs_staff_service_cancel_2");
        assertEquals(View.VISIBLE, view(activity, "iv_cs_staff_service_cancel_3").getVisibility());
        pick(activity, "iv_cs_staff_service_2", 2, 1);
        assertEquals(View.VISIBLE, view(activity, "iv_cs_staff_service_cancel_1").getVisibility());
        assertEquals(View.GONE, view(activity, "iv_cs_staff_service_cancel_2").getVisibility());
        pick(activity, "iv_cs_staff_service_2", 1, 1);
        assertEquals(View.VISIBLE, view(activity, "iv_cs_staff_service_cancel_2").getVisibility());
        // With all three slots full, slot 1 no longer takes taps.
        assertTrue(!view(activity, "iv_cs_staff_service_1").isClickable());

        click(activity, "pdet_cs_staff_service_question_type");
        choose(activity, 0);
        write(activity, "et_cs_staff_service_question_desc", "Three pictures");
        click(activity, "btn_cs_staff_service_submit");
        String[] pictures = ((String) submitted(0).get("img")).split(",");
        assertEquals(3, pictures.length);
        // The img list follows slot order rather than pick order. Slots 1 and 2 hold the later
        // pictures, fetched as 4 and 5, and slot 3 keeps the earlier one, fetched as 3.
        assertEquals(4, fetch(pictures[0]));
        assertEquals(5, fetch(pictures[1]));
        assertEquals(3, fetch(pictures[2]));
    }
}
