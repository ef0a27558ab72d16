package com.se.zsj;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The program's start (README): Robolectric creates VKApplication and starts MainActivity, the
 * stand-in server runs on 127.0.0.1, and this example does the Unity game's part: it calls
 * MainActivity's public methods in the order a game would and prints every message that comes
 * back through UnityPlayer.UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void play() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        game.doInit("ThirdPartyObj", "initCallbackMethod", "loginCallbackMethod", "logoutCallbackMethod",
                "payCallBackMethod", "exitCallbackMethod");
        ShadowLooper.idleMainLooper();
        print();
    }

    private int printed;

    private void print() {
        while (printed < UnityPlayer.MESSAGES.size()) {
            System.out.println("game received " + UnityPlayer.MESSAGES.get(printed++));
        }
    }
}
