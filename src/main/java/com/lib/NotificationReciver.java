/*
 * Schedules alarms that fire as broadcasts of one custom action, and handles those broadcasts in
 * onReceive. addServiceLoop sets a repeating alarm whose broadcast starts a service.
 * addNotification sets a one-shot alarm whose broadcast carries a message, and onReceive posts
 * that message as a notification. The "action" extra, one of the two constants, is what onReceive
 * uses to tell the two apart, so the scheduling methods and onReceive must agree on those strings.
 */
package com.lib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priviren.biscuit.Bubble;
import com.priviren.biscuit.R;

public class NotificationReciver extends BroadcastReceiver {
	static final String notify = "notification";
	static final String loop = "serviceloop";
	
	public static void addServiceLoop(Activity activity, int delaySeconds) {
		AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		
		Intent alarmIntent = new Intent("com.blingstorm.alarm");
        alarmIntent.putExtra("message", "");
        alarmIntent.putExtra("action",loop);

        // Request code 0, and 1 in addNotification: the same action and request code would make
        // the two one PendingIntent, so a notification would replace the loop.
        PendingIntent sender = PendingIntent.getBroadcast(activity, 0, alarmIntent, 0);

        // Multiplying by 1000L makes the product a long, so large delays do not overflow int; for
        // example, a delay of 5 gives a first trigger 5000 ms from now.
        long firstTime = System.currentTimeMillis() + delaySeconds * 1000L;
        // The third argument is the repeat interval in milliseconds, and RTC_WAKEUP wakes the
        // device for each trigger.
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, 65535L, sender);
	}

	public static void addNotification(Activity activity, int delaySeconds, String message, String token ) {
		AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE); 
		Intent intent = new Intent("com.blingstorm.alarm");
        intent.putExtra("message", message);
        intent.putExtra("action",notify);
        // 在ACTION 为notification时,消息内容就为初始化时传递过来的参数
        PendingIntent sender = PendingIntent.getBroadcast(activity, 1, intent,
                PendingIntent.FLAG_ONE_SHOT);
        // Fires once, delaySeconds from now, even if the device is asleep.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delaySeconds*1000L, sender);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null || context == null)
			return;
		String action = intent.getExtras().getString("action");
        // Any action other than the two constants falls through both branches and is ignored.
        if(action.equals(notify)) {
        	Notify(context,intent);
        } else if(action.equals(loop)) {
        	this.StartNotifyService(context, intent);
        }
	}
	
	/**
	 * Every notification from Notify uses this id, so a new one replaces one that is still
	 * showing.
	 */
	private static final int NOTIFICATION_ID = 1;
	private void Notify(Context context,Intent inputIntent) {
		 NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		 int icon = R.drawable.icon;        
		 CharSequence tickerText = inputIntent.getExtras().getString("message");    
		 long when = System.currentTimeMillis();         

		 Notification notification = new Notification(icon, tickerText, when);

		 // Auto-cancel removes the notification once the user taps it.
		 notification.flags = Notification.FLAG_AUTO_CANCEL;

		 // The title comes from the app name resource, not from LocalNotification.Title.
		 CharSequence contentTitle = context.getString(R.string.app_name);  
		 CharSequence contentText = inputIntent.getExtras().getString("message");      

		 Intent notificationIntent = new Intent(context, Bubble.class);
		 PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		 notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

		 mNotificationManager.notify(NOTIFICATION_ID, notification);
	}
	
	private void StartNotifyService(Context context, Intent recv) {
		Intent i = new Intent();  
        // PollingService, declared with this action, answers it; the package keeps the intent
        // explicit, as Android requires for a service.
        i.setAction("notify_serrvice");  
        i.setPackage(context.getPackageName());
        context.startService(i);
	}

}
