/*
 * Stand-in for xUtils 2's RequestCallBack: what HttpUtils calls on the main looper as a request
 * starts, and when it succeeds or fails.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	private String requestUrl;

	public final String getRequestUrl() {
		return requestUrl;
	}

	public final void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public void onStart() {
	}

	public void onCancelled() {
	}

	/**
	 * Never called here; xUtils reports download progress through it.
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
