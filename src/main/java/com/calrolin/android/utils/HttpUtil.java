package com.calrolin.android.utils;

import android.util.Log;

import com.calrolin.android.model.Params;
import com.loopj.android.http.AsyncHttpClient;

public class HttpUtil {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public interface StringCallback {
		void onSuccess(String body);

		void onFailure(Throwable error, String body);
	}

	public interface RawCallback {
		Logger logger = new Logger();

		void onSuccess(byte[] body);

		void onFailure(Throwable error, byte[] body);
	}

	public static class Logger {
		public void i(String msg) {
			Log.i("HttpUtil", msg);
		}
	}

	public static void get(String url, Params params, StringCallback callback) {
		client.get(url, params, new GetResponseHandler(callback, url, params));
	}

	public static void post(String url, Params params, StringCallback callback) {
		client.post(url, params, new PostResponseHandler(callback, url, params));
	}

	public static void getRaw(String url, Params params, RawCallback callback) {
		client.get(url, params, new GetRawResponseHandler(callback, url, params));
	}
}
