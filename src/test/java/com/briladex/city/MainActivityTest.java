/*
 * Checks the alarm set on pause or by setNotification, the notification it posts and the activity
 * that notification opens, the confirm dialog, openURL, and which language's strings are picked.
 * Some tests change the default Locale, and restoreLocale puts it back after each test.
 */
package com.briladex.city;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.briladex.pub.MActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends GameTest {
	/**
	 * Read when the test instance is made, before any test changes it.
	 */
	final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) phone.activity.getSystemService(Context.ALARM_SERVICE));
	}

	/** Minutes from now to the alarm, and its intent. */
	long minutes(ShadowAlarmManager.ScheduledAlarm alarm) {
		// Rounding to the nearest minute absorbs the seconds the test itself takes.
		return Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000.0);
	}

	@Test
	public void pauseSetsAnAlarmWhoseNotificationOpensTheGame() throws Exception {
		save(20000, 20000, 3, 1500, 1500);
		play();
		buyAndPlace(344, 1, 14, 59);
		phone.pause();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// Item 1 of the money shop is still being built, and its alarm is 34 minutes ahead.
		assertEquals(34, minutes(alarm));
		phone.alarm();
		NotificationManager nm = (NotificationManager) phone.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("我的城市", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(g.lang.notif, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MActivity.class.getName(), open.getComponent().getClassName());
		// Tapped in a process where MActivity had not run: it loads and takes Play.
		MActivity.activty = null;
		start(open);
		// ShadowLog is cleared first, so only a banner logged after Play can match.
		ShadowLog.clear();
		phone.tap(400, 180);
		assertTrue(logged("AdsMogo", "banner"));
	}

	@Test
	public void notificationTakesTheSoonestTimeAtLeastTenMinutesInThePhonesLanguage() {
		Locale.setDefault(new Locale("de"));
		save(100000, 100000, 8, 1500, 1500);
		play();
		buyAndPlace(344, 2, 14, 59);
		done();
		buyAndPlace(344, 1, 17, 59);
		done();
		g.setNotification();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// Of the two generators under way, the sooner one gives the 34 minutes.
		assertEquals(34, minutes(alarm));
		assertEquals("Ein Gebäude der Bau abgeschlossen ist!", shadowOf(alarm.operation).getSavedIntent().getStringExtra("text"));
		// After item 7 of the building shop, the alarm moves to ten minutes, which the test's name
		// gives as the floor.
		buyAndPlace(149, 7, 12, 55);
		g.setNotification();
		assertEquals(10, minutes(alarms().peekNextScheduledAlarm()));
	}

	@Test
	public void confirmOpenUrlLanguageAndPackage() {
		Locale.setDefault(new Locale("pt"));
		start();
		// One flag for each answer, held in an array so the anonymous listener can set them.
		final boolean[] answer = new boolean[2];
		phone.activity.confirm(new ConfirmInterface() {
			public void yes() {
				answer[0] = true;
			}

			public void no() {
				answer[1] = true;
			}
		}, "Rate?");
		phone.frame();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate?", shadowOf(dialog).getMessage().toString());
		assertEquals("Não", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		phone.press("Sim");
		assertTrue(answer[0] && !answer[1]);
		phone.activity.openURL("http://localhost/game");
		Intent view = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/game", view.getDataString());
		assertEquals("pt", phone.activity.getLanguage());
		assertEquals("com.briladex.city", phone.activity.getPackage());
	}

	@Test
	public void theFirstLanguageThatMatchesWinsElseTheFallback() {
		start();
		MainActivity activity = phone.activity;
		// esde holds both es and de, and the Spanish answer shows that the first match wins; fr
		// matches none and gets the fallback.
		activity.language = "esde";
		activity.setLanguage();
		assertEquals("Sí", activity.str_yes);
		activity.language = "fr";
		activity.setLanguage();
		assertEquals("确认", activity.str_yes);
		assertEquals("取消", activity.str_no);
		assertEquals("¿Quieres salir del juego? Se guardarán todos los avances", new Language("esde").exit);
		assertEquals("确认退出吗？", new Language("fr").exit);
	}
}
