// Stand-in for the AdsMogo SDK banner view: shows no ad, only logs what it was asked.
package com.adsmogo.adview;

import android.app.Activity;
import android.util.Log;

public class AdsMogoLayout {
	static final String TAG = "AdsMogo";

	public AdsMogoLayout(Activity activity, String appKey, int position, int type, boolean expressMode) {
		Log.i(TAG, "banner ad requested (appKey=" + appKey + ", position=" + position + ", type=" + type + ")");
	}

	public void clearThread() {
		Log.i(TAG, "banner threads cleared");
	}

	public static void clear() {
		Log.i(TAG, "ads cleared");
	}
}
