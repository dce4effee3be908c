/*
 * xUtils string callback that tracks each request in flight in a static list, so all of them can
 * be flagged as cancelled at once. onStart adds the callback, and onSuccess, onFailure and
 * onCancelled remove it. Subclasses that override these methods must call super, as InfoManager's
 * callbacks do.
 */
package com.welvaren.push;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

public class RequestCallBackLogin extends RequestCallBack<String>{

	private static ArrayList<RequestCallBackLogin> mList = new ArrayList<RequestCallBackLogin>();
	private boolean isCancelCurrent = false;

	/**
	 * Sets the cancel flag on each tracked callback and empties the list; the flag is read only
	 * through hasCancel, and nothing here aborts the HTTP request itself.
	 */
	public static void cancelAll(){
		for (RequestCallBackLogin obj : mList) {
			if (obj != null) {
				obj.cancel();
			}
		}
		mList.clear();
	}
	
	public void cancel(){
		isCancelCurrent = true;
	}
	
	protected boolean hasCancel(){
		return isCancelCurrent;
	}
	
	private static void add(RequestCallBackLogin obj){
		try {
			// contains uses equals, which is identity here, so a callback is listed once even if
			// onStart runs again.
			if(obj != null && !mList.contains(obj)){
				mList.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void remove(RequestCallBackLogin obj){
		try {
			if(obj != null && mList.contains(obj)){
				mList.remove(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void log(String tag, ResponseInfo<String> responseInfo) {
		Log.i("", "req result " + tag + ": \n" + responseInfo.result);
	}
	
	public void log(String tag, HttpException error, String msg) {
		Log.i("", "req fail " + tag + ": \n" + msg);
		error.printStackTrace();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.i("", "req: \n" + getRequestUrl());
		add(this);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		remove(this);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		remove(this);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		remove(this);
	}
	
}
