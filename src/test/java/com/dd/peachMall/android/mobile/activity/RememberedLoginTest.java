/*
 * Checks that a stored remember flag makes LoginActivity skip its form and go straight to
 * MainActivity, which opens on the home tab. The flag is written before the activity is built
 * because the activity acts on it during setup; a null login button shows that the form was never
 * inflated.
 */
package com.dd.peachMall.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.fragment.HomeMainFragment;
import com.dd.peachMall.android.mobile.util.SharePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RememberedLoginTest {

	@Test
	public void rememberedUserGoesStraightToHome() {
		SharePreference.setBooleanData(RuntimeEnvironment.getApplication(), "remember", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(login.isFinishing());
		assertNull(login.findViewById(R.id.id_loginBtn));

		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(main.findViewById(R.id.tv_main_home).isSelected());
		// The home fragment occupies ly_content, and its tab is marked as selected.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.ly_content) instanceof HomeMainFragment);
	}
}
