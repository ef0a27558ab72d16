package com.se.zsj;

import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void doInitSendsTheInitCallbackWithSuccess() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UnityPlayer.MESSAGES.clear();
        activity.doInit("GameObj", "onInit", "onLogin", "onLogout", "onPay", "onExit");
        ShadowLooper.idleMainLooper();
        assertTrue(UnityPlayer.MESSAGES.contains("GameObj.onInit: 0"));
    }
}
