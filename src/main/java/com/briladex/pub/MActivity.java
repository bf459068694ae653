/*
 * Extends the game's main activity with analytics and ad calls. onCreate stores the instance in a
 * static field and sets up the plugin, the analytics agent and the interstitial manager; later
 * calls show ads or report levels. Banner and interstitial work is posted to the UI thread.
 * onResume and onPause forward to analytics, and onDestroy releases the banner.
 */
package com.briladex.pub;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.adsmogo.util.AdsMogoLayoutPosition;
import com.briladex.city.MainActivity;
import com.briladex.self.plugin.AppActivity;
import com.qq.e.appwall.GdtAppwall;
import com.umeng.analytics.game.UMGameAgent;

public class MActivity extends MainActivity {
	/**
	 * Set in onCreate and read by the static more(), so more() must not run before the activity is
	 * created.
	 */
	public static MActivity activty;

	private static String mogoID = "YOUR_MOGO_APP_KEY";
	AdsMogoLayout adsMogoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activty = this;
		AppActivity.init(this);
		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(this);
		AdsMogoInterstitialManager.setDefaultInitAppKey(mogoID);
		AdsMogoInterstitialManager.setInitActivity(this);
	}

	// 展示横幅广告
	public void showBanner() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Each call builds a new banner layout and overwrites the field, so onDestroy only
				// stops the thread of the latest one.
				adsMogoView = new AdsMogoLayout(MActivity.this, mogoID, 
						AdsMogoLayoutPosition.LEFT_BOTTOM, 1, true);
				
			}
			
		});
		
	}


	public void showInter() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AdsMogoInterstitialManager.shareInstance().defaultInterstitial()
				.interstitialShow(true);
				Log.d("chaping", "defaultInterstitialShow");
				
			}
		});
	}
	
	public static boolean exist() {
		AppActivity.existByThread();
		return false;
	}

	public static void more() {
		// Uses the static instance because this static method has no activity of its own.
		GdtAppwall wall = new GdtAppwall(activty, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", false);
        wall.doShowAppWall();
	}

	public void postLevel(int level) {
		UMGameAgent.setPlayerLevel(level);
	}

	public void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}


	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (adsMogoView != null) {
			adsMogoView.clearThread();
		}

		AdsMogoLayout.clear();
	}
	
}
