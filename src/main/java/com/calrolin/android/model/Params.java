package com.calrolin.android.model;

import com.loopj.android.http.RequestParams;

public class Params extends RequestParams {
}
