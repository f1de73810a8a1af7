/*
 * Stand-in for xUtils 2's HttpException: a failed request (HTTP status not 2xx, or an I/O error).
 */
package com.lidroid.xutils.exception;

/**
 * xUtils' HttpException also carries the status code (getExceptionCode); this one keeps only a
 * message or cause.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
