/*
 * Carries out requests that arrive as Message bundles. The "method" string picks the branch, and
 * for "WebBrowser" the "param" key carries the URL. Every branch goes through the static
 * NativeInterface.activity, so it must already be set, as Bubble.onCreate does, before a message
 * is handled. The quit dialog, wake lock, GPS and launcher-shortcut branches hand off to private
 * helpers, Bubble's wake lock and NativeInterface.gpsManager. A shortcut is only requested when a
 * lookup in the launcher database finds none with the app's title.
 */
package com.priviren.biscuit;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.ralvavel.usercenter.UserCenter;
import com.priviren.NativeInterface;

import org.cocos2dx.lib.Cocos2dxHelper;

public class BSHandle extends Handler {
	  public void handleMessage(Message message) {
		  String          method;
		  Bundle          data;
		  Uri             content_url;
		  
		  data = message.getData();
		  // A message with no "method" key gives null here, and the first equals call then throws
		  // NullPointerException. A name that matches no branch, or one of the empty branches,
		  // does nothing.
		  method = data.getString("method");
		  if(method.equals("LaunchMp") || method.equals("UmengFeedBack")) {
			  
		  } else if(method.equals("ShowQuitDialog")) {
			  ShowQuitDialog();	    			
		  } else if(method.equals("FeedBack")) {
			  Feedback();
		  }  else if(method.equals("WebBrowser")) {
			  Intent intent = new Intent();
			  intent.setAction(Intent.ACTION_VIEW);
			  // The URL string comes from the same bundle's "param" key, and ACTION_VIEW lets the
			  // system choose the app that handles the URI.
			  content_url = Uri.parse(message.getData().getString("param"));
			  intent.setData(content_url);
			  NativeInterface.activity.startActivity(intent);
		  }
		  else if(method.equals("cpuInfo"))
		  {
		  }
		  else if(method.equals("PlayVideo"))
		  {
			  FrameLayout rootFrameLayout = (FrameLayout) NativeInterface.activity.findViewById(android.R.id.content).getRootView();
		  } 
		  else if(method.equals("WakeupLock"))
		  {
			  Log.d("cocos2d-x debug info","call WakeupLock");
			  // The wake lock is the one Bubble creates in onCreate.
			  if(NativeInterface.activity.wakeLock != null)
			  {
				  // The lock is acquired with no timeout, so the screen stays bright until
				  // ReleaseWakeup or Bubble.onPause releases it.
				  NativeInterface.activity.wakeLock.acquire();
			  }
    	  }
		  else if(method.equals("ReleaseWakeup"))
		  {
			  Log.d("cocos2d-x debug info","call ReleaseWakeup");
			  // The lock is not reference-counted, so one release undoes any number of earlier
			  // acquires.
			  if(NativeInterface.activity.wakeLock != null)
			  {
				  NativeInterface.activity.wakeLock.release();
			  }
    	  }
		  else if(method.equals("startUpdateLocation")) {
    		  NativeInterface.gpsManager.StartLocation(NativeInterface.activity);
    	  }
		  else if(method.equals("OpenGpsSetting")) {
			  NativeInterface.gpsManager.showOpenGpsDialog();
		  }
		  else if(method.equals("makeShortcut")) {
			  // The install broadcast is only sent when the launcher lookup finds no favorite
			  // carrying the app's title.
			  if(!isShortcutInstalled()){
				  makeShortCut();
			  }
		  }
	  }
	  private boolean isShortcutInstalled() {

			boolean      isInstallShortcut = false;
			ContentResolver cr = NativeInterface.activity.getContentResolver();
			int versionLevel = android.os.Build.VERSION.SDK_INT;
			String AUTHORITY;

			try {
				PackageManager pm = NativeInterface.activity.getPackageManager();
				String appName = pm.getApplicationLabel(
						pm.getApplicationInfo(NativeInterface.activity.getPackageName(),
								PackageManager.GET_META_DATA)).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// FROYO is API level 8: from there on the launcher2 settings provider is queried, and
			// below it the older launcher provider.
			if (versionLevel >= Build.VERSION_CODES.FROYO) {
				AUTHORITY = "com.android.launcher2.settings";
			} else {
				AUTHORITY = "com.android.launcher.settings";
			}

			final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
					+ "/favorites");

			// This matches favorites whose title equals the app_name string, and any matching row
			// counts as installed. A null cursor leaves the result false, so a shortcut is then
			// requested.
			Cursor c = cr.query(CONTENT_URI, null, " title = ?", new String[] {
					NativeInterface.activity.getString(R.string.app_name) }, null);
			if (c != null && c.getCount() > 0) {
				isInstallShortcut = true;
			}
			return isInstallShortcut;

		}
		private void makeShortCut() {

			Intent shortcutAddIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			// The "duplicate" extra set to false asks the launcher not to add a second shortcut
			// with the same name.
			shortcutAddIntent.putExtra("duplicate", false);
			shortcutAddIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,NativeInterface.activity.getString(R.string.app_name));
			shortcutAddIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(
					NativeInterface.activity, R.drawable.icon));
			// Tapping the shortcut sends ACTION_MAIN to the running activity's own class.
			shortcutAddIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(NativeInterface.activity,NativeInterface.activity.getClass())
					.setAction(Intent.ACTION_MAIN));
			NativeInterface.activity.sendBroadcast(shortcutAddIntent);
		}
	  private void Feedback() {
	  }
	  private void ShowQuitDialog() {	
		  // While isMigu is true, quitting is handed to UserCenter.exitGame and no dialog is
		  // built.
		  if(Bubble.isMigu == true)
		  {
			  UserCenter.exitGame(NativeInterface.activity);
		  }
		  else
		  {
			  AlertDialog.Builder builder = new AlertDialog.Builder(NativeInterface.activity);
    			// Because the dialog is not cancelable, back or outside taps do not close it, so
    			// one of the two buttons has to be pressed.
    			builder.setMessage("确定退出游戏?")
    			       .setCancelable(false)
    			       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
    			    	   public void onClick(DialogInterface dialog, int id) {
    			    		   Log.d("cocos2d-x debug info","quitgame 1");
    			    		   // The engine is ended first, and then native code is told through
    			    		   // the "QuitGame" call. The logs mark each step.
    			    		   Cocos2dxHelper.end();
    			    		   Log.d("cocos2d-x debug info","quitgame 2");
            	    			  NativeInterface.callC("QuitGame","");
            	    			  Log.d("cocos2d-x debug info","quitgame 3");
               	    	  }
    			       })
    			       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
    			    	   public void onClick(DialogInterface dialog, int id) {
    			    		   dialog.cancel();
    			    	   }
    			       });
    			AlertDialog alert = builder.create();
    			alert.show();
		  }
	  }
}
