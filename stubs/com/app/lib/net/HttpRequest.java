/*
 * Stand-in for the outside library's HttpRequest, which cannot be had: what RequestManager fetches
 * and into which class it parses the answer.
 */
package com.app.lib.net;

import android.content.Context;

public class HttpRequest {
	Context context;
	String url;
	Class<?> parserClass;
	boolean cacheable;
	int requestType;

	public void setContext(Context context) {
		this.context = context;
	}

	/** Path below the server's base URL, see RequestManager.BASE_URL */
	public void setUrl(String url) {
		this.url = url;
	}

	public void setParserClass(Class<?> parserClass) {
		this.parserClass = parserClass;
	}

	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}
}
