/*
 * Tests the member centre against StandInServer: each test starts the server, opens the centre
 * through PersonPages with a uid and login type, and reads views by resource name. Tests check the
 * member header, the module grid and what each entry opens, then the picture flow: a tap starts
 * EEETakePhotoActivity for a result, the result is handed back through Robolectric shadows, and
 * the upload ends either in an icon URL on the server or, for an unreadable file, in an empty
 * icon. The After method finishes activities before stopping the server.
 */
package epd.module.Person;

import static epd.module.Person.PersonPages.open;
import static epd.module.Person.PersonPages.openModule;
import static epd.module.Person.PersonPages.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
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

import epd.config.PlatformContext;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Common.view.CommonWebFr;
import epd.module.FragmentContainerActivity;
import epd.module.Person.message.PersonMessageContainFr;
import epd.module.Person.record.PersonRecordContainFr;
import epd.module.Person.security.PersonSafeContainFr;
import epd.utils.EEETakePhotoActivity;
import epd.widget.StripProgressBar;

import java.io.File;
import java.nio.file.Files;
import java.io.FileOutputStream;
import java.util.ArrayList;
import standin.LoginRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PersonContainFrTest {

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
     * Casts to TextView, so only ids of text views may be passed.
     */
    private static String text(FragmentContainerActivity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    @Test
    public void showsTheMemberAndTheModuleGrid() {
        // Registers an account on the server and uses the id it returns as the uid, so the account
        // name shown below comes from that account.
        String uid = String.valueOf(LoginRoutes.addAccount("marisol", "pw"));
        FragmentContainerActivity activity = open(uid, "efun");
        assertEquals("Player" + uid, text(activity, "tv_person_contain_nickname"));
        assertEquals("Lv.3", text(activity, "tv_person_contain_level"));
        assertEquals(uid, text(activity, "tv_person_contain_uid"));
        assertEquals("marisol", text(activity, "tv_person_contain_account"));
        assertEquals("P", text(activity, "tv_person_contain_icon"));
        StripProgressBar bar = view(activity, "spb");
        assertEquals("40/140", bar.getText());
        // 28 is 40 of 140 as a whole percent with the fraction dropped (28.57).
        assertEquals(28, bar.getProgress());
        GridView grid = view(activity, "gv_person");
        // Four entries, with account safety at index 1.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Account safety", ((BaseModuleInfo) grid.getAdapter().getItem(1)).getName());
        // The centre itself keeps the container title bar hidden; the pages opened from it show
        // it.
        assertEquals(View.GONE, view(activity, "rl_epd_container_title").getVisibility());
    }

    @Test
    public void theAccountFollowsTheLoginType() {
        // Login types without a named account show a fixed label in the account field instead.
        assertEquals("Guest", text(open("1002", "mac"), "tv_person_contain_account"));
        assertEquals("Facebook", text(open("1002", "fb"), "tv_person_contain_account"));
    }

    @Test
    public void accountSafetyHasTheEmailTabForEfunAccountsOnly() {
        // Each pair is a login type and the tab count expected for it: two tabs for the first
        // type, one for the second.
        for (String[] account : new String[][]{{"efun", "2"}, {"fb", "1"}}) {
            FragmentContainerActivity activity = open("1005", account[0]);
            openModule(activity, "1-2");
            ViewPager tabs = view(activity, "vp_person_safe");
            assertEquals(Integer.parseInt(account[1]), tabs.getAdapter().getCount());
        }
    }

    @Test
    public void eachGridEntryOpensItsPageWithTitleBackAndClose() {
        FragmentContainerActivity activity = open("1003", "efun");
        // Each row: module id, the fragment class expected under that tag, and the page title.
        String[][] pages = {{"1-1", CommonWebFr.class.getName(), "Tasks"},
                {"1-2", PersonSafeContainFr.class.getName(), "Account safety"},
                {"1-3", PersonMessageContainFr.class.getName(), "Messages"},
                {"1-4", PersonRecordContainFr.class.getName(), "Records"}};
        for (String[] page : pages) {
            openModule(activity, page[0]);
            assertEquals(page[1], activity.getSupportFragmentManager().findFragmentByTag(page[0]).getClass().getName());
            assertEquals(View.VISIBLE, view(activity, "rl_epd_container_title").getVisibility());
            assertEquals(page[2], text(activity, "tv_epd_container_title"));
            // The message and record pages are expected to show the empty text for this uid.
            if (page[0].equals("1-3") || page[0].equals("1-4")) {
                assertEquals("No data", text(activity, "tv_person_empty"));
            }
            // Back closes the page and hides the title bar again, checked before the next entry is
            // tapped.
            view(activity, "iv_epd_container_back").performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, view(activity, "rl_epd_container_title").getVisibility());
        }
        openModule(activity, "1-1");
        String url = activity.getSupportFragmentManager().findFragmentByTag("1-1").getArguments().getString("Url");
        // The tasks page is a web page served under the server's base URL.
        assertTrue(url, url.startsWith(StandInServer.BASE + "platform_task.html"));
        // Close finishes the whole activity, not just the page.
        view(activity, "iv_epd_container_close").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedPictureBecomesTheNewIcon() throws Exception {
        FragmentContainerActivity activity = open("1004", "efun");
        view(activity, "iv_person_contain_take_photo").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Starts the picker activity itself with the request intent, so its own handling of the
        // chosen file runs.
        EEETakePhotoActivity photo = TestActivities.start(EEETakePhotoActivity.class, pick.intent);
        File jpeg = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // A 64 by 48 JPEG in the cache stands for the file a gallery hands back.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowActivity shadowPhoto = shadowOf(photo);
        // The file URI goes to the picker as the result of the activity it started; the next line
        // forwards the picker's result code and intent to the centre under the original request.
        shadowPhoto.receiveResult(shadowPhoto.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg)));
        shadowOf(activity).receiveResult(pick.intent, shadowPhoto.getResultCode(), shadowPhoto.getResultIntent());
        PersonPages.waitUntil(() -> !PlatformContext.getInstance().getMember().getIcon().isEmpty());
        String icon = PlatformContext.getInstance().getMember().getIcon();
        // The uploaded icon is an image URL under the server's img/ path.
        assertTrue(icon, icon.startsWith(StandInServer.BASE + "img/"));
        // With an icon the image view shows and the letter view hides.
        assertEquals(View.VISIBLE, view(activity, "iv_person_contain_icon").getVisibility());
        assertEquals(View.GONE, view(activity, "tv_person_contain_icon").getVisibility());
        PersonPages.waitUntil(() -> ((ImageView) view(activity, "iv_person_contain_icon")).getDrawable() != null);
        // the stand-in keeps it: the member centre opened again shows it
        open("1004", "efun");
        assertEquals(icon, PlatformContext.getInstance().getMember().getIcon());
    }

    @Test
    public void aPictureThatCannotBeReadEndsTheLoading() throws Exception {
        FragmentContainerActivity activity = open("1006", "efun");
        view(activity, "iv_person_contain_take_photo").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // a file that is no picture, which decodes to nothing as on a device
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File notAPicture = new File(activity.getCacheDir(), "notes.jpg");
        Files.write(notAPicture.toPath(), "notes".getBytes("UTF-8"));
        ArrayList<TImage> images = new ArrayList<TImage>();
        images.add(new TImage(notAPicture.getAbsolutePath()));
        // Skips the picker and hands the file straight to the centre in EXTRA_IMAGES.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(EEETakePhotoActivity.EXTRA_IMAGES, images));
        // The spinner must still go away and the icon stays empty.
        PersonPages.waitUntil(() -> view(activity, "rl_loading").getVisibility() == View.GONE);
        assertEquals("", PlatformContext.getInstance().getMember().getIcon());
    }
}
