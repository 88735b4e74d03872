/*
 * Application entry class that runs the superclass startup first and then loads a native library,
 * logging any caught Exception instead of letting it propagate.
 */
package com.ralvavel.usercenter;

import android.util.Log;

import com.unicom.shield.UnicomApplicationWrapper;

public class CmgameApplication extends UnicomApplicationWrapper{
    private static final String TAG = "GBSDK";

    @Override
    public void onCreate() {
        super.onCreate();

        onLoadMiGu();
    }

    public void onLoadMiGu() {
        try {
            System.loadLibrary("megjb");

        } catch (Exception e) {
            Log.e("Exception", "Exception:  " + e);
        }
    }
}
