package com.dd.peachMall.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeamTest {

	/** Registers a user invited by the code (none if empty); returns the user. */
	static JSONObject member(String name, String code) throws Exception {
		String tel = TestSupport.freshPhone();
		TestSupport.call("getIdentifyingCode.api", "tel", tel);
		return new JSONObject(TestSupport.call("register.api", "tel", tel, "code", TestSupport.smsCode(tel), "name", name,
				"invitingCodeTg", code)).getJSONObject("user");
	}

	/** The user orders num walnuts (32.5 each), which a test's pay call marks paid; returns the order number. */
	static String buy(JSONObject u, int num) throws Exception {
		String ornum = new JSONObject(TestSupport.call("createTorder.api", "userId", u.getString("id"), "goodsId", "5",
				"num", "" + num, "propertyInfo", "")).getString("orderNum");
		TestSupport.call("test/pay?orderNum=" + ornum);
		return ornum;
	}

	/** The user buys over the threshold and applies, as BecomeDistributorActivity sends it. */
	static JSONObject distributor(JSONObject u) throws Exception {
		buy(u, 1);
		TestSupport.call("apply.api", "userId", u.getString("id"), "name", u.getString("name"), "phone", u.getString("tel"));
		return u;
	}

	static JSONObject me() throws Exception {
		return MainActivityTest.user(RuntimeEnvironment.getApplication());
	}

	/** A distributor signs in and opens the Me tab; returns its team level list. */
	static ListView levels() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivityTest.signIn("团长")).setup().get();
		distributor(me());
		main.findViewById(R.id.tv_main_me).performClick();
		TestSupport.waitFor(() -> main.findViewById(R.id.personal_main_lv) != null
				&& ((ListView) main.findViewById(R.id.personal_main_lv)).getAdapter() != null);
		return (ListView) main.findViewById(R.id.personal_main_lv);
	}

	/** A team level row opens the members of that level. */
	static DirectorActivity level(ListView levels, int row) {
		levels.performItemClick(null, row, row);
		Intent next = shadowOf((Activity) levels.getContext()).getNextStartedActivity();
		return Robolectric.buildActivity(DirectorActivity.class, next).setup().get();
	}

	/** Waits for the list to hold n rows; returns row i drawn. */
	static View row(Activity a, int list, int n, int i) {
		TestSupport.waitFor(() -> a.findViewById(list) != null && ((ListView) a.findViewById(list)).getAdapter() != null
				&& ((ListView) a.findViewById(list)).getAdapter().getCount() == n);
		ListView lv = (ListView) a.findViewById(list);
		return n == 0 ? null : lv.getAdapter().getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A row's 天仙 / 凡仙 area opens that member's big or small distributors. */
	static DirectorActivity1 open(Activity from, View row, int area) {
		row.findViewById(area).performClick();
		return Robolectric.buildActivity(DirectorActivity1.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@Test
	public void membersAndTheirOrdersByLevel() throws Exception {
		ListView levels = levels();
		JSONObject b = member("阿B", me().getString("invitingCode"));
		buy(b, 2);
		buy(member("阿C", b.getString("invitingCode")), 1);
		DirectorActivity one = level(levels, 0);
		View row = row(one, R.id.lv_director_list, 1, 0);
		assertEquals("阿B", text(row, R.id.tv_director_name));
		assertEquals("1", text(row, R.id.tv_director_totalTg));
		assertEquals("32.5", text(row, R.id.tv_director_totalAmount));
		assertEquals("凡仙：0人，业绩0.0元", text(row, R.id.tv2_num_money));
		assertEquals(View.VISIBLE, row.findViewById(R.id.bt_message).getVisibility());
		one.findViewById(R.id.tv_consumption).performClick();
		View order = row(one, R.id.lv_consumption_list, 1, 0);
		assertEquals("阿B", text(order, R.id.tv_order_name));
		assertEquals("￥65.0", text(order, R.id.tv_order_price));
		assertEquals("￥6.5", text(order, R.id.tv_order_com));

		// level 2: the members' invitees, at the second rate
		DirectorActivity two = level(levels, 1);
		assertEquals("阿C", text(row(two, R.id.lv_director_list, 1, 0), R.id.tv_director_name));
		two.findViewById(R.id.tv_consumption).performClick();
		assertEquals("￥1.63", text(row(two, R.id.lv_consumption_list, 1, 0), R.id.tv_order_com));
	}

	@Test
	public void drillsIntoSmallDistributorsThreeLevelsDown() throws Exception {
		ListView levels = levels();
		JSONObject b = member("阿B", me().getString("invitingCode"));
		JSONObject c = distributor(member("阿C", b.getString("invitingCode")));
		JSONObject d = distributor(member("阿D", c.getString("invitingCode")));
		distributor(member("阿E", d.getString("invitingCode")));
		DirectorActivity one = level(levels, 0);
		View row = row(one, R.id.lv_director_list, 1, 0);
		row.findViewById(R.id.tianxianrl).performClick();
		assertEquals("一名天仙也没有哦", ShadowToast.getTextOfLatestToast());
		DirectorActivity1 ofB = open(one, row, R.id.fanxianrl);
		View rowC = row(ofB, R.id.lv_director_list, 1, 0);
		assertEquals("阿C", text(rowC, R.id.tv_director_name));
		ofB.findViewById(R.id.tv_consumption).performClick();
		View order = row(ofB, R.id.lv_consumption_list, 1, 0);
		assertEquals("￥32.5", text(order, R.id.tv_order_price));
		assertEquals("￥0.0", text(order, R.id.tv_order_com));
		DirectorActivity1 ofC = open(ofB, rowC, R.id.fanxianrl);
		DirectorActivity1 ofD = open(ofC, row(ofC, R.id.lv_director_list, 1, 0), R.id.fanxianrl);
		// 阿E is four levels below: a small distributor may not look there
		View rowE = row(ofD, R.id.lv_director_list, 1, 0);
		assertEquals("您是凡仙，只能查看下三级的仙人", ShadowToast.getTextOfLatestToast());
		rowE.findViewById(R.id.fanxianrl).performClick();
		assertNull(shadowOf(ofD).getNextStartedActivity());
	}

	@Test
	public void leavesAMessageForAMember() throws Exception {
		ListView levels = levels();
		member("阿B", me().getString("invitingCode"));
		DirectorActivity one = level(levels, 0);
		row(one, R.id.lv_director_list, 1, 0).findViewById(R.id.bt_message).performClick();
		Intent toBoard = shadowOf(one).getNextStartedActivity();
		MessageBoardActivity board = Robolectric.buildActivity(MessageBoardActivity.class, toBoard).setup().get();
		board.findViewById(R.id.message_btn).performClick();
		assertEquals("说点什么...", ShadowToast.getTextOfLatestToast());
		((EditText) board.findViewById(R.id.et_board_content)).setText("欢迎加入");
		board.findViewById(R.id.message_btn).performClick();
		TestSupport.waitFor(() -> "留言成功！".equals(ShadowToast.getTextOfLatestToast()));

		// to oneself, and to a name no user has
		say(toBoard.putExtra("com.dd.yuanshang.gudong.username", me().getString("username")), "不能给自己留言！");
		say(toBoard.putExtra("com.dd.yuanshang.gudong.username", "nobody"), "系统异常，请稍后再试！");
	}

	static void say(Intent toBoard, String answer) {
		MessageBoardActivity board = Robolectric.buildActivity(MessageBoardActivity.class, toBoard).setup().get();
		((EditText) board.findViewById(R.id.et_board_content)).setText("你好");
		board.findViewById(R.id.message_btn).performClick();
		TestSupport.waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
	}
}
