package com.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.priviren.NativeInterface;
import com.priviren.biscuit.Bubble;
import com.priviren.biscuit.BubbleStart;
import com.ralvavel.friendscenter.FriendsCenterSetup;
import com.ralvavel.friendscenter.push.PollingService;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * server, friends, me, await and settle come from FriendsCenterSetup.
 */
public class NotificationsTest extends FriendsCenterSetup {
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
		// The alarm's PendingIntent is sent by hand, and idling the main looper delivers the
		// broadcast it carries.
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void localNotificationShowsAtOnce() {
		LocalNotification.addNotification(NativeInterface.activity, 0, "Lives are full", "tok");
		// An immediate notification is posted under id 8388607, while a scheduled one is posted
		// under id 1.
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
	public void notificationAfterTheServiceLoopKeepsItsMessageAndTheLoop() throws Exception {
		NotificationReciver.addServiceLoop(NativeInterface.activity, 30 * 24 * 3600);
		NotificationReciver.addNotification(NativeInterface.activity, 60, "Come back", "tok");
		// The 60-second notification must be added beside the 30-day loop, not replace it.
		assertEquals(2, shadowOf((AlarmManager) bubble.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		// the notification's alarm comes first: the loop starts in 30 days
		fireAlarm();
		assertEquals("Come back", shadowOf(shown(1)).getContentText());
	}

	/** Fires the loop's alarm; Android runs the service that answers the intent it starts. */
	private void fireLoop(PendingIntent loop) throws Exception {
		loop.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(bubble.getApplication()).getNextStartedService();
		// Services started earlier, such as the push service on launch, sit ahead in the queue.
		// They are skipped until the one with the "notify_serrvice" action.
		while (!"notify_serrvice".equals(service.getAction())) {
			service = shadowOf(bubble.getApplication()).getNextStartedService();
		}
		assertEquals(PollingService.class.getName(), bubble.getPackageManager().resolveService(service, 0).serviceInfo.name);
		// The started service does not run by itself here. PollingService is built with the
		// started intent and given one start command.
		Robolectric.buildService(PollingService.class, service).create().startCommand(0, 1);
	}

	@Test
	public void serviceLoopRunsThePollingServiceThatNotifiesNewMessages() throws Exception {
		NotificationReciver.addServiceLoop(NativeInterface.activity, 1);
		PendingIntent loop = shadowOf((AlarmManager) bubble.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation;
		fireLoop(loop);
		// The first poll asks the server for new messages. With an empty inbox, nothing is posted
		// under id 0.
		await(() -> server.requests.get(server.requests.size() - 1).startsWith("/message/checknewmsg"));
		settle();
		assertNull(shown(0));

		// One message in this user's inbox makes the next poll post notification 0.
		friends.inboxOf(me.userId).add(new String[] { "1", "100009", "hi", "1" });
		fireLoop(loop);
		await(() -> shown(0) != null);
		assertEquals("标题", shadowOf(shown(0)).getContentTitle());
	}
}
