package com.priviren.biscuit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.priviren.NativeInterface;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.BindPayEndpoints;
import standin.FriendsEndpoints;
import standin.PayEndpoints;
import standin.PersonalEndpoints;
import standin.ShadowNativeInterface;
import standin.StandInServer;
import standin.UserEndpoints;
import standin.WeChatEndpoints;

/**
 * The start: the stand-in server where the settings point (127.0.0.1:8080), the native library
 * stand-in, Bubble launched as the launcher does, then the native calls given in -Dcalls, e.g.
 * {@code -Dcalls=initUserCenter,showSdkLogin,charge:1:S1,WebBrowser:http://127.0.0.1/}: a Bubble
 * method (its arguments after ':'), else a BSHandle command (its param after ':'). Prints each
 * callC and the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeInterface.class)
public class BubbleStart {

	@Test
	public void start() throws Exception {
		// Port 8080 is where the app's settings point, so the app's requests reach this server.
		StandInServer server = StandInServer.start(8080);
		try {
			UserEndpoints users = UserEndpoints.register(server);
			PayEndpoints.register(server);
			WeChatEndpoints.register(server);
			PersonalEndpoints.register(server, users, BindPayEndpoints.register(server, users));
			FriendsEndpoints.register(server, users);
			Bubble bubble = launch();
			for (String call : System.getProperty("calls", "").split(",")) {
				if (call.isEmpty()) {
					continue;
				}
				System.out.println("> " + call);
				int colon = call.indexOf(':');
				String name = colon < 0 ? call : call.substring(0, colon);
				String rest = colon < 0 ? null : call.substring(colon + 1);
				// A limit of -1 keeps trailing empty parts, so "charge:1:" gives two arguments,
				// "1" and "".
				Object[] args = rest == null ? new Object[0] : rest.split(":", -1);
				Method method = null;
				// Methods are matched only by name and argument count, and every argument passed
				// is a String. When several match, the last one found is used.
				for (Method m : Bubble.class.getMethods()) {
					if (m.getName().equals(name) && m.getParameterCount() == args.length) {
						method = m;
					}
				}
				if (method != null) {
					Object result = method.invoke(bubble, args);
					if (result != null) {
						System.out.println("returns " + result);
					}
				} else {
					// A name with no matching public Bubble method goes to BSHandle. Its param is
					// the text after ':', or null when there is no colon.
					NativeInterface.callJava(name, rest);
				}
				settle();
				printShown();
			}
		} finally {
			server.stop();
		}
	}

	/** Bubble built from the launcher intent of the app, as the home screen starts it. */
	public static Bubble launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return (Bubble) Robolectric.buildActivity(Bubble.class, launcher).setup().get();
	}

	/** Runs the main looper, its clock going with real time, until the posted work and the server's replies are through. */
	public static void settle() throws InterruptedException {
		// 60 rounds of 20 ms make about 1.2 s of looper time. Each round also sleeps in real time,
		// so replies from the server thread can arrive.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	private Dialog lastDialog;
	private String lastToast;

	private void printShown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog is printed once, only while it is showing and is newer than the last one seen.
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
		}
		lastDialog = dialog;
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("toast: " + toast);
		}
		lastToast = toast;
		Intent started;
		// This drains every started activity. Those naming an Activity class are built and their
		// visible texts are printed, and the others print their action and data.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("activity: " + (started.getComponent() != null ? started.getComponent().getClassName()
					: started.getAction() + " " + started.getDataString()));
			try {
				Class<?> type = started.getComponent() == null ? null : Class.forName(started.getComponent().getClassName());
				if (type != null && Activity.class.isAssignableFrom(type)) {
					@SuppressWarnings("unchecked")
					Activity shown = Robolectric.buildActivity((Class<Activity>) type, started).setup().get();
					System.out.println("  " + texts(shown.getWindow().getDecorView()));
				}
			} catch (Exception e) {
				System.out.println("  " + e);
			}
		}
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A hidden view adds nothing, and its children are not visited.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
