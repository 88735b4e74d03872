package com.ralvavel.friendscenter.push;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

public class AppNotification {

	/** A notification that opens intent when tapped and then goes away. */
	public static NotificationCompat.Builder newBaseNotify(Context context, String title, String content, String ticker,
			int smallIcon, String contentInfo, Bitmap largeIcon, PendingIntent intent) {
		// The time shown is taken when the builder is made, so a builder kept and posted later
		// shows the older time.
		return new NotificationCompat.Builder(context).setContentTitle(title).setContentText(content).setTicker(ticker)
				.setSmallIcon(smallIcon).setContentInfo(contentInfo).setLargeIcon(largeIcon).setContentIntent(intent)
				.setAutoCancel(true).setWhen(System.currentTimeMillis());
	}
}
