package com.dalrolio.ext;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.calrolin.android.utils.HttpUtil;
import com.dalrolio.ram.BattleAlert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UpdateHelper {
	// Set when the game activity is created again: a download that ends after that is dropped.
	public static boolean cancelUpdate = false;
	private final Context context;
	private final String url;

	public UpdateHelper(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void Update() {
		cancelUpdate = false;
		HttpUtil.getRaw(url, null, new HttpUtil.RawCallback() {
			@Override
			public void onSuccess(byte[] body) {
				if (!cancelUpdate) {
					install(body);
				}
			}

			@Override
			public void onFailure(Throwable error, byte[] body) {
				DeviceHelper.openUrl(url);
			}
		});
	}

	private void install(byte[] body) {
		File apk = new File(context.getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
		try {
			FileOutputStream out = new FileOutputStream(apk);
			out.write(body);
			out.close();
		} catch (IOException e) {
			Log.e(BattleAlert.TAG, "update not saved: " + e.getMessage());
			DeviceHelper.openUrl(url);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
