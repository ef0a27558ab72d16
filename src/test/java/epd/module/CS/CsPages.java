/*
 * Drives the help-desk screen under Robolectric for the help-desk tests. login resets the platform
 * singleton with a fixed uid, sign and role, and open then starts FragmentContainerActivity
 * hosting CSContainFr and blocks in waitUntil until the staff-service field has text and no
 * spinner shows. The view, text, click and choose helpers find views by resource name and drain
 * the main looper after each gesture, so callers see the screen after its posted work has run.
 * pick and fetch share a numbering of test pictures through the static pictures counter, which
 * login zeroes, so numbers restart in each test; asked posts a question straight to StandInServer
 * under the same uid and role.
 */
package epd.module.CS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jph.takephoto.model.TImage;
import com.se.zsj.TestActivities;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import epd.android.support.v7.widget.RecyclerView;
import epd.config.PlatformContext;
import epd.module.FragmentContainerActivity;
import epd.utils.EEETakePhotoActivity;
import epd.utils.language.LanguageUtil;
import epd.widget.PullDownEditText;
import standin.StandInServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Shared set-up of the help-desk tests: the platform state the SDK entrance sets after login and
 * showing the button with a role, then the help desk started as the floating button's cs item
 * starts it; and the user's gestures on its pages.
 */
final class CsPages {
    /**
     * Used both for the login and in the form body of asked, so a question posted directly belongs
     * to the player who is logged in.
     */
    static final String UID = "2001";
    /**
     * Pictures made since the last login; pick writes this number into each picture's width and
     * fetch reads it back.
     */
    private static int pictures;

    static void login() {
        pictures = 0;
        Application app = RuntimeEnvironment.getApplication();
        PlatformContext context = PlatformContext.getInstance();
        // Runs before initConfig and setLoginInfo so the login and role set below land on a
        // context cleared of the previous test's state.
        context.clear();
        context.initConfig(app);
        context.setLoginInfo(UID, "sign-" + UID, "1700000000", "efun");
        // Role "r1" on server "s1" is the same pair that asked hard-codes in its form body.
        playRole("r1", "Hero");
    }

    /**
     * The server code stays "s1" for every role; tests call this again to switch to another role
     * id and name.
     */
    static void playRole(String roleId, String roleName) {
        PlatformContext.getInstance().setRoleInfo("s1", roleId, "10", roleName, "");
    }

