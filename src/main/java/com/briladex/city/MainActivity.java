package com.briladex.city;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.briladex.pub.MActivity;

import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends AndroidApplication implements Communicator {

	View gameView;
	RelativeLayout layout;
	String language = "";
	Context context;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The language must be read before setLanguage() picks the dialog button labels that
	    // confirm() uses.
	    language = Locale.getDefault().getLanguage();
	    setLanguage();
	 	//We tell Android that we are not using the TitleWindow, save some CPU.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    //We tell Android to always keep the window on when it is active.
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    //We then tell it that the screen is fullscreen.
	    //We need to actually tell the Android OS that our graphics use fullscreen or the pixels to the left and right wont render.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	    //to finish this off, we make sure the window is not forced out of fullscreen
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	        
		//We begin the layout, and set it to have no particular relative format
		layout = new RelativeLayout(this);
		
		//We create the game view and add it to the layout
		gameView = initializeForView(new Game(this));
		layout.addView(gameView);
		
		//We set the layout to be the main content view
		setContentView(layout);
		
		context=getApplicationContext();
	}

	@Override
	public void openURL(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	@Override
	public void confirm(final ConfirmInterface confirmInterface, final String question) {
		// The game calls this off the UI thread, and Android requires dialogs to be built on the
		// UI thread, so the work is posted to the view.
		gameView.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage(question);
				builder.setPositiveButton(str_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						confirmInterface.yes();
						dialog.cancel();
					}
				});
				builder.setNegativeButton(str_no, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						confirmInterface.no();
						dialog.cancel();
					}
				});

				builder.create();
				builder.show();
			}
		});
	}
	
	@Override
	public String getLanguage() {
		return language;
	}
	@Override
	public String getPackage() {
		return getApplicationContext().getPackageName();
	}
	String str_yes, str_no;
	public void setLanguage() {
		if(language.contains("pt")) {
			// Portuguese
			str_yes = "Sim";
			str_no = "Não";
		} else if(language.contains("es")) {
			// Spanish
			str_yes = "Sí";
			str_no = "No";
		} else if(language.contains("ru")) {
			//Russian
			str_yes = "Да";
			str_no = "Нет";
		} else if(language.contains("pl")) {
			//Polish
			str_yes = "Tak";
			str_no = "Nie";
		} else if(language.contains("th")) {
			//Thai
			str_yes = "ใช่";
			str_no = "ไม่";
		} else if(language.contains("de")) {
			//German
			str_yes = "Ja";
			str_no = "Nicht";
		} else {
			// Any other language falls back to Chinese button labels.
			str_yes = "确认";
			str_no = "取消";
		}
	}
	
	@Override
	public void setNotification(String title, String desc, int minutes, int type) {
		Calendar cal = Calendar.getInstance();
		// The alarm fires this many minutes from now, in wall-clock time, and wakes the device.
		cal.add(Calendar.MINUTE, minutes);
		Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
		// Whoever receives this intent must read these same extra keys.
		intent.putExtra("title", title);
		intent.putExtra("text",  desc);
		intent.putExtra("type",  type);
		
		AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call
		// replaces any alarm set before and only the latest one stays scheduled.
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), PendingIntent.getBroadcast(MainActivity.this, 192213, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}
	
	public static boolean debug = false;
	public static boolean limit = true;
	
	@Override
	public void showInterstitial() {
		Log.d("mydebug", "showInterstitial()V");
		MActivity.activty.showInter();
	}

}
