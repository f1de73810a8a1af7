/*
 * Covers distributor features: team levels and their orders, drilling into members' own
 * distributors, messages between members, becoming a distributor, the commission centre, entering
 * an inviter code and browsing materials. Static helpers build data through TestSupport.call:
 * member registers a user under an inviting code, buy creates an order and reports it paid, and
 * distributor buys one walnut and applies. Screens are reached by tapping and then building the
 * activity the tap started, and row waits for an exact count before drawing. The main field holds
 * one MainActivity per test, so tab and center reuse one signed-in session.
 */
package com.dd.peachMall.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.TestSupport;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.view.EmptyLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeamTest {

	/**
	 * Built once per test by tab unless a test assigns it first; center and the assertions read it
	 * afterwards.
	 */
	private MainActivity main;

	/** Registers a user invited by the code (none if empty); returns the user. */
	static JSONObject member(String name, String code) throws Exception {
		String tel = TestSupport.freshPhone();
		TestSupport.call("getIdentifyingCode.api", "tel", tel);
		// An empty code registers a user with no inviter; the returned user carries the id, name,
		// tel and invitingCode that later calls read.
		return new JSONObject(TestSupport.call("register.api", "tel", tel, "code", TestSupport.smsCode(tel), "name", name,
				"invitingCodeTg", code)).getJSONObject("user");
	}

	/** The user orders num walnuts (32.5 each) and a test's call pays; returns the order number. */
	static String buy(JSONObject u, int num) throws Exception {
		return buy(u.getString("id"), "5", num);
	}

	static String buy(String userId, String goodsId, int num) throws Exception {
		String ornum = new JSONObject(TestSupport.call("createTorder.api", "userId", userId, "goodsId", goodsId,
				"num", "" + num, "propertyInfo", "")).getString("orderNum");
		// paid as WeChat's server tells the shop (paycallback.api)
		TestSupport.call("paycallback.api", "out_trade_no", ornum, "result_code", "SUCCESS");
		return ornum;
	}

	/** The user buys over the threshold and applies, as BecomeDistributorActivity sends it. */
	static JSONObject distributor(JSONObject u) throws Exception {
		// One walnut at 32.5 is above the 30.0 that becomesADistributor shows as the threshold.
		buy(u, 1);
		TestSupport.call("apply.api", "userId", u.getString("id"), "name", u.getString("name"), "phone", u.getString("tel"));
		return u;
	}

	static JSONObject me() throws Exception {
		return MainActivityTest.user(RuntimeEnvironment.getApplication());
	}

	/** A distributor signs in and opens the Me tab; returns its team level list. */
	static ListView levels() throws Exception {
		// distributor(me()) comes only after this line, so me is read once signIn has run.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivityTest.signIn("团长")).setup().get();
		distributor(me());
		main.findViewById(R.id.tv_main_me).performClick();
		// The Me tab's list exists only after the tab is shown, so both the view and its adapter
		// are polled.
		TestSupport.waitFor(() -> main.findViewById(R.id.personal_main_lv) != null
				&& ((ListView) main.findViewById(R.id.personal_main_lv)).getAdapter() != null);
		return (ListView) main.findViewById(R.id.personal_main_lv);
	}

	/** A team level row opens the members of that level. */
	static DirectorActivity level(ListView levels, int row) {
		// The row index is passed as both position and id; the tap starts DirectorActivity, which
		// next then builds.
		levels.performItemClick(null, row, row);
		return next((Activity) levels.getContext(), DirectorActivity.class);
	}

	/** Waits for the list to hold n rows; returns row i drawn. */
	static View row(Activity a, int list, int n, int i) {
		TestSupport.waitFor(() -> a.findViewById(list) != null && ((ListView) a.findViewById(list)).getAdapter() != null
				&& ((ListView) a.findViewById(list)).getAdapter().getCount() == n);
		ListView lv = (ListView) a.findViewById(list);
		return lv.getAdapter().getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** A row's 天仙 / 凡仙 area opens that member's big or small distributors. */
	static DirectorActivity1 open(Activity from, View row, int area) {
		row.findViewById(area).performClick();
		return next(from, DirectorActivity1.class);
	}

	@Test
	public void membersAndTheirOrdersByLevel() throws Exception {
		ListView levels = levels();
		JSONObject b = member("阿B", me().getString("invitingCode"));
		// 阿B buys 2 walnuts and 阿C, invited by 阿B, buys 1, so level 1 holds 阿B and level 2 holds
		// 阿C.
		buy(b, 2);
		buy(member("阿C", b.getString("invitingCode")), 1);
		DirectorActivity one = level(levels, 0);
		View row = row(one, R.id.lv_director_list, 1, 0);
		assertEquals("阿B", text(row, R.id.tv_director_name));
		assertEquals("32.5", text(row, R.id.tv_director_totalAmount));
		one.findViewById(R.id.tv_consumption).performClick();
		// ￥6.5 is 10% of 阿B's 65.0 order.
		assertEquals("￥6.5", text(row(one, R.id.lv_consumption_list, 1, 0), R.id.tv_order_com));

		// level 2: the members' invitees, at the second rate
		DirectorActivity two = level(levels, 1);
		assertEquals("阿C", text(row(two, R.id.lv_director_list, 1, 0), R.id.tv_director_name));
		two.findViewById(R.id.tv_consumption).performClick();
		// 1.63 matches 5% of 阿C's 32.5, which is 1.625, shown to two decimals.
		assertEquals("￥1.63", text(row(two, R.id.lv_consumption_list, 1, 0), R.id.tv_order_com));
	}

	@Test
	public void drillsIntoSmallDistributorsThreeLevelsDown() throws Exception {
		ListView levels = levels();
		JSONObject b = member("阿B", me().getString("invitingCode"));
		// Each user invites the next, so the chain below the signed-in user runs B, C, D, E; C, D
		// and E are distributors and B is not.
		JSONObject c = distributor(member("阿C", b.getString("invitingCode")));
		JSONObject d = distributor(member("阿D", c.getString("invitingCode")));
		distributor(member("阿E", d.getString("invitingCode")));
		DirectorActivity one = level(levels, 0);
		View row = row(one, R.id.lv_director_list, 1, 0);
		row.findViewById(R.id.tianxianrl).performClick();
		// B has no big distributors, so the 天仙 area only shows a toast.
		assertEquals("一名天仙也没有哦", ShadowToast.getTextOfLatestToast());
		DirectorActivity1 ofB = open(one, row, R.id.fanxianrl);
		View rowC = row(ofB, R.id.lv_director_list, 1, 0);
		ofB.findViewById(R.id.tv_consumption).performClick();
		// 阿C's order earns 阿B nothing: 阿B is no distributor
		assertEquals("￥0.0", text(row(ofB, R.id.lv_consumption_list, 1, 0), R.id.tv_order_com));
		// Each fanxianrl tap goes one level down: ofC lists D and ofD lists E.
		DirectorActivity1 ofC = open(ofB, rowC, R.id.fanxianrl);
		DirectorActivity1 ofD = open(ofC, row(ofC, R.id.lv_director_list, 1, 0), R.id.fanxianrl);
		// 阿E is four levels below: a small distributor may not look there
		View rowE = row(ofD, R.id.lv_director_list, 1, 0);
		// The toast appears once ofD's list has loaded, before any tap on E.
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
		// Empty content is refused, and the toast shows the prompt.
		say(toBoard, "", "说点什么...");
		// a picture, then one from the gallery with no file path (one kept online): the first is not added again
		MessageBoardActivity board = Robolectric.buildActivity(MessageBoardActivity.class, toBoard).setup().get();
		CrowdfoundTest.addPicture(board, 1);
		CrowdfoundTest.gallery(board, Uri.parse("content://media/external/images/media/1"));
		// After both additions only one picture view remains.
		assertEquals(1, ((LinearLayout) board.findViewById(R.id.add_lay_img)).getChildCount());
		((EditText) board.findViewById(R.id.et_board_content)).setText("欢迎加入");
		board.findViewById(R.id.message_btn).performClick();
		TestSupport.waitFor(() -> "留言成功！".equals(ShadowToast.getTextOfLatestToast()));
		// to oneself, and to a name no user has
		say(toBoard.putExtra("com.dd.yuanshang.gudong.username", me().getString("username")), "你好", "不能给自己留言！");
		say(toBoard.putExtra("com.dd.yuanshang.gudong.username", "nobody"), "你好", "系统异常，请稍后再试！");
	}

	static void say(Intent toBoard, String content, String answer) {
		// A new board is built on every call, so each message starts from a fresh screen made from
		// the intent as it is now.
		MessageBoardActivity board = Robolectric.buildActivity(MessageBoardActivity.class, toBoard).setup().get();
		((EditText) board.findViewById(R.id.et_board_content)).setText(content);
		board.findViewById(R.id.message_btn).performClick();
		TestSupport.waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Signs in (unless signed in already) and taps the Distributor tab once no screen is loading. */
	void tab(String name, boolean distributor) throws Exception {
		// Sign-in happens once per test; later calls reuse main.
		if (main == null) main = Robolectric.buildActivity(MainActivity.class, MainActivityTest.signIn(name)).setup().get();
		if (distributor) distributor(me());
		TestSupport.waitFor(() -> EmptyLayout.getErrorState() != 2);
		main.findViewById(R.id.tv_main_distributor).performClick();
	}

	/** A distributor's tab, once distributionCenter.api has filled it. */
	void center(String name) throws Exception {
		tab(name, true);
		// The head user text equals the name only after the centre's data has been shown.
		TestSupport.waitFor(() -> main.findViewById(R.id.distributor_head_user) != null
				&& name.equals(text(main, R.id.distributor_head_user)));
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Consumes the next started intent, so two calls in a row build two different started
		// activities.
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void apply(Activity a, String name, String phone, String toast) {
		type(a, R.id.isdis_nameEdt, name);
		type(a, R.id.isdis_phoneEdt, phone);
		a.findViewById(R.id.isdis_applybtn).performClick();
		// The toast is read right after the tap, so each of these refusals comes before any
		// request is sent.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void becomesADistributor() throws Exception {
		tab("新人", false);
		// A user who is not a distributor makes the tab start another activity on its own; peek
		// leaves that intent queued for getNextStartedActivity below.
		TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("成为分销商", text(main, R.id.tv_distributor));
		Intent toBecome = shadowOf(main).getNextStartedActivity();
		BecomeDistributorActivity become = Robolectric.buildActivity(BecomeDistributorActivity.class, toBecome).setup().get();
		// A buyer with no orders is shown as having spent 0.0.
		TestSupport.waitFor(() -> text(become, R.id.become_distributor_tv).contains("你已消费0.0元"));
		become.findViewById(R.id.isdis_agreement).performClick();
		assertTrue(text(next(become, AgreementActivity.class), R.id.agreement_tv).contains("蟠桃商城"));

		buy(me(), 1);
		// A new activity built from the same intent picks up the purchase made in between.
		BecomeDistributorActivity again = Robolectric.buildActivity(BecomeDistributorActivity.class, toBecome).setup().get();
		TestSupport.waitFor(() -> again.findViewById(R.id.ll_isdis_ok).getVisibility() == View.VISIBLE);
		// One walnut at 32.5 passes the 30.0 threshold, so the ok section is shown.
		assertEquals("本店一次消费30.0元,才可以成为云商分销商,你已消费32.5元,请继续努力!", text(again, R.id.become_distributor_tv));
		apply(again, "", "", "请输入名字");
		// 1380013800 has only ten digits.
		apply(again, "新人", "1380013800", "请输入正确的手机号码");
		// With the name and number valid, the unchecked agreement is the last refusal.
		apply(again, "新人", "13800138000", "请阅读并同意服务协议");
		((CheckBox) again.findViewById(R.id.isdis_cb)).setChecked(true);
		again.findViewById(R.id.isdis_applybtn).performClick();
		TestSupport.waitFor(() -> again.findViewById(R.id.ll_isdis_pass).getVisibility() == View.VISIBLE);
		// A successful application stores the phone under the phone preference.
		assertEquals("13800138000", SharePreference.getStringData(again, "phone"));

		again.findViewById(R.id.isdis_passbtn).performClick();
		Thread.sleep(600); // the tab ignores a second tap within 600 ms
		// The result code set by the pass button goes back to main as the answer to the intent
		// that opened the screen; the tab then shows 凡仙.
		shadowOf(main).receiveResult(toBecome, shadowOf(again).getResultCode(), null);
		TestSupport.waitFor(() -> main.findViewById(R.id.distributor_head_level) != null
				&& "凡仙".equals(text(main, R.id.distributor_head_level)));
	}

	@Test
	public void showsTheCenterAndCommission() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class, MainActivityTest.signIn("分销")).setup().get();
		String code = me().getString("invitingCode");
		String received = buy(member("阿B", code), 2);
		// 阿B's order is shipped and then received through shouhuo.api, while 阿C's is only paid, so
		// the two commissions appear in different figures.
		TestSupport.call("test/ship?orderNum=" + received);
		TestSupport.call("shouhuo.api", "ornum", received);
		JSONObject c = member("阿C", code);
		buy(c, 1);
		center("分销");
		// 10% of the team's first level: 6.50 on the received order, 3.25 still pending
		assertEquals("累计佣金：9.75元", text(main, R.id.distributor_priceAll));
		assertEquals("6.50", text(main, R.id.distributor_priceFy));
		assertEquals("3.25", text(main, R.id.distributor_director_bottom1));

		main.findViewById(R.id.ll_can_cash).performClick();
		WithdrawActivity stats = next(main, WithdrawActivity.class);
		TestSupport.waitFor(() -> "9.75".equals(text(stats, R.id.withdraw_priceLj)));
		assertEquals("3.25", text(stats, R.id.withdraw_priceWj));
		assertEquals("0.00", text(stats, R.id.withdraw_priceSe));
		stats.findViewById(R.id.withdraw_btn).performClick();
		// 9.75 is below the 100 needed to withdraw.
		assertEquals("佣金满100元才能提现呢", ShadowToast.getTextOfLatestToast());

		// a team that has spent 200 (97.5, then apples for 89.7 and 29.9) makes its distributor big (天仙); 销售额 in cents
		buy(c.getString("id"), "2", 3);
		// 3 × 29.9 = 89.7 and 1 × 29.9; added to the earlier 97.5, this takes the team past 200.
		buy(c.getString("id"), "2", 1);
		Thread.sleep(600); // the tab ignores a second tap within 600 ms
		main.findViewById(R.id.tv_main_me).performClick();
		TestSupport.waitFor(() -> main.findViewById(R.id.person_head_level) != null
				&& "天仙".equals(text(main, R.id.person_head_level)));
		// 217.1 = 65.0 + 32.5 + 89.7 + 29.9.
		assertEquals("217.1", text(main, R.id.personal_director_top3));
	}

	@Test
	public void entersTheInviterCode() throws Exception {
		// Registered with an empty code, so this user has no inviter and can serve as one.
		JSONObject inviter = member("邀请人", "");
		center("二维码");
		main.findViewById(R.id.ll_QR_code).performClick();
		QRCodeActivity qr = next(main, QRCodeActivity.class);
		JSONObject me = me();
		// The QR screen fills in the user's own code after it opens, so the test polls for it.
		TestSupport.waitFor(() -> me.getString("invitingCode").equals(text(qr, R.id.my_invitingCode)));
		qr.findViewById(R.id.invitingCode_btn).performClick();
		assertEquals("请输入邀请人的邀请码！", ShadowToast.getTextOfLatestToast());
		// 999999 belongs to no user.
		assertEquals("邀请人不存在，请重新填写!", check(qr, "999999"));
		// no one takes themselves as inviter
		check(qr, me.getString("invitingCode"));
		// Taking one's own code is refused only after the confirmation dialog is accepted.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		TestSupport.waitFor(() -> "不能填写自己或团队成员的邀请码".equals(ShadowToast.getTextOfLatestToast()));
		String code = inviter.getString("invitingCode");
		// A valid code first opens a confirmation that names the inviter.
		assertEquals("您填写的邀请码是：" + code + "，邀请人：邀请人，请确认!", check(qr, code));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		TestSupport.waitFor(() -> "邀请人：邀请人".equals(text(qr, R.id.qr_code_fathername)));
		assertEquals("邀请人设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(code, text(qr, R.id.fa_invitingCode));
		// Once the inviter is set the button is hidden, so no second inviter can be entered.
		assertEquals(View.GONE, qr.findViewById(R.id.invitingCode_btn).getVisibility());
	}

	/** Types the code and taps the button; returns the text of the dialog that checkInvite.api's answer opens. */
	static String check(QRCodeActivity qr, String code) {
		// Kept so the wait below can tell this answer's dialog apart from any earlier one.
		Dialog old = ShadowDialog.getLatestDialog();
		type(qr, R.id.fa_invitingCode, code);
		qr.findViewById(R.id.invitingCode_btn).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != old);
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message);
	}

	@Test
	public void browsesMaterials() throws Exception {
		center("物料");
		main.findViewById(R.id.ll_extension).performClick();
		ExtensionActivity materials = next(main, ExtensionActivity.class);
		// Called only to wait until both material rows have loaded.
		row(materials, R.id.extension_lv, 2, 0);
		((ListView) materials.findViewById(R.id.extension_lv)).performItemClick(null, 0, 0);
		ExtensionDetActivity detail = next(materials, ExtensionDetActivity.class);
		View item = row(detail, R.id.extension_detail_lv, 2, 0);
		assertEquals("春季水果推广", text(detail, R.id.extension_title));
		assertEquals("水蜜桃上新", text(item, R.id.expension_detail_title));
	}
}
