/*
 * Handles POST responses the same way GetResponseHandler handles GETs. The body is decoded to a
 * String for a HttpUtil.StringCallback, and failures are logged, forwarded and reported with the
 * request's url and params.
 */
package com.calrolin.android.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.calrolin.android.model.Params;

import org.apache.http.Header;

final
class PostResponseHandler extends AsyncHttpResponseHandler {
	final String url;
	final Params params;
	final HttpUtil.StringCallback callback;

	PostResponseHandler(HttpUtil.StringCallback callback, String url, Params params) {
		super();
		this.callback = callback;
		this.url = url;
		this.params = params;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		HttpUtil.RawCallback.logger.i("POST REQUEST FAILED. " + error.getMessage());
        if (callback != null) {
            // A null body is turned into "", as in onSuccess. When callback is null, the failure
            // is still logged and reported.
            callback.onFailure(error, (responseBody == null) ? "" : new String(responseBody));
        }

        ErrorReporter.getInstance().report(error, url, params);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (callback != null) {
            callback.onSuccess((responseBody == null) ? "" : new String(responseBody));
        }
	}
}
