package com.sytavik.velnevia;

/** Told how a payment ended: state 0 is paid; payType is the pay method (7 for a phone bill). */
public interface VelneViaPayListener {
	/**
	 * Called at most once per payment, because the listener is cleared before the call.
	 */
	void onPayFinished(int state, String serial, int payType);
}
