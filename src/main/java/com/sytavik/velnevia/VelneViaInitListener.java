package com.sytavik.velnevia;

/** Told how the pay plugin's init ended; 122 means the plugin could not be loaded. */
public interface VelneViaInitListener {
	/**
	 * May be called from InitTask's background thread rather than the main thread.
	 */
	void onInitFinished(int code);
}
