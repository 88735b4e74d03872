package com.priviren;

import android.os.Bundle;
import android.os.Message;

import com.priviren.biscuit.BSHandle;
import com.priviren.biscuit.Bubble;

/**
 * The bridge between the game's native code and Java. Bubble registers itself as
 * {@link #activity} in onCreate, on the main thread, which also creates {@link #handler} there.
 */
public class NativeInterface {
	public static Bubble activity;
	public static String photoPath;
	public static String photoSavePath;
	public static GpsManager gpsManager = new GpsManager();

	static final BSHandle handler = new BSHandle();

	public static native void callC(String method, String param);

	/** Called by the native side, from any thread: hands BSHandle a "method"/"param" command. */
	public static void callJava(String method, String param) {
		Message message = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("method", method);
		data.putString("param", param);
		message.setData(data);
		handler.sendMessage(message);
	}
}
