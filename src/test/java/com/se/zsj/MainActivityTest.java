/*
 * Checks that MainActivity.doInit reports a successful init to the game. The activity is started
 * through TestActivities, the recorded UnityPlayer messages are cleared, and the check comes after
 * the main looper is drained.
 */
package com.se.zsj;

import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void finish() {
        TestActivities.finishAll();
    }

    @Test
    public void doInitSendsTheInitCallbackWithSuccess() {
        MainActivity activity = TestActivities.start(MainActivity.class, null);
        UnityPlayer.MESSAGES.clear();
        activity.doInit("GameObj", "onInit", "onLogin", "onLogout", "onPay", "onExit");
        // Runs whatever doInit left queued on the main looper, so a callback sent from there is
        // recorded before the check.
        ShadowLooper.idleMainLooper();
        // The message is the game object and method passed to doInit, then the result code.
        assertTrue(UnityPlayer.MESSAGES.contains("GameObj.onInit: 0"));
    }
}
