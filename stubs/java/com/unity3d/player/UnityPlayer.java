package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's player bridge (com.unity3d.player.UnityPlayer): there is no scene,
 * so {@link #UnitySendMessage} records each message the app sends the scene in {@link #SENT} (a run
 * or a test reads and clears it) and prints it. {@link #currentActivity} is the activity hosting the
 * player (set by {@link UnityPlayerActivity}).
 */
public class UnityPlayer {

	/** The activity hosting the player view. */
	public static Activity currentActivity;

	/** Every message sent to the scene, oldest first: {gameObject, methodName, message}. */
	public static final List<String[]> SENT = Collections.synchronizedList(new ArrayList<String[]>());

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		SENT.add(new String[] { gameObject, methodName, message });
		System.out.println("Unity <- " + gameObject + "." + methodName + ": " + message);
	}
}
