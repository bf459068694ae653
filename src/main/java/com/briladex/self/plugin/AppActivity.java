/*
 * Shows the exit dialog on the activity that init stored; existByThread needs init to run first,
 * since activity stays null until then.
 */
package com.briladex.self.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.briladex.city.R;

/**
 * The exit dialog behind the back key. Exit finishes the activity, whose pause saves the game;
 * the other button closes the dialog and play goes on.
 */
public class AppActivity {
	static Activity activity;

	public static void init(Activity act) {
		activity = act;
	}

	public static void existByThread() {
		// The game calls this from its render thread, and dialogs must be built on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is built inside the Runnable, so it is created and shown on the UI
				// thread, and each call builds a new one.
				final Dialog dialog = new Dialog(activity, R.style.exit_dialog_style);
				dialog.setContentView(R.layout.exitdialog);
				dialog.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						activity.finish();
					}
				});
				dialog.findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}
}
