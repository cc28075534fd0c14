/*
 * Adapts an AsyncHttpResponseHandler to a HttpUtil.StringCallback for GET requests, turning
 * response bytes into a String with the platform default charset. On failure, the error is logged,
 * passed to the callback and reported with the url and params kept from construction.
 */
package com.calrolin.android.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.calrolin.android.model.Params;

import org.apache.http.Header;

final
class GetResponseHandler extends AsyncHttpResponseHandler {
	final String url;
	final Params params;
	final HttpUtil.StringCallback callback;

	GetResponseHandler(HttpUtil.StringCallback callback, String url, Params params) {
		super();
		this.callback = callback;
		this.url = url;
		this.params = params;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (callback != null) {
			// A null body becomes "", so the callback never receives null.
			callback.onSuccess((responseBody == null) ? "" : new String(responseBody));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		HttpUtil.RawCallback.logger.i("GET REQUEST FAILED. " + error.getMessage());
		if (callback != null) {
			callback.onFailure(error, (responseBody == null) ? "" : new String(responseBody));
		}

		ErrorReporter.getInstance().report(error, url, params);

	}
}
