package com.galvetix.helper;

import android.content.Context;

/**
 * Base of the app's network requests. mTag tags each request, so the queue can cancel them all
 * together; mContext is the screen that asked.
 */
public class BaseRequest {

	protected Object mTag;
	protected Context mContext;

	public BaseRequest(Object reqTag, Context context) {
		this.mTag = reqTag;
		this.mContext = context;
	}
}
