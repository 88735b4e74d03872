package com.cmcc.sso.sdk.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * Service service启动工具类
 * 
 */
public class ServiceUtils {
	private Context mContext;
	/* SSO service name */
	public static final String NAME_SSOSERVICE = "com.cmcc.sso.service.SsoService";
	/* SSO SERVICE ACTION */
	public static final String SSOSERVICE_ACTION = "com.cmcc.sso.Action.SsoService";
	/* 存储上次启动的SssoService包名的文件名 */
	private static final String PACKAGE_FILE_NAME = "lastpackagenameforsso.txt";

	public ServiceUtils(Context context) {
		mContext = context;
	}

	private void stopService(String packageName) {
		LogUtil.debug("stoping SsoService in package:" + packageName);
		Intent intent = new Intent();
		intent.setClassName(packageName, NAME_SSOSERVICE);
		intent.setAction(SSOSERVICE_ACTION);
		mContext.stopService(intent);
	}

	/**
	 * 启动Service
	 * 
	 * @return 本次启动的Service所在的包名
	 */
	public String startService() {
		String localServicePackageName = null;
		String currentPackageName = mContext.getPackageName();
		LogUtil.info("currentPackageName : " + currentPackageName);

		// 获取最新版本的SsoService包名
		try {
			// Null or empty means no SsoService is installed, so nothing is started and null is
			// returned. On FileNotFoundException this app's own package is used instead.
			localServicePackageName = getLatestServicePkgName();
			if (TextUtils.isEmpty(localServicePackageName))
				return null;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			localServicePackageName = currentPackageName;
		}

		// 获取当前运行的service信息
		ComponentName runningService = getRunningServiceInfo();
		LogUtil.debug("running SsoService : " + runningService);
		// Only one SsoService is kept running. One from another package is stopped before the
		// chosen one starts; if the same package is already running it is not restarted.
		if (runningService != null) {
			if (!localServicePackageName.equals(runningService
					.getPackageName())) {
				LogUtil.info("starting the latest version of SsoService");
				stopService(runningService.getPackageName());
			} else { // 当前SsoService版本已经是最新版本且服务已经启动
				return localServicePackageName;
			}
		}

		// 启动servcie
		Intent intent = new Intent();
		intent.setClassName(localServicePackageName, NAME_SSOSERVICE);
		intent.setAction(SSOSERVICE_ACTION);
		mContext.startService(intent);
		return localServicePackageName;
	}

	/**
	 * 根据Service版本号及上次所调用的Service的包名存储获取最新版本的SsoService包名
	 * 
	 * @return
	 * @throws FileNotFoundException
	 */
	public String getLatestServicePkgName() throws FileNotFoundException {
		// 获取手机上安装的所有版本的service
		Intent ssoService = new Intent(SSOSERVICE_ACTION);
		List<ResolveInfo> services = mContext.getPackageManager()
				.queryIntentServices(ssoService,
						PackageManager.GET_META_DATA);// 获取APK属性数据
		LogUtil.info("services " + services);
		if (services == null || services.size() == 0) {
			return null;
		}

		// 取出上一次调用service的包名
		byte[] data = FileUtil.readFile(PACKAGE_FILE_NAME, mContext);
		String localServicePackageName = data == null ? null : new String(data);
		LogUtil.debug("localServicePackageName=" + localServicePackageName);

		// The baseline 0.0.0 lets any real version win. Because the comparison is "not less than",
		// the later entry in query order wins among equal versions.
		String lastestServiceVersion = "0.0.0-jar.arm";
		String localVersion = null;
		String pkgName = null;
		for (int i = 0; i < services.size(); i++) {
			// 获取每一条service的service_version
			ResolveInfo info = services.get(i);
			String service_version = info.serviceInfo.metaData == null ? null
					: info.serviceInfo.metaData.getString("service_version");
			if (service_version != null && compareServiceVersion(service_version, lastestServiceVersion)) { // 如果不小于最新的service版本号.则重置为此包名
				lastestServiceVersion = service_version;
				pkgName = info.serviceInfo.packageName;
			}
			// Records the version of the previously used package, even if it is not the latest.
			if (info.serviceInfo.packageName.equals(localServicePackageName)) {
				localVersion = service_version; // 获取已经调用过service的version
			}
		}//end for
		LogUtil.debug("BootReceiver:latest SsoService version="
				+ lastestServiceVersion);

		// Stays with the previously used package when its version equals the latest, so equal
		// versions never cause a switch.
		if (localVersion != null && localVersion.equals(lastestServiceVersion)) { // 使用已经找到的SsoService
			LogUtil.debug("localVersion=" + localVersion);
			return localServicePackageName;
		}

		// 存储最新SsoService的包名
		if (pkgName != null) {
			FileUtil.saveFile(PACKAGE_FILE_NAME, pkgName.getBytes(), mContext,
					Context.MODE_PRIVATE);
		}
		LogUtil.info("latest version SsoService PackageName : " + pkgName);
		return pkgName;
	}
	
	/**
	 * 比较serviceVersion的大小,将包名中的版本号抽取，按点分隔后逐段比较 例如2.1.0-jar.arm大于2.0.10-jar.arm
	 * 
	 * @param t
	 * @param s
	 * @return t的版本号是否不小于s的版本号
	 */
	private boolean compareServiceVersion(String t, String s) {
		// 获取version.拿2.0.1-jar.arm这样的版本号，只取前面的2.0.1
		String[] tVersion = t.split("[-]+"); // 先以-分隔，获取第一个数字
		String[] sVersion = s.split("[-]+");
		String[] tNum = tVersion[0].split("[.]+");// 以小点分隔，分隔出三个数字
		String[] sNum = sVersion[0].split("[.]+");

		// Each version needs at least three numeric dot parts. Fewer parts throw
		// ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException. Example:
		// 2.1.0 vs 2.0.10 is decided at the second part, 1 > 0, so it returns true.
		for (int i = 0; i < 3; i++) {
			long ta = Long.parseLong(tNum[i]);
			long sa = Long.parseLong(sNum[i]);
			if (ta != sa) {
				return ta > sa;
			}
		}
		return true;
	}

	/**
	 * 获取正在运行的service的信息
	 * 
	 * @return
	 */
	public ComponentName getRunningServiceInfo() {
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 100 running services are scanned. Matching is by class name only, so the package
		// comes from whichever entry matches first.
		List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(100);
		if (runningServices == null || runningServices.size() == 0)
			return null;
		for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
			ComponentName service = serviceInfo.service;
			if (NAME_SSOSERVICE.equals(service.getClassName())) {
				return service;
			}
		}
		return null;
	}
}
