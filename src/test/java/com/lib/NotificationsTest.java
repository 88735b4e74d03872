package com.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.priviren.NativeInterface;
import com.priviren.biscuit.Bubble;
import com.priviren.biscuit.BubbleStart;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
	private Bubble bubble;

	@Before
	public void setUp() {
		bubble = BubbleStart.launch();
	}

	private Notification shown(int id) {
		return shadowOf((NotificationManager) bubble.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** Fires the next alarm as AlarmManager would. */
	private void fireAlarm() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) bubble.getSystemService(Context.ALARM_SERVICE));
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void localNotificationShowsAtOnce() {
		LocalNotification.addNotification(NativeInterface.activity, 0, "Lives are full", "tok");
		Notification n = shown(8388607);
		assertEquals("bubble Lives are full", shadowOf(n).getContentTitle() + " " + shadowOf(n).getContentText());
	}

	@Test
	public void scheduledNotificationShowsWhenTheAlarmFires() throws Exception {
		NotificationReciver.addNotification(NativeInterface.activity, 60, "Come back", "tok");
		fireAlarm();
		Notification n = shown(1);
		assertEquals("Bubble Come back", shadowOf(n).getContentTitle() + " " + shadowOf(n).getContentText());
	}

	@Test
	public void serviceLoopStartsTheNotifyService() throws Exception {
		NotificationReciver.addServiceLoop(NativeInterface.activity, 1);
		fireAlarm();
		Intent service = shadowOf(bubble.getApplication()).getNextStartedService();
		while (service != null && !"notify_serrvice".equals(service.getAction())) {
			service = shadowOf(bubble.getApplication()).getNextStartedService();
		}
		assertEquals("com.priviren.biscuit", service.getPackage());
	}
}
