/*
 * Follows a first launch: StartActivity shows three guide pages with one dot each, and the button
 * on the last page opens LoginActivity with its form and sets remember_start. A StartActivity
 * built afterwards in the same test finds that flag, finishes at once and starts LoginActivity
 * directly.
 */
package com.dd.peachMall.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.view.jazzyLoopViewPager.JazzyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void firstStartShowsGuidePagesThenLoginForm() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		JazzyViewPager pager = (JazzyViewPager) start.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) start.findViewById(R.id.dot_layout)).getChildCount());

		// Index 2 is the last of the three pages, where btn_in_app is tapped.
		pager.setCurrentItem(2);
		start.findViewById(R.id.btn_in_app).performClick();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(SharePreference.getBooleanData(start, "remember_start"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertNotNull(login.findViewById(R.id.login_phone1));
		assertNotNull(login.findViewById(R.id.id_loginBtn));

		// The flag written above now makes a new start skip the guide.
		StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(later.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}
}
