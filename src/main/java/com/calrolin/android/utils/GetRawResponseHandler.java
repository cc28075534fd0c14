/*
 * Adapts an AsyncHttpResponseHandler to a HttpUtil.RawCallback for GET requests. The raw response
 * bytes go to the callback unchanged. On failure, the error is logged, passed on with the body,
 * and then reported with the request's url and params.
 */
package com.calrolin.android.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.calrolin.android.model.Params;

import org.apache.http.Header;

final
class GetRawResponseHandler extends AsyncHttpResponseHandler {
	final String url;
	final Params params;
	final HttpUtil.RawCallback callback;

	GetRawResponseHandler(HttpUtil.RawCallback callback, String url, Params params) {
		super();
		this.callback = callback;
		this.url = url;
		this.params = params;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (callback != null) {
			callback.onSuccess(responseBody);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		HttpUtil.RawCallback.logger.i("GET REQUEST FAILED. " + error.getMessage());
		if (callback != null) {
			callback.onFailure(error, responseBody);
		}

		// This runs even when callback is null, so every failed GET is reported.
		ErrorReporter.getInstance().report(error, url, params);

	}
}
