package com.dalrolio.ext;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.dalrolio.ram.BattleAlert;

import java.util.Locale;

public class DeviceHelper {
	private static ProgressDialog loadingDialog = null;

	private static BattleAlert context() {
		return BattleAlert.getInstance();
	}

	private static SharedPreferences preferences() {
		return context().getSharedPreferences(context().getPackageName(), Context.MODE_PRIVATE);
	}

	public static String getValue(String key) {
		return preferences().getString(key, null);
	}

	public static void setValue(String key, String value) {
		preferences().edit().putString(key, value).commit();
	}

	private static PackageInfo getPackageInfo() {
		try {
			return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getVersionName() {
		return getPackageInfo().versionName;
	}

	public static int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	public static String getMetaData(String name) {
		try {
			Bundle metaData = context().getPackageManager().getApplicationInfo(context().getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static Intent getLaunchIntent() {
		return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
	}

	public static void createShortCut() {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, BattleAlert.getAppName());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context(), BattleAlert.getAppIcon()));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, getLaunchIntent());
		shortcut.putExtra("duplicate", false);
		context().sendBroadcast(shortcut);
	}

	public static void showDialog(String msg, String url, String flag) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (!"0".equals(flag)) {
			loadingDialog = ProgressDialog.show(context(), null, msg, true, false);
		}
	}

	public static void showAlertDialog(String msg, String btnOK, String btnCancel, String dlgCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context()).setMessage(msg).setPositiveButton(btnOK, null);
		if (btnCancel != null && btnCancel.length() > 0) {
			builder.setNegativeButton(btnCancel, null);
		}
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				BattleAlert.DialogType = null;
			}
		});
		BattleAlert.DialogType = dlgCode;
		builder.show();
	}

	public static void openUrl(String url) {
		context().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void exitApp() {
		context().finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void restart() {
		context().startActivity(getLaunchIntent());
	}

	public static void killOtherApp() {
		ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (!process.processName.equals(context().getPackageName())) {
				manager.killBackgroundProcesses(process.processName);
			}
		}
	}

	public static String registerPush() {
		// This build has no push service.
		return null;
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getDeviceId() {
		return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
