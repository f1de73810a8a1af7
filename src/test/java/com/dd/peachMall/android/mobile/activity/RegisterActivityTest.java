/*
 * Walks the sign-up screen reached from LoginActivity: picking an avatar through GridActivity and
 * a crop, requesting a code, registering, and the refusals for bad input, a number already taken
 * and a missing network. Each test gets its own login and register activities from the field
 * initialisers, and register is built from the intent that login's register link starts.
 * toastAfterClick returns the newest toast right after a tap, which fits checks made before any
 * request; answers that come later are awaited with waitFor.
 */
package com.dd.peachMall.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.GridView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.TestSupport;
import com.dd.peachMall.android.mobile.util.SharePreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/**
	 * Built first because openRegister needs the intent it starts, and the sign-up test later
	 * waits for this activity to finish.
	 */
	private LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	private RegisterActivity register = openRegister();

	private RegisterActivity openRegister() {
		login.findViewById(R.id.id_toregister).performClick();
		// getNextStartedActivity consumes the intent, so the register screen is built from exactly
		// what LoginActivity asked to start.
		return Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	private void type(int id, String text) {
		((EditText) register.findViewById(id)).setText(text);
	}

	private String toastAfterClick(int id) {
		register.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerWithPickedAvatarThenLogIn() throws Exception {
		String tel = TestSupport.freshPhone();
		register.findViewById(R.id.avatarImg).performClick();
		// Tapping the avatar starts the picture grid.
		Intent grid = shadowOf(register).getNextStartedActivity();
		assertEquals(GridActivity.class.getName(), grid.getComponent().getClassName());
		GridActivity picker = Robolectric.buildActivity(GridActivity.class, grid).setup().get();
		((GridView) picker.findViewById(R.id.id_gridview)).performItemClick(null, 0, 0);
		// Picking item 0 makes the grid start another activity; answering that one with RESULT_OK
		// makes the grid set result code 1002.
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(1002, shadowOf(picker).getResultCode());
		// The grid's result is handed to the register screen under code 1002, and the register
		// screen then starts the crop with outputX 150.
		shadowOf(register).receiveResult(grid, 1002, shadowOf(picker).getResultIntent());
		Intent crop = shadowOf(register).getNextStartedActivity();
		assertEquals(150, crop.getIntExtra("outputX", 0));
		// a crop that answers without data leaves no loading dialog open
		shadowOf(register).receiveResult(crop, Activity.RESULT_OK, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A 150 by 150 bitmap matches the requested crop size and is returned in the data extra.
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(register).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		type(R.id.register_et_userName, "贝亚");
		type(R.id.register_phone, tel);
		assertEquals("验证码已发送，请注意查收！", toastAfterClick(R.id.id_btn_getCode));
		// smsCode gives the string "null" until a code exists for the number, so the test polls
		// until that changes.
		TestSupport.waitFor(() -> !"null".equals(TestSupport.smsCode(tel)));
		type(R.id.register_code, TestSupport.smsCode(tel));
		assertEquals("正在提交信息中，请稍候！", toastAfterClick(R.id.id_register_btn));
		TestSupport.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));

		// Success starts MainActivity and finishes both the register screen and the login screen
		// behind it.
		Intent main = shadowOf(register).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(register.isFinishing());
		TestSupport.waitFor(() -> login.isFinishing());
		String id = SharePreference.getStringData(register, "id");
		// The stored id and the int userId extra must agree; the extra is turned into a string to
		// compare them.
		assertEquals(id, main.getIntExtra("userId", -1) + "");
		assertTrue(SharePreference.getBooleanData(register, "remember"));
		JSONObject user = new JSONObject(TestSupport.call("getUser.api", "userId", id)).getJSONObject("user");
		assertEquals("贝亚", user.getString("name"));
		assertTrue(user.getString("headImg").contains("/upload/head/"));

		// A fresh code is requested so that login.api can be tried with the same number and must
		// return the same user id.
		TestSupport.call("getIdentifyingCode.api", "tel", tel);
		JSONObject logIn = new JSONObject(TestSupport.call("login.api", "tel", tel, "code", TestSupport.smsCode(tel)));
		assertEquals(id, logIn.getJSONObject("user").get("id").toString());
	}

	@Test
	public void inputErrorsNoNetworkAndServerRefusal() throws Exception {
		assertEquals("请先输入手机号码", toastAfterClick(R.id.id_btn_getCode));
		assertEquals("请先输入手机号码", toastAfterClick(R.id.id_register_btn));
		// With 2345, the code button rejects the format, while the register button still asks for
		// the code first.
		type(R.id.register_phone, "2345");
		assertEquals("请输入正确的手机号码", toastAfterClick(R.id.id_btn_getCode));
		assertEquals("请先输入验证码", toastAfterClick(R.id.id_register_btn));
		type(R.id.register_code, "123456");
		// Once a code is present, the register button checks the number format.
		assertEquals("手机格式不正确，请输入正确的手机号码", toastAfterClick(R.id.id_register_btn));

		String tel = TestSupport.freshPhone();
		TestSupport.register(tel, "Cy");
		type(R.id.register_phone, tel);
		// The number was already registered through TestSupport.register; the refusal comes back
		// in the request's answer, so the test waits for it.
		register.findViewById(R.id.id_register_btn).performClick();
		TestSupport.waitFor(() -> "该手机号码已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(register).getNextStartedActivity());
		// With no active network, both buttons stop before sending anything and show the same
		// toast.
		shadowOf((ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("当前网络连接异常，请检查网络", toastAfterClick(R.id.id_btn_getCode));
		assertEquals("当前网络连接异常，请检查网络", toastAfterClick(R.id.id_register_btn));
		register.findViewById(R.id.btn_rcancel).performClick();
		assertTrue(register.isFinishing());
	}
}
