/*
 * Posts a notification at once that shows a message under a title held in a static field, and
 * tapping it opens the Bubble activity. The notification gets the default sound, vibration and
 * lights, and is posted under one fixed id.
 */
package com.lib;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.priviren.biscuit.Bubble;
import com.priviren.biscuit.R;

public class LocalNotification {
	
	/**
	 * Title is public and static, so a change made anywhere applies to every later call.
	 */
	public static String Title = "bubble";
	
	public static void addNotification(Activity activity, int delaySeconds, String message, String token ) {
		    int icon = R.drawable.icon;        
		    CharSequence tickerText = message;    
		    long when = System.currentTimeMillis();         
		    // The message becomes both the ticker and the body text; delaySeconds and token are
		    // not used.
		    Notification notification = new Notification(icon,tickerText ,when);
		    notification.defaults = Notification.DEFAULT_ALL;
		    PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, Bubble.class), 0);
		    notification.setLatestEventInfo(activity, Title, tickerText, contentIntent);
		    NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		    CharSequence contentTitle = Title;   
		    CharSequence contentText = tickerText;   

		   notification.setLatestEventInfo(activity, contentTitle, contentText, contentIntent);
		    
		   // Because the id is fixed, each call replaces the notification left by the previous
		   // call instead of adding another one.
		   int NOTIFICATION_ID = 8388607;
		   mNotificationManager.notify(NOTIFICATION_ID, notification);
	}
	
}
