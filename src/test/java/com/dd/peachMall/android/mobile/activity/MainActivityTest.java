/*
 * Tests MainActivity's daily check-in and its personal tab, and provides signIn and user for the
 * other activity tests. signIn registers a fresh phone and writes the same SharePreference keys
 * LoginActivity writes, so screens can be opened already signed in. user reads the server's record
 * for the stored id through getUser.api.
 */
package com.dd.peachMall.android.mobile.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.TestSupport;
import com.dd.peachMall.android.mobile.util.SharePreference;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Signs a fresh user in as LoginActivity does; returns the intent it opens MainActivity with. */
	static Intent signIn(String name) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String phone = TestSupport.freshPhone();
		String id = TestSupport.register(phone, name);
		SharePreference.setStringData(app, "id", id);
		SharePreference.setStringData(app, "phone", phone);
		// name is set to the phone, not to the given name; the given name only goes to the server
		// through register.
		SharePreference.setStringData(app, "name", phone);
		SharePreference.setBooleanData(app, "remember", true);
		// The id is sent as an int extra, as LoginActivity sends it (see
		// LoginActivityTest.weChat); a non-numeric id throws NumberFormatException.
		return new Intent(app, MainActivity.class).putExtra("userId", Integer.parseInt(id));
	}

	static JSONObject user(Context app) throws Exception {
		String id = SharePreference.getStringData(app, "id");
		return new JSONObject(TestSupport.call("getUser.api", "userId", id)).getJSONObject("user");
	}

	@Test
	public void checksInOnceADay() throws Exception {
		Intent start = signIn("签到君");
		final Context app = RuntimeEnvironment.getApplication();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// The second check-in is detected by its message on standard output, so System.out is
		// captured in UTF-8 and restored in finally even if a wait fails.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Robolectric.buildActivity(MainActivity.class, start).setup();
			// The first launch awards 10 usable points; the second launch with the same intent
			// must print the already-checked-in message and leave the balance at 10.
			TestSupport.waitFor(() -> user(app).getInt("integralUsable") == 10);
			Robolectric.buildActivity(MainActivity.class, start).setup();
			TestSupport.waitFor(() -> out.toString("UTF-8").contains("今天已经签到过了"));
		} finally {
			System.setOut(old);
		}
		assertEquals(10, user(app).getInt("integralUsable"));
	}

	@Test
	public void meTabShowsAccountSummary() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("小桃")).setup().get();
		TestSupport.waitFor(() -> user(app).getInt("integralUsable") == 10);
		String code = user(app).getString("invitingCode");
		String friend = TestSupport.freshPhone();
		TestSupport.call("getIdentifyingCode.api", "tel", friend);
		// Registers a friend with this user's inviting code, which shows below as 1 in the
		// director count and 1人 in the first level row.
		TestSupport.call("register.api", "tel", friend, "code", TestSupport.smsCode(friend), "name", "友", "invitingCodeTg", code);

		main.findViewById(R.id.tv_main_me).performClick();
		// The personal page is added after the click, so the view may be null at first and the
		// wait checks for that before reading it.
		TestSupport.waitFor(() -> main.findViewById(R.id.person_head_name) != null && "小桃".equals(text(main, R.id.person_head_name)));
		assertEquals("普通用户", text(main, R.id.person_head_level));
		assertEquals("10", text(main, R.id.personal_integeral));
		assertEquals("￥0.00", text(main, R.id.personal_balance));
		assertEquals("0", text(main, R.id.personal_message));
		assertEquals("1", text(main, R.id.personal_director_top2));
		ListView levels = (ListView) main.findViewById(R.id.personal_main_lv);
		assertEquals(3, levels.getAdapter().getCount());
		assertEquals("1人", ((TextView) levels.getAdapter().getView(0, null, levels).findViewById(android.R.id.text2)).getText());

		// tapped again past the 600 ms double-tap guard, the tab holds one personal page beside the home page
		Thread.sleep(600);
		main.findViewById(R.id.tv_main_me).performClick();
		TestSupport.waitFor(() -> "小桃".equals(text(main, R.id.person_head_name)));
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.ly_content)).getChildCount());
	}

	static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
