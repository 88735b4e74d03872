package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TalkingData game analytics SDK: events are not sent, they are kept in
 * {@link #events} as "name=parameters" (and logged) so they can be seen.
 */
public class TalkingDataGA {
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void init(Context context, String appId, String channel) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onEvent(String name, Map<String, Object> parameters) {
		events.add(name + "=" + parameters);
		System.out.println("TalkingData event " + name + "=" + parameters);
	}
}
