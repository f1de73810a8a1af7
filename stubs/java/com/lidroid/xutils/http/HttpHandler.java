/*
 * Stand-in for xUtils 2's HttpHandler: runs one request over java.net.HttpURLConnection and
 * delivers its result on the main looper. After cancel() no onSuccess/onFailure is delivered.
 */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpHandler<T> implements Runnable {

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	// Both are only touched on the main thread.
	private boolean cancelled;
	private boolean finished;

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.callBack = callBack;
	}

	public void cancel() {
		if (cancelled || finished) {
			return;
		}
		cancelled = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onCancelled();
			}
		});
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				byte[] body = params == null ? new byte[0] : params.formBody().getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				String msg = code + " " + conn.getResponseMessage();
				conn.disconnect();
				deliver(null, new HttpException(msg));
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			conn.disconnect();
			deliver(buf.toString("UTF-8"), null);
		} catch (Exception e) {
			deliver(null, new HttpException(e));
		}
	}

	@SuppressWarnings("unchecked")
	private void deliver(final String body, final HttpException error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (cancelled) {
					return;
				}
				finished = true;
				if (error == null) {
					// The result is always the reply text as a String, cast to T.
					callBack.onSuccess(new ResponseInfo<T>((T) body));
				} else {
					callBack.onFailure(error, error.getMessage());
				}
			}
		});
	}
}
