// Stand-in for the GDT (Tencent) app wall SDK: shows no wall, only logs what it was asked.
package com.qq.e.appwall;

import android.app.Activity;
import android.util.Log;

public class GdtAppwall {
	final String appId, posId;

	public GdtAppwall(Activity activity, String appId, String posId, boolean testMode) {
		this.appId = appId;
		this.posId = posId;
	}

	public void doShowAppWall() {
		Log.i("GdtAppwall", "app wall requested (appId=" + appId + ", posId=" + posId + ")");
	}
}
