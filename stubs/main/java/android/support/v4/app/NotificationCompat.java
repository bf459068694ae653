// Stand-in for the support library's NotificationCompat: its Builder hands every call on to
// the framework's android.app.Notification.Builder, so the notification is a real one.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
	public static class Builder {
		final Notification.Builder b;

		@SuppressWarnings("deprecation")
		public Builder(Context context) {
			b = new Notification.Builder(context);
		}

		public Builder setContentIntent(PendingIntent intent) {
			b.setContentIntent(intent);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			b.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			b.setContentText(text);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			b.setSmallIcon(icon);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setLights(int argb, int onMs, int offMs) {
			b.setLights(argb, onMs, offMs);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setSound(Uri sound) {
			b.setSound(sound);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			b.setAutoCancel(autoCancel);
			return this;
		}

		public Notification build() {
			return b.build();
		}
	}
}
