package com.priviren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.ralvavel.usercenter.TerminalInfo;

/**
 * Location for the game: each GPS fix goes into TerminalInfo's longitude and latitude, which the
 * user and friends centers send with their requests.
 */
public class GpsManager implements LocationListener {

	public void StartLocation(Activity activity) {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, this);
	}

	public void showOpenGpsDialog() {
		final Activity activity = NativeInterface.activity;
		new AlertDialog.Builder(activity).setMessage("请打开GPS定位")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("取消", null).show();
	}

	@Override
	public void onLocationChanged(Location location) {
		TerminalInfo.longitude = String.valueOf(location.getLongitude());
		TerminalInfo.latitude = String.valueOf(location.getLatitude());
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