    static FragmentContainerActivity open() {
        Bundle arguments = new Bundle();
        arguments.putString("moduleId", "3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT, CSContainFr.class.getName())
                .putExtra(FragmentContainerActivity.EXTRA_ARGUMENTS, arguments);
        FragmentContainerActivity activity = TestActivities.start(FragmentContainerActivity.class, intent);
        // Both parts are needed: the staff-service text proves the first reply has been shown, and
        // idle rules out a later request still running.
        waitUntil(() -> !text(activity, "pdet_cs_staff_service_server").isEmpty() && idle(activity));
        return activity;
    }

    /** No spinner up. */
    static boolean idle(FragmentContainerActivity activity) {
        // A layout without rl_loading gives null, which counts as idle.
        View loading = view(activity, "rl_loading");
        return loading == null || loading.getVisibility() == View.GONE;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void waitUntil(Callable<Boolean> condition) {
        // Ten-second wall-clock deadline; passing it throws AssertionError "timed out".
        long end = System.currentTimeMillis() + 10000;
        try {
            // The condition is checked before any looper work, so a condition that already holds
            // returns without idling the looper at all.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                // The sleep gives background request threads time to post their replies; the
                // looper idle after it runs whatever they posted, 16 ms of looper time per round.
                Thread.sleep(10);
                ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static <T extends View> T view(Activity activity, String id) {
        // An unknown name resolves to id 0, so the lookup gives null.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    static String text(Activity activity, String id) {
        View view = view(activity, id);
        // A PullDownEditText is read through getNormalText; every other view is cast to TextView.
        return view instanceof PullDownEditText ? ((PullDownEditText) view).getNormalText() : ((TextView) view).getText().toString();
    }

    static void click(Activity activity, String id) {
        view(activity, id).performClick();
        // Idling after the click lets work the handler posted run before the caller looks at the
        // screen.
        ShadowLooper.idleMainLooper();
    }

    static String string(String key) {
        return LanguageUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    /** Picks entry index in the list dialog that is showing. */
    static void choose(Activity activity, int index) {
        // Takes the most recently shown dialog, so the list dialog must be the last one opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup body = dialog.findViewById(activity.getResources().getIdentifier("dialog_body", "id", activity.getPackageName()));
        // The index counts children of dialog_body, so entry 0 is the first child laid out in it.
        body.getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps a picture slot, checks the picker opened with that limit, and returns n pictures to it.
     * Picture k (counted from 1 in each test) is 10 + k pixels wide.
     */
    static void pick(FragmentContainerActivity activity, String slot, int limit, int n) throws Exception {
        click(activity, slot);
        // Takes the start that the slot tap recorded; the picker is never really run, its result
        // is faked below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EEETakePhotoActivity.class.getName(), started.intent.getComponent().getClassName());
        // A missing extra reads as -1, so the assertion fails unless the limit asked for is -1.
        assertEquals(limit, started.intent.getIntExtra("epd_take_photo_limit", -1));
        ArrayList<TImage> images = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // The counter is bumped before use: after login, pick with n = 2 writes
            // cs_picture_1.jpg 11 px wide and cs_picture_2.jpg 12 px wide, each 16 px high.
            BufferedImage image = new BufferedImage(10 + ++pictures, 16, BufferedImage.TYPE_INT_RGB);
            File file = new File(activity.getCacheDir(), "cs_picture_" + pictures + ".jpg");
            ImageIO.write(image, "jpg", file);
            images.add(new TImage(file.getAbsolutePath()));
        }
        // The result is matched to the request by the started intent, and carries the pictures in
        // EXTRA_IMAGES as the picker would.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(EEETakePhotoActivity.EXTRA_IMAGES, images));
        // Waits for the spinner the upload shows to go away.
        waitUntil(() -> idle(activity));
    }

    static RecyclerView list(FragmentContainerActivity activity, String id, int rows) {
        RecyclerView list = view(activity, id);
        // Waits until the adapter exists with exactly the expected item count and nothing is
        // loading.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && idle(activity));
        // An exact 1080 by 5000 pass gives the list a size and lays out its children, which no
        // window does under Robolectric, so tests can read rows from it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The player asks a question straight at the stand-in (the server side of an earlier visit). */
    static void asked(String content) throws Exception {
        // Contents under 15 characters are the whole title; longer ones are cut to the first 14
        // characters, so a 20-character question gets a 14-character title.
        String title = content.length() < 15 ? content : content.substring(0, 14);
        // Fields match the login state (UID, server s1, role r1) with question type 104 and no
        // image; title and content are URL-encoded as UTF-8 form values.
        String body = "uid=" + UID + "&gameCode=" + PlatformContext.getInstance().getGameCode()
                + "&serverCode=s1&roleId=r1&questionType=104&img=&title=" + URLEncoder.encode(title, "UTF-8")
                + "&content=" + URLEncoder.encode(content, "UTF-8");
        // setDoOutput makes the connection send a POST with the body written below.
        HttpURLConnection conn = (HttpURLConnection) new URL(StandInServer.BASE + "cs_submitQuestion.shtml").openConnection();
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // Reading the response code finishes the request; anything but 200 fails the test.
        assertEquals(200, conn.getResponseCode());
        conn.disconnect();
    }

    /** Which picture the stand-in serves at url (its number, from its width). */
    static int fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
        InputStream in = conn.getInputStream();
        int width = ImageIO.read(in).getWidth();
        in.close();
        // Inverts the width pick gave: a picture served 12 px wide is picture 2.
        return width - 10;
    }
}
