package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer: UnitySendMessage logs each message and keeps it
 * in {@link #MESSAGES} ("object.method: message"), where the example and the tests read what
 * the game would have received.
 */
public class UnityPlayer {
    public static final List<String> MESSAGES = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        MESSAGES.add(line);
        Log.i("UnityPlayer", line);
    }
}
