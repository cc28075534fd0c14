// Stand-in for the Downjoy SDK's dialog listener: callers override the answers they take.
package com.downjoy;

import android.os.Bundle;

public class CallbackListener<T> {
	public void callback(int status, T data) {
	}

	public void onLoginSuccess(Bundle bundle) {
	}

	public void onLoginError(DownjoyError error) {
	}

	public void onPaymentSuccess(String orderNo) {
	}

	public void onPaymentError(DownjoyError error, String orderNo) {
	}

	public void onError(Error error) {
	}
}
