// Stand-in for the Umeng game analytics SDK: sends nothing, only logs what it was told.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
	static final String TAG = "UMGameAgent";

	public static void setDebugMode(boolean debug) {
		Log.i(TAG, "debug mode " + debug);
	}

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "session resumed");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "session paused");
	}

	public static void setPlayerLevel(int level) {
		Log.i(TAG, "player level " + level);
	}
}
