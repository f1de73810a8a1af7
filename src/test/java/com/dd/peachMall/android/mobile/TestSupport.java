/*
 * Helpers for the Robolectric tests. waitFor runs posted main-thread work until a condition holds.
 * drag feeds a touch gesture to a view. call sends form requests straight to the test server, and
 * register and smsCode build on it to make users outside the app.
 */
package com.dd.peachMall.android.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

/** Shared by the tests: waits for the app's requests, and talks to the shop server replacement. */
public class TestSupport {

	public static final String SERVER = "https://127.0.0.1:8070/";

	/** Runs the main looper, then again until done is true, for at most 15 seconds. */
	public static void waitFor(Callable<Boolean> done) {
		// The 15 s limit is wall-clock time, so Thread.sleep counts toward it but the looper's own
		// idle time does not.
		long end = System.currentTimeMillis() + 15000;
		try {
			// Idling first lets work that is already posted run, so a condition that is met at
			// once returns without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			while (!done.call()) {
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out waiting for the app");
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Drags a pull-to-refresh layout from y to y2 and lets go, then lets the 500 ms before its request pass. */
	public static void drag(View layout, int y, int y2) {
		// Down at y, a move a quarter of the way, a move to y2, then up; all at x 9 and time 0.
		// Through PullToRefreshLayout's halving, y 100 to y2 900 pulls 100 then 300 more, 400 px
		// in all.
		int[][] drag = { { MotionEvent.ACTION_DOWN, y }, { MotionEvent.ACTION_MOVE, (y * 3 + y2) / 4 }, { MotionEvent.ACTION_MOVE, y2 },
				{ MotionEvent.ACTION_UP, y2 } };
		for (int[] e : drag) layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 9, e[1], 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** A phone number no other test uses. */
	public static String freshPhone() {
		// 139 plus eight zero-padded random digits, always 11 digits: nextInt 42 gives
		// 13900000042.
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	/** GET or, with a form, POST to the server; returns the body. */
	public static String call(String path, String... form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
		if (form.length > 0) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < form.length; i += 2)
				b.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(b.toString().getBytes("UTF-8"));
			out.close();
		}
		// Statuses of 400 and up are read from the error stream, so a failing API still returns
		// its body instead of throwing.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			body.write(buf, 0, n);
		return body.toString("UTF-8");
	}

	/** The SMS code the server last made for tel. */
	public static String smsCode(String tel) throws Exception {
		return call("test/smsCode?tel=" + tel).trim();
	}

	/** Registers tel through the server, as RegisterActivity would; returns the new user's id. */
	public static String register(String tel, String name) throws Exception {
		// Asking for a code first makes the server create one, which smsCode then reads back for
		// the register call.
		call("getIdentifyingCode.api", "tel", tel);
		String reply = call("register.api", "tel", tel, "code", smsCode(tel), "name", name, "age", "30");
		return new org.json.JSONObject(reply).getJSONObject("user").get("id").toString();
	}
}
