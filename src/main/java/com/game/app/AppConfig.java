/*
 * Fills static app-wide settings from the telephony service and the package manager. loadAppInfo
 * runs three separate try blocks in order: it sets the Logger level from the debuggable flag,
 * parses versionName into versionCode, and reads login_url and the sp_* meta-data. A failure in
 * one block is logged and the next block still runs. Until loadAppInfo runs, the fields keep their
 * initial values.
 */
package com.game.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.bridatro.logging.Logger;

/**
 * The configuration information of the application parsed form manifest.xml.
 */
public abstract class AppConfig {
	public static short versionCode = 0;
	public static String versionName;

	public static String loginUrl = "http://192.168.1.111:8018";
	public static String spName;
	public static String spDialog;
	public static String spId;
	public static String spUrl;

	public static String deviceId;
	public static String phoneNumber;
	
	public static short defaultWidth = 800;
	public static short defaultHeight = 480;
	public static byte defaultAlpha = 50;
	
	/**
	 * Splits spId on "-" and returns one part. For example, spId "10-20" with index 1 gives "20".
	 * spId must already be loaded, and an index past the last part throws.
	 */
	public static String getSpPart(int index) {
		return spId.split("-")[index];
	}

	public static void loadAppInfo(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();
		phoneNumber = telephonyManager.getLine1Number();
		ApplicationInfo app = null;
		PackageManager pm = context.getPackageManager();
		try {
			app = pm
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			if ((app.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				Logger.setLevel((byte) 1);
			} else {
				Logger.setLevel((byte) 0);
			}

		} catch (Exception e) {
			Logger.error("load sp config erro");
		}

		try {
      versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
      String[] versions = versionName.split("\\.");
      // versionName needs at least three dot-separated parts, and each part must fit in a byte.
      // For "1.2.3" the packing below gives 1<<12 | 2<<8 | 3 = 4611; only the low four bits of
      // major and minor are kept.
      byte major = Byte.parseByte(versions[0]);
      byte minor = Byte.parseByte(versions[1]);
      byte revision = Byte.parseByte(versions[2]);
      // major in bits 12-15, minor in bits 8-11, revision in the low bits
      versionCode = (short) (revision | ((major & 0XF) << 12 | (minor & 0XF) << 8));
      Logger.debug("load version[versionName=" + versionName + "]");

		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("load version erro");
		}
		
		try {
			// Reuses the ApplicationInfo from the first block and looks it up again only if that
			// lookup failed.
			if (app == null) {
				app = pm.getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
			}
			loginUrl = app.metaData.getString("login_url");
			spName = app.metaData.getString("sp_name");
			// Fields are assigned in order. If one line throws, fields set before it keep their
			// new values and later ones keep their old values.
			spId =  app.metaData.get("sp_id").toString();
			spUrl = app.metaData.getString("sp_url");
			spDialog = app.metaData.getString("sp_dialog");
			Logger.debug("load sp config["+spName+" "+spId+" "+spUrl+" "+spDialog+"]");
		} catch (Exception e) {
			Logger.error("load sp config erro");
		}
	}
}
