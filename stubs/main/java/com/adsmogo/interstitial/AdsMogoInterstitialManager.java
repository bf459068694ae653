// Stand-in for the AdsMogo SDK interstitial manager: shows no ad, only logs what it was asked.
package com.adsmogo.interstitial;

import android.app.Activity;
import android.util.Log;

public class AdsMogoInterstitialManager {
	static final String TAG = "AdsMogo";
	static final AdsMogoInterstitialManager instance = new AdsMogoInterstitialManager();
	static String appKey;
	final Interstitial interstitial = new Interstitial();

	public static void setDefaultInitAppKey(String key) {
		appKey = key;
		Log.i(TAG, "interstitial app key set: " + key);
	}

	public static void setInitActivity(Activity activity) {
		Log.i(TAG, "interstitial activity set: " + activity);
	}

	public static AdsMogoInterstitialManager shareInstance() {
		return instance;
	}

	public Interstitial defaultInterstitial() {
		return interstitial;
	}

	public static class Interstitial {
		public void interstitialShow(boolean show) {
			Log.i(TAG, "interstitial ad shown (appKey=" + appKey + ", show=" + show + ")");
		}
	}
}
