/*
 * Logs out from the Me tab and checks that the toast appears and MainActivity finishes. The
 * remember flag must be cleared, while the stored id is kept. The started intent must open
 * LoginActivity, which stays open and shows its phone field.
 */
package com.dd.peachMall.android.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.TestSupport;
import com.dd.peachMall.android.mobile.activity.LoginActivity;
import com.dd.peachMall.android.mobile.activity.MainActivity;
import com.dd.peachMall.android.mobile.util.SharePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Test
	public void logOutFromMeTabShowsTheLoginForm() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String tel = TestSupport.freshPhone();
		String id = TestSupport.register(tel, "Dan");
		SharePreference.setStringData(app, "id", id);
		SharePreference.setBooleanData(app, "remember", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The Me tab's views appear only after the tab is shown, so the test waits for logout_tv.
		main.findViewById(R.id.tv_main_me).performClick();
		TestSupport.waitFor(() -> main.findViewById(R.id.logout_tv) != null);

		main.findViewById(R.id.logout_tv).performClick();
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
		assertFalse(SharePreference.getBooleanData(app, "remember"));
		// Logout keeps the stored id; only the remember flag changes.
		assertEquals(id, SharePreference.getStringData(app, "id"));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Built from the exact intent that was started, so the login screen is checked as logout
		// launches it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertFalse(login.isFinishing());
		assertNotNull(login.findViewById(R.id.login_phone1));
	}
}
