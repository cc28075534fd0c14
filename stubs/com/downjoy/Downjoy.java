// Stand-in for the Downjoy channel SDK (sign-in, billing and exit dialog are not rebuilt). It has
// no UI: each dialog answers through its listener on the main looper after the call returns. By
// default sign-in fails, payment is unpaid and exit is not confirmed (status 2001); only a test's
// own call to setStatus gives status 2000 and the signed-in member id.
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Downjoy {
	private static Downjoy instance;
	private static int status = 2001;
	private static String memberId;
	private LogoutListener logoutListener;

	public static void setStatus(int newStatus, String newMemberId) {
		status = newStatus;
		memberId = newMemberId;
	}

	public static Downjoy getInstance(Context context, String merchantId, String appId, String serverSeqNum,
			String appKey, final InitListener listener) {
		Downjoy downjoy = getInstance(context, merchantId, appId, serverSeqNum, appKey);
		post(listener::onInitComplete);
		return downjoy;
	}

	public static Downjoy getInstance(Context context, String merchantId, String appId, String serverSeqNum,
			String appKey) {
		if (instance == null) {
			instance = new Downjoy();
		}
		return instance;
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public void openLoginDialog(Activity activity, final CallbackListener<LoginInfo> listener) {
		Log.i("Downjoy", "login dialog");
		final int code = status;
		final String mid = memberId;
		post(() -> {
			listener.callback(code, new LoginInfo(mid));
			if (code == 2000) {
				Bundle bundle = new Bundle();
				bundle.putString("dj_mid", mid);
				listener.onLoginSuccess(bundle);
			} else {
				listener.onLoginError(new DownjoyError(code, "sign-in failed"));
			}
		});
	}

	public void openPaymentDialog(Activity activity, float price, String productName, String extInfo,
			CallbackListener<String> listener) {
		Log.i("Downjoy", "payment " + price + " " + productName + " " + extInfo);
		pay(listener, extInfo);
	}

	public void openPaymentDialog(Activity activity, int price, String productName, String body, String transNo,
			String serverName, String playerName, CallbackListener<String> listener) {
		Log.i("Downjoy", "payment " + price + " " + productName + " " + transNo + " " + serverName + " " + playerName);
		pay(listener, transNo);
	}

	private void pay(final CallbackListener<String> listener, final String orderNo) {
		final int code = status;
		post(() -> {
			listener.callback(code, orderNo);
			if (code == 2000) {
				listener.onPaymentSuccess(orderNo);
			} else {
				listener.onPaymentError(new DownjoyError(code, "unpaid"), orderNo);
			}
		});
	}

	public void openExitDialog(Activity activity, final CallbackListener<String> listener) {
		Log.i("Downjoy", "exit dialog");
		final int code = status;
		post(() -> listener.callback(code, null));
	}

	/** Signs out, from the game or the SDK's own menu. */
	public void logout(Context context) {
		Log.i("Downjoy", "logout");
		post(() -> logoutListener.onLogoutSuccess());
	}

	public void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
	}

	public void setInitLocation(int location) {
	}

	public void resume(Activity activity) {
	}

	public void pause() {
	}

	public void destroy() {
		if (instance == this) {
			instance = null;
		}
	}
}
