/*
 * Stand-in for xUtils 2's ResponseInfo: holds the reply body (a UTF-8 String) in result.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	/**
	 * xUtils' ResponseInfo also carries the status code and headers; this stub holds only result.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
