/*
 * Exercises LoginActivity's phone and WeChat sign-in paths under Robolectric against the server
 * reached through TestSupport. Each test gets its own LoginActivity from the field initialisers,
 * types into its fields, clicks, and reads the outcome from the latest toast or dialog, the next
 * started activity and the values written to SharePreference. Results that depend on server
 * replies are polled with TestSupport.waitFor. The weChat helper rebuilds the screen after each
 * sign-in so it can be called several times in one test.
 */
package com.dd.peachMall.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.TestSupport;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXStandIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * JUnit makes a new instance for every test method, so each test starts with its own created
	 * and resumed screen; weChat reassigns both fields.
	 */
	private ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
	private LoginActivity login = screen.get();

	private void type(int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	private String toastAfterClick(int id) {
		login.findViewById(id).performClick();
		// If the click showed no toast, this is an older message or null.
		return ShadowToast.getTextOfLatestToast();
	}

	private Intent next(Class<?> screen) {
		// Starts follow server replies, so the helper polls; the class name check makes a wrong
		// screen fail here rather than later.
		TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void logInWithPhoneAndSmsCode() throws Exception {
		String tel = TestSupport.freshPhone();
		String id = TestSupport.register(tel, "Ann");
		type(R.id.login_phone1, tel);
		assertEquals("验证码信息已发送，请注意查收！", toastAfterClick(R.id.btn_login_getCode));
		// smsCode gives the text null until the server holds a code for this phone.
		TestSupport.waitFor(() -> !"null".equals(TestSupport.smsCode(tel)));
		TextView getCode = (TextView) login.findViewById(R.id.btn_login_getCode);
		assertTrue(getCode.getText().toString().endsWith("秒后重新发送"));
		// Advances the main looper's clock 61 seconds, past the countdown, so the resend label
		// returns without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取验证码", getCode.getText().toString());

		type(R.id.login_code, TestSupport.smsCode(tel));
		login.findViewById(R.id.id_loginBtn).performClick();
		// Taken right after the click, before the reply, so the same dialog can be checked as
		// closed after MainActivity starts.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("登录中...", ((TextView) loading.findViewById(R.id.text)).getText().toString());
		next(MainActivity.class);
		assertFalse(loading.isShowing());
		assertTrue(login.isFinishing());
		// Success stores id, phone and remember true, the same keys MainActivityTest.signIn writes
		// by hand.
		assertEquals(id, SharePreference.getStringData(login, "id"));
		assertEquals(tel, SharePreference.getStringData(login, "phone"));
		assertTrue(SharePreference.getBooleanData(login, "remember"));
	}

	@Test
	public void unregisteredPhoneGetsTheServersReason() throws Exception {
		String tel = TestSupport.freshPhone();
		type(R.id.login_phone1, tel);
		login.findViewById(R.id.btn_login_getCode).performClick();
		TestSupport.waitFor(() -> !"null".equals(TestSupport.smsCode(tel)));
		type(R.id.login_code, TestSupport.smsCode(tel));
		login.findViewById(R.id.id_loginBtn).performClick();
		// The server's reason is shown as the toast; remember stays false since no sign-in
		// happened.
		TestSupport.waitFor(() -> "该手机号码还没注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(SharePreference.getBooleanData(login, "remember"));
		// a lost connection closes the loading dialog and says so
		TestSupport.call("test/fail?api=login.api");
		login.findViewById(R.id.id_loginBtn).performClick();
		// Taken right after the click so the test can see the failure close it.
		Dialog loading = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> "登录失败，网络连接异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loading.isShowing());
	}

	@Test
	public void inputErrors() {
		assertEquals("请先输入电话号码", toastAfterClick(R.id.btn_login_getCode));
		assertEquals("请先输入电话号码", toastAfterClick(R.id.id_loginBtn));
		type(R.id.login_phone1, "12345");
		assertEquals("请输入正确的手机号码", toastAfterClick(R.id.btn_login_getCode));
		assertEquals("请输入正确的手机号码", toastAfterClick(R.id.id_loginBtn));
		type(R.id.login_phone1, TestSupport.freshPhone());
		assertEquals("请输入验证码", toastAfterClick(R.id.id_loginBtn));
		type(R.id.login_code, "123456");
		// With no active network both buttons stop at the network check, and no activity is
		// started.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("当前网络连接异常，请检查网络", toastAfterClick(R.id.btn_login_getCode));
		assertEquals("当前网络连接异常，请检查网络", toastAfterClick(R.id.id_loginBtn));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	/** Signs in through WeChat as identity; returns the user id MainActivity is opened with. */
	private int weChat(String identity) {
		// WXStandIn.signInAs sets the identity the WeChat flow reports.
		WXStandIn.signInAs(identity);
		login.findViewById(R.id.weixin_loginImg).performClick();
		Dialog opening = ShadowDialog.getLatestDialog();
		assertEquals("正在打开微信...", ((TextView) opening.findViewById(R.id.text)).getText().toString());
		// Building WXEntryActivity from the intent the login screen started completes the sign-in,
		// which then starts MainActivity from the login screen.
		Robolectric.buildActivity(WXEntryActivity.class, next(WXEntryActivity.class)).setup();
		Intent main = next(MainActivity.class);
		assertTrue(main.getIntExtra("userId", -1) > 0);
		assertEquals(main.getIntExtra("userId", -1) + "", SharePreference.getStringData(login, "id"));
		assertTrue(SharePreference.getBooleanData(login, "remember"));
		assertTrue(login.isFinishing());
		// Clears remember and replaces the finished screen with a new one, so the next call starts
		// signed out; the old screen is paused, stopped and destroyed first.
		SharePreference.setBooleanData(login, "remember", false);
		screen.pause().stop().destroy();
		screen = Robolectric.buildActivity(LoginActivity.class).setup();
		login = screen.get();
		return main.getIntExtra("userId", -1);
	}

	@Test
	public void logInWithWeChat() {
		String identity = "wx-" + TestSupport.freshPhone();
		// The same identity must map to the same user id, and a new identity to a different one.
		int first = weChat(identity);
		assertEquals(first, weChat(identity));
		assertNotEquals(first, weChat("wx-" + TestSupport.freshPhone()));
	}

	@Test
	public void cancelledWeChatClosesTheDialog() {
		login.findViewById(R.id.weixin_loginImg).performClick();
		Dialog opening = ShadowDialog.getLatestDialog();
		assertTrue(opening.isShowing());
		// Nothing completes the sign-in here, so the entry activity finishes, the dialog closes
		// and the login screen stays with no MainActivity started.
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, next(WXEntryActivity.class)).setup().get();
		TestSupport.waitFor(() -> !opening.isShowing());
		assertTrue(wx.isFinishing());
		assertFalse(login.isFinishing());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}
}
