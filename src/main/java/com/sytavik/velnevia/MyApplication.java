/*
 * Application entry class whose onCreate only runs UnicomApplicationWrapper's own startup.
 */
package com.sytavik.velnevia;

import com.unicom.shield.UnicomApplicationWrapper;

public class MyApplication extends UnicomApplicationWrapper{

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
