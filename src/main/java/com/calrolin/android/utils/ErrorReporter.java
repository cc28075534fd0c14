package com.calrolin.android.utils;

import android.util.Log;

import com.calrolin.android.model.Params;

public class ErrorReporter {
	private static final ErrorReporter instance = new ErrorReporter();

	public static ErrorReporter getInstance() {
		return instance;
	}

	public void report(Throwable error, String url, Params params) {
		Log.e("ErrorReporter", "request failed: " + url + (params == null ? "" : "?" + params), error);
	}
}
