// Phone stand-in: stands in for the phone's GL surface and render thread. Robolectric starts
// MActivity but runs no GL thread, so this class plays it: it calls the renderer's surface
// callbacks, then draws one frame per 1/60 s of game time, and delivers what a player does
// (taps, drags, BACK, pause, resume, dialog buttons, an alarm going off, a new start). When given a
// stream, it prints what the phone shows: log lines, dialogs, alarms, notifications, saves, the end.
package com.briladex.phone;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.briladex.pub.MActivity;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
	public static final int WIDTH = 800, HEIGHT = 480;
	static final long FRAME_NANOS = 1000000000L / 60;

	public final ActivityController<MActivity> controller;
	public final MActivity activity;
	final AndroidGraphics graphics;
	final PrintStream out;
	/**
	 * A real GL10 does the drawing; this proxy answers only glGetString and returns null for every
	 * other call, so nothing is ever drawn.
	 */
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0 phone stand-in" : null);

	/** Frames keep the phone's pace in real time (as loading does); otherwise they run at once. */
	public boolean realTime;
	private long lastFrame;
	private int logsSeen, notificationsSeen;
	/** The trigger times of the alarms shown: an alarm that replaces another is shown too. */
	private final Set<Long> alarmsSeen = new HashSet<Long>();
	private Dialog dialogSeen;
	private boolean ended;

	/** Starts MActivity and its surface; out, when not null, receives what the phone shows. */
	public Phone(PrintStream out) {
		this(out, null, null);
	}

	/**
	 * Starts MActivity from intent (a plain one when null) in the same app; after the phone before,
	 * only what is new is shown.
	 */
	public Phone(PrintStream out, Intent intent, Phone before) {
		this.out = out;
		if (before != null) {
			logsSeen = before.logsSeen;
			notificationsSeen = before.notificationsSeen;
			alarmsSeen.addAll(before.alarmsSeen);
			dialogSeen = before.dialogSeen;
			realTime = before.realTime;
		}
		// Every media file reports a length of 3000 ms and no preparation delay, whereas a phone's
		// players read the real file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		controller = Robolectric.buildActivity(MActivity.class, intent).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		frame();
	}

	/** One frame of 1/60 s, with the UI thread's work before and after it. */
	public void frame() {
		ShadowLooper.idleMainLooper();
		while (realTime && System.nanoTime() - lastFrame < FRAME_NANOS)
			Thread.yield();
		lastFrame = System.nanoTime();
		set(graphics, "lastFrameTime", lastFrame - FRAME_NANOS);
		graphics.onDrawFrame(gl);
		ShadowLooper.idleMainLooper();
		report();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	public void waitSeconds(float seconds) {
		frames(Math.round(seconds * 60));
	}

	/** A finger on the game's 800x480 layout (y counts up from the bottom): down, a few frames, up. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(3);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(3);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(2);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			frame();
		}
		frames(10);
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(3);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Android's MotionEvent y counts down from the top, so y is flipped: tap(400, 100) reaches
		// the view at y 380.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, HEIGHT - y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	public void back() {
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(3);
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(3);
	}

	/** The app goes to the background: the game pauses (and saves) on the GL thread. */
	public void pause() {
		lifecycle(controller::pause);
		printSaves();
	}

	public void resume() {
		controller.resume();
		frames(2);
	}

	/** Clicks the view of the showing dialog whose id name or text is name. */
	public void press(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), name);
		if (view == null)
			throw new IllegalArgumentException("no button " + name + " on the screen");
		view.performClick();
		frame();
	}

	/** The soonest alarm goes off: its broadcast is delivered now. */
	public void alarm() throws Exception {
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm next = shadowOf(am).peekNextScheduledAlarm();
		if (next == null)
			throw new IllegalStateException("no alarm is set");
		// The alarm's PendingIntent is sent at once rather than at its trigger time, as the
		// phone's AlarmManager would.
		next.operation.send();
		frame();
	}

	/** The Preferences "city" as saved, sorted by key. */
	public Map<String, Object> saves() {
		return new TreeMap<String, Object>(activity.getSharedPreferences("city", Context.MODE_PRIVATE).getAll());
	}

	/** Calls a lifecycle step that waits for the GL thread, then waits until the game has run it. */
	void lifecycle(Runnable step) {
		Thread drawer = new Thread(() -> {
			// Finishing waits for one more frame (the destroy); draw it as the GL thread would.
			while (!Thread.currentThread().isInterrupted()) {
				if (Boolean.TRUE.equals(get(graphics, "destroy"))) {
					awaitGLThread();
					graphics.onDrawFrame(gl);
				}
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		drawer.start();
		step.run();
		awaitGLThread();
		drawer.interrupt();
		try {
			drawer.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		ShadowLooper.idleMainLooper();
		report();
	}

	/** Game.pause() runs on GLSurfaceView's own thread: queue an event behind it and wait. */
	void awaitGLThread() {
		CountDownLatch latch = new CountDownLatch(1);
		((GLSurfaceView) graphics.getView()).queueEvent(latch::countDown);
		try {
			latch.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** What the phone shows since the last look: logs, dialogs, alarms, notifications, the end. */
	void report() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; logsSeen < logs.size(); logsSeen++)
			show("log " + logs.get(logsSeen).tag + ": " + logs.get(logsSeen).msg);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog != dialogSeen) {
			dialogSeen = dialog;
			List<String> texts = new ArrayList<>();
			texts(dialog.getWindow().getDecorView(), texts);
			show("dialog: " + String.join(" | ", texts));
		}
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			if (!alarmsSeen.add(alarm.getTriggerAtMs()))
				continue;
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			show("alarm in " + Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000.0) + " min: "
					+ intent.getStringExtra("title") + " / " + intent.getStringExtra("text"));
		}
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notifications = shadowOf(nm).getAllNotifications();
		for (; notificationsSeen < notifications.size(); notificationsSeen++) {
			Notification n = notifications.get(notificationsSeen);
			show("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		if (activity.isFinishing() && !ended) {
			ended = true;
			show("activity finished");
			lifecycle(() -> controller.pause().stop().destroy());
			printSaves();
		}
	}

	void printSaves() {
		show("saved city: " + saves());
	}

	void show(String line) {
		if (out != null)
			out.println(line);
	}

	static View find(View view, String name) {
		if (view.getId() != View.NO_ID && view.isClickable()
				&& name.equals(view.getResources().getResourceEntryName(view.getId())))
			return view;
		if (view instanceof TextView && view.isClickable() && name.contentEquals(((TextView) view).getText()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), name);
				if (found != null)
					return found;
			}
		return null;
	}

	static void texts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add((view.isClickable() ? "[" : "") + ((TextView) view).getText() + (view.isClickable() ? "]" : ""));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), texts);
	}

	static Object get(Object target, String field) {
		try {
			Field f = AndroidGraphics.class.getDeclaredField(field);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void set(Object target, String field, long value) {
		try {
			Field f = AndroidGraphics.class.getDeclaredField(field);
			f.setAccessible(true);
			f.setLong(target, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
