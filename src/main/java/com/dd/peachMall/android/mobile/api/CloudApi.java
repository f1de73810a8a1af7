/*
 * Sends form posts to server endpoints taken from CommonConfig, using one static AsyncHttpClient
 * shared by every call. Each method fills a RequestParams and posts it, and the result goes to the
 * caller's handler. Nothing is returned or checked here.
 */
package com.dd.peachMall.android.mobile.api;

import com.dd.peachMall.android.mobile.util.CommonConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;

/**
 * 通过 android-async-http 发送的请求（图片以 multipart 文件 "file" 上传）
 */
public class CloudApi {

	/**
	 * A single client for all calls, created when the class loads.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * 第三方（微信）登录
	 */
	public static void sendWX(String type, String username, String name, String headimg,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("username", username);
		params.put("name", name);
		params.put("headimg", headimg);
		client.post(CommonConfig.WXLOGIN_URL, params, handler);
	}

	/**
	 * 上传头像
	 */
	public static void setUserHeadImg(String userId, InputStream img,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		// The stream is sent as a part named file, with filename head.jpg and type image/jpeg,
		// whatever format the bytes are actually in.
		params.put("file", img, "head.jpg", "image/jpeg");
		client.post(CommonConfig.HEADIMG, params, handler);
	}

	/**
	 * 注册（字段名同 RegisterLoginUtil.Register）
	 */
	public static void toRegister(InputStream img, String name, String age, String tel,
			String code, String invitationCode, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("file", img, "head.jpg", "image/jpeg");
		params.put("name", name);
		params.put("age", age);
		params.put("tel", tel);
		params.put("code", code);
		// The invitation code goes out under the field name invitingCodeTg.
		params.put("invitingCodeTg", invitationCode);
		client.post(CommonConfig.REGISTER, params, handler);
	}

	/**
	 * 设为默认收货地址（ordernum 为 null 时不发送）
	 */
	public static void setMorenAdd(int id, String ordernum, String userId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// id is sent as a decimal string, so 12 is sent as "12".
		params.put("id", String.valueOf(id));
		params.put("ordernum", ordernum);
		params.put("userId", userId);
		client.post(CommonConfig.ADDMOREN_ADDRESS, params, handler);
	}
}
