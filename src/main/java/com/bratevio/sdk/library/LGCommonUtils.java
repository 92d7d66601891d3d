/*
 * Static helpers that read device and app facts from Android. These cover the channel ID in
 * manifest meta-data, build fields, telephony identifiers that need READ_PHONE_STATE, the package
 * name and version, screen resolution and whether another package is installed. The methods share
 * no state, and most lookups that fail return a fallback value instead of throwing.
 */
package com.bratevio.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.bratevio.sdk.library.util.ConfigUtils;

public class LGCommonUtils {

	/**
	 * 获取AndroidManifest.xml中meta-data里的渠道ID ,打包的时候务必将渠道ID改成所在渠道的ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getChannelID(Context context) {
		// "-1" comes back only when the package lookup throws; once the lookup succeeds the result
		// is the meta-data value or null.
		String cid = "-1";
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getString gives null for a missing key or for a non-string value, such as
			// numeric meta-data stored as an Integer. No meta-data at all also gives null.
			cid = appInfo.metaData == null ? null : appInfo.metaData.getString("BratevioChannelID");
		} catch (PackageManager.NameNotFoundException e) {
			 
		}
		return cid;
	}

	public static String getUMengAPPKey(Context context) {
		// Delegates to ConfigUtils, which decides where the key comes from.
		return ConfigUtils.getUMengAPPKey(context);
	}

	/**
	 * 获取手机的制造商.
	 * 
	 * @return String
	 */
	public static String getBrand() {
		return android.os.Build.BRAND;
	}

	/**
	 * 获取手机型号.
	 * 
	 * @return String
	 */
	public static String getModel() {
		return android.os.Build.MODEL;
	}

	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 是否拥有权限
	 * 
	 * @param context
	 * @param permissionName
	 * @return
	 */
	private static boolean checkPermission(Context context, String permissionName) {
		PackageManager packageManager = context.getPackageManager();
		String pkgName = context.getPackageName();
		// Asks the PackageManager whether this app's own package holds the permission; any state
		// other than PERMISSION_GRANTED counts as false.
		int permissionState = packageManager.checkPermission(permissionName, pkgName);
		if (permissionState == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	/**
	 * 获取手机的唯一设备标识
	 * 
	 * @param context
	 * @return typeof String
	 */
	public static String getUDID(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = "";
		// Without the permission the result is only the Android ID; with it the result is
		// "<deviceId>-<androidId>".
		if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
			// String concatenation turns a null device ID into the text "null-".
			tmDevice = tm.getDeviceId() + "-";
		}
		// The "" prefix turns a null Android ID into the text "null" rather than a null result.
		String androidId = "" + Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);;
		return tmDevice + androidId;
	}

	/**
	 * 获取手机的唯一标识符( 作为手机提供电话功能的IMEI，对每部手机而言都是唯一的; 除了IMEI以外，还有别的手机唯一标识符 )
	 * 
	 * @return
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = "";
		if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
			// The result is "" without the permission, but can be null when getDeviceId returns
			// null.
			tmDevice = tm.getDeviceId();
		}
		return tmDevice;
	}

	/**
	 * 获取手机的IMSI（用户识别码）
	 * 
	 * @return
	 */
	public static String getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = "";
		if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
			// Like getIMEI: "" without the permission, otherwise whatever getSubscriberId returns,
			// which may be null.
			imsi = tm.getSubscriberId();
		}
		return imsi;
	}

	/**
	 * 获取应用包名
	 * 
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context) {
		String packageName = "";
		PackageInfo pi;
		try {
			// Looks up this app's own package and reads the name back; "" is returned if the
			// lookup throws.
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			packageName = pi.packageName;// (获取包名)
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	/**
	 * 屏幕分辨率
	 * 
	 * @param context
	 * @return
	 */
	public static String getMetrics(Activity context) {
		// The result takes the form "1080x1920", width first. Any exception while reading the
		// display leaves "".
		String resolution = "";
		try {
			DisplayMetrics dm = new DisplayMetrics();
			Display display = context.getWindowManager().getDefaultDisplay();
			display.getMetrics(dm);
			resolution = dm.widthPixels + "x" + dm.heightPixels;

		} catch (Exception ex) {
		}

		return resolution;
	}

	/**
	 * 判断应用是否安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean checkIsInstallSoftware(Context context, String packageName) {
		boolean isInstalled = false;
		PackageManager packageManager = context.getPackageManager();
		try {
			// A missing package throws NameNotFoundException, which the catch turns into false.
			PackageInfo pInfo = packageManager.getPackageInfo(packageName, 0);
			if (pInfo != null) {
				isInstalled = true;
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return isInstalled;
	}

	public static String getVersion(Context context) {
		// The literal text "null" is returned when the lookup throws, while a missing versionName
		// gives a real null.
		String version = "null";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
}
