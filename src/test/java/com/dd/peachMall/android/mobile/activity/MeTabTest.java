/*
 * Robolectric tests for the screens reached from the Me tab: points exchange, messages, balance
 * and withdrawal, coupons, favourites, feedback and the hero ranking. Each test signs a fresh user
 * in through MainActivityTest and seeds the server with TestSupport.call. It then builds the
 * screen and waits for its asynchronous loads before asserting on views and toasts. Calling
 * "test/fail?api=..." makes the next request to that API come back lost, which is how the tests
 * reach each screen's error path. The static helpers share one pattern: find a view by id, wait
 * until the adapter is set, then build rows straight from that adapter.
 */
package com.dd.peachMall.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.TestSupport;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.view.EmptyLayout;

import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	/**
	 * The Robolectric application context; SharePreference reads and resource strings in these
	 * tests go through it.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Signs a fresh user in; returns the user's id. */
	String signIn(String name) throws Exception {
		// The value returned by MainActivityTest.signIn is dropped here; only the user id that
		// sign-in saved under "id" is needed.
		MainActivityTest.signIn(name);
		return SharePreference.getStringData(app, "id");
	}

	static ListView loaded(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		// Screens fill their lists after a server reply, so the adapter is null until then;
		// callers must not read rows before this wait returns.
		TestSupport.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	static View row(ListView list, int pos) {
		// Passing a null convertView makes the adapter build a new, detached row each time, so a
		// click on it runs that row's listeners without the list being laid out.
		return list.getAdapter().getView(pos, null, list);
	}

	/** The text of view id in an activity or a list row. */
	static String text(Object in, int id) {
		// The same helper serves whole screens and single list rows; anything that is not an
		// Activity is cast to View, and the id must name a TextView there.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/**
	 * Once the last pull's bar has slid away, drags the message list's pull-to-refresh layout from y to y2
	 * as TestSupport.drag does.
	 */
	static void pull(Activity a, int y, int y2) {
		// Two seconds of main-looper time lets the previous pull's header or footer animation
		// finish; a drag started while it is still moving may not trigger a new load.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestSupport.drag(a.findViewById(R.id.refreshLayout), y, y2);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void toast(String text) {
		// Polls because the toast is posted once a network reply arrives, not during the click.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String send(String from, String to, String content) throws Exception {
		// The recipient is given by phone number under "userName", and an empty "fileup" sends the
		// message without an attachment.
		return TestSupport.call("savemessage.api", "userId", from, "userName", to, "content", content, "fileup", "");
	}

	@Test
	public void meTabCountsUnreadMessagesOpensItsScreensAndShares() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivityTest.signIn("米米")).setup().get();
		// One message from a newly registered sender to the signed-in user's phone is what makes
		// the unread badge read "1" below.
		send(TestSupport.register(TestSupport.freshPhone(), "来信"), SharePreference.getStringData(app, "phone"), "你好");
		click(main, R.id.tv_main_me);
		// The Me tab's views appear only after the tab is shown, so the null check must come
		// before reading the badge.
		TestSupport.waitFor(() -> main.findViewById(R.id.personal_message) != null && "1".equals(text(main, R.id.personal_message)));
		int[] rows = { R.id.ll_personal_Integral, R.id.ll_my_message, R.id.ll_my_balance, R.id.ll_my_discount,
				R.id.ll_myRaward, R.id.ll_collection, R.id.ll_feedback, R.id.ll_heroList };
		Class<?>[] screens = { ExchangeActivity.class, MyMessageActivity.class, BalanceActivity.class, DiscountActivity.class,
				MyRawardActivity.class, MyCollectionActivity.class, FeelBackActivity.class, HeroListActivity.class };
		// rows[i] and screens[i] must stay paired; getNextStartedActivity removes each intent as
		// it is read, so every click is checked against its own start only.
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		click(main, R.id.ll_my_friends);
		// Inviting friends starts no activity; it fills the share sheet, whose last shown text and
		// link are checked directly.
		assertEquals("消费全返，精选折扣\n尽在蟠桃商城APP", OnekeyShare.lastShown.text);
		assertEquals("https://share.mall.example/app/", OnekeyShare.lastShown.url);
	}

	@Test
	public void exchangesPointsForAGiftAndRefusesTooFew() throws Exception {
		String id = signIn("积分君");
		// The daily sign-in call gives this user the 10 usable points asserted below.
		TestSupport.call("qiandao.api", "userId", id);
		// a lost connection shows the error cover, whose tap loads again
		TestSupport.call("test/fail?api=userIndex.api");
		ExchangeActivity ex = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
		EmptyLayout cover = (EmptyLayout) ex.findViewById(R.id.error_layout);
		// The first userIndex.api load is lost, so the error cover must be showing before its
		// image is tapped to load again.
		TestSupport.waitFor(() -> cover.isLoadError());
		click(ex, R.id.img_error_layout);
		ListView gifts = loaded(ex, R.id.exchange_lv);
		assertEquals("10", text(ex, R.id.exchange_integralUsable));
		assertEquals("保温杯", text(row(gifts, 1), R.id.exchange_name));
		// Gift 1 costs more than the 10 points held, so the check fails on the device and shows
		// its toast at once, with no server call.
		row(gifts, 1).findViewById(R.id.exchage_btn).performClick();
		assertEquals("积分不足哦！", ShadowToast.getTextOfLatestToast());
		row(gifts, 0).findViewById(R.id.exchage_btn).performClick();
		toast("兑换成功");
		// Redeeming gift 0 spends all 10 points: usable drops from 10 to 0 and used rises from 0
		// to 10.
		assertEquals("0", text(ex, R.id.exchange_integralUsable));
		assertEquals("10", text(ex, R.id.exchange_integralUsed));
	}

	@Test
	@Config(qualifiers = "h4000dp")
	public void readsPagesOfMessagesAndReplies() throws Exception {
		String id = signIn("收信");
		String sender = TestSupport.register(TestSupport.freshPhone(), "寄信");
		// Eleven messages are one more than a page of ten, so the first load shows 10 rows and a
		// second page is needed for the eleventh.
		for (int i = 1; i <= 11; i++) send(sender, SharePreference.getStringData(app, "phone"), "第" + i + "条");
		// the first load is lost; pulling down loads the list
		TestSupport.call("test/fail?api=mymessage.api");
		MyMessageActivity msg = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		// Waits for the lost first load to finish, so the pull below is not ignored while a load
		// is still running.
		Thread.sleep(500); // the lost reply comes back
		pull(msg, 400, 900);
		ListView list = loaded(msg, R.id.my_msg_lv);
		// The list holds one page (10) while the header count shows all 11; row 0 is the newest
		// message, "第11条".
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("11", text(msg, R.id.mymessage_count));
		assertEquals("寄信", text(row(list, 0), R.id.my_msg_title));
		assertEquals("第11条", text(row(list, 0), R.id.my_msg_content));
		// pulling up past the last row loads page 2, again after a lost load; then none is unread
		TestSupport.call("test/fail?api=mymessage.api");
		pull(msg, 900, 400);
		// Child 2 of the refresh layout is the footer label; it shows the load_fail string when a
		// page request is lost.
		TextView footer = (TextView) ((ViewGroup) msg.findViewById(R.id.refreshLayout)).getChildAt(2);
		TestSupport.waitFor(() -> app.getString(R.string.load_fail).equals(footer.getText().toString()));
		pull(msg, 900, 400);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 11);
		// Reading a page marks its messages read on the server, so after both pages the unread
		// count is 0.
		assertEquals(0, new JSONObject(TestSupport.call("userIndex.api", "userId", id)).getInt("messagecount"));

		click(msg, R.id.item_send);
		// Sending with an empty reply box only shows a toast and makes no call.
		assertEquals("请输入您的回复！", ShadowToast.getTextOfLatestToast());
		row(list, 0).findViewById(R.id.my_msg_btn).performClick();
		// Lets the reply bar that row 0's button opens finish showing before text is typed into
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) msg.findViewById(R.id.item_reply)).setText("收到, it's fine");
		click(msg, R.id.item_send);
		// The reply bar is hidden once the server accepts the reply; the reply then appears in row
		// 0's nested list.
		TestSupport.waitFor(() -> msg.findViewById(R.id.reply_layout).getVisibility() == View.GONE);
		assertEquals("收到, it's fine", text(row((ListView) row(list, 0).findViewById(R.id.my_msg_listview), 0), R.id.reply_content_tv));
		// the reply is kept: a new visit shows it under the message
		ListView again = loaded(Robolectric.buildActivity(MyMessageActivity.class).setup().get(), R.id.my_msg_lv);
		// Each message row holds its own ListView of replies; a new screen instance shows that the
		// reply came back from the server.
		ListView thread = (ListView) row(again, 0).findViewById(R.id.my_msg_listview);
		assertEquals(1, thread.getAdapter().getCount());
		assertEquals("收信:", text(row(thread, 0), R.id.reply_name_tv));
		assertEquals("收到, it's fine", text(row(thread, 0), R.id.reply_content_tv));
	}

	@Test
	public void balanceNeedsCommissionAndWithdrawalChecksInOrder() throws Exception {
		String id = signIn("提现君");
		BalanceActivity b = Robolectric.buildActivity(BalanceActivity.class).setup().get();
		// A new user has no commission or balance, so both read ￥0.00 once the load finishes.
		TestSupport.waitFor(() -> "￥0.00".equals(text(b, R.id.balance_profit)));
		assertEquals("￥0.00", text(b, R.id.balance_balance));
		click(b, R.id.balance_btn_cho);
		// Withdrawal is refused before 100 of commission, so this button only shows a toast and
		// starts nothing.
		assertEquals("佣金满100元才能提现呢", ShadowToast.getTextOfLatestToast());
		click(b, R.id.balance_btn_det);
		assertEquals(WithdrawDetActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());

		// The extra gives the withdraw form a balance of 50.0, which is why 80 is refused below
		// and 30 accepted.
		Intent start = new Intent(app, WithdrawChoActivity.class).putExtra("com.dd.priceFy", 50.0);
		WithdrawChoActivity w = Robolectric.buildActivity(WithdrawChoActivity.class, start).setup().get();
		// Each step fills one field and then expects the check that comes next, so the rows follow
		// the form's order of checks; id 0 matches no view, so the first step submits an empty
		// form.
		Object[][] steps = { { 0, "", "名字不能为空" }, { R.id.choose_name_edt, "张三", "提现类型不能为空" },
				{ R.id.ll_choose_type, "", "请输入正确的手机号码" }, { R.id.choose_phone_edt, TestSupport.freshPhone(), "账号不能为空" },
				{ R.id.choose_number_edt, "zfb" + id, "金额不能为空" }, { R.id.choose_price_edt, ".", "请输入正确的金额" },
				{ R.id.choose_price_edt, "80", "提交金额不能超过余额哦！" },
				{ R.id.choose_price_edt, "30", "申请已提交，请耐心等待..." } };
		for (Object[] step : steps) {
			View field = w.findViewById((Integer) step[0]);
			// The withdrawal type is not an EditText; for that row the helper picks item 1 from
			// the popup instead.
			if (field instanceof EditText) ((EditText) field).setText((String) step[1]);
			else if (field != null) PersonalInformationTest.pick(w, R.id.ll_choose_type, 1);
			click(w, R.id.choose_btn);
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
		}
		// Only the accepted request closes the form.
		assertTrue(w.isFinishing());
		// The request is sent in the background, so the log is polled until the account "zfb"+id
		// appears.
		TestSupport.waitFor(() -> TestSupport.call("withdrawalsLog.api", "userId", id).contains("zfb" + id));
		ListView history = loaded(Robolectric.buildActivity(WithdrawDetActivity.class).setup().get(), R.id.withdraw_lv);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("支付宝", text(row(history, 0), R.id.withdraw_way_platform));
		// The amount is shown as a double, so 30 appears as "30.0".
		assertEquals("30.0", text(row(history, 0), R.id.withdraw_account_money));
		assertEquals("提现中", text(row(history, 0), R.id.withdraw_state));
		// a request lost on the way is reported
		TestSupport.call("test/fail?api=wdApply.api");
		WithdrawChoActivity again = Robolectric.buildActivity(WithdrawChoActivity.class, start).setup().get();
		// Repeats the same steps without submitting; the price field ends at "30" because its last
		// step wins, so only the lost request can fail.
		for (Object[] step : steps) {
			View field = again.findViewById((Integer) step[0]);
			if (field instanceof EditText) ((EditText) field).setText((String) step[1]);
			else if (field != null) PersonalInformationTest.pick(again, R.id.ll_choose_type, 1);
		}
		click(again, R.id.choose_btn);
		toast("提现申请提交失败，请稍候再试");
	}

	/**
	 * Registers a new user with the given inviting code through the SMS-code path and returns the
	 * new user's id from the register reply.
	 */
	static String invitee(String name, String code) throws Exception {
		String tel = TestSupport.freshPhone();
		TestSupport.call("getIdentifyingCode.api", "tel", tel);
		String reply = TestSupport.call("register.api", "tel", tel, "code", TestSupport.smsCode(tel), "name", name,
				"invitingCodeTg", code);
		return new JSONObject(reply).getJSONObject("user").get("id").toString();
	}

	@Test
	public void claimsSeesAndGivesACoupon() throws Exception {
		String id = signIn("券主");
		String code = MainActivityTest.user(app).getString("invitingCode");
		// Two sign-ups with this user's inviting code produce the two rewards the list shows.
		String friend = invitee("阿朋" + id, code);
		invitee("阿友" + id, code);
		ListView rewards = loaded(Robolectric.buildActivity(MyRawardActivity.class).setup().get(), R.id.lv_Raward_list);
		assertEquals(2, rewards.getAdapter().getCount());
		assertEquals("满100减10元", text(row(rewards, 0), R.id.tv_Raward_name));
		row(rewards, 0).findViewById(R.id.bt_receive).performClick();
		toast("恭喜你，领取成功");
		// A claimed reward leaves the list, so the count drops from 2 to 1.
		TestSupport.waitFor(() -> rewards.getAdapter().getCount() == 1);

		// a used coupon is hidden
		TestSupport.call("mycouponssave.api", "id", "2", "userId", id);
		String used = new JSONObject(TestSupport.call("mycouponsother.api", "userId", id)).getJSONArray("MycouponsList")
				.getJSONObject(1).get("id").toString();
		String order = new JSONObject(TestSupport.call("createTorder.api", "userId", id, "goodsId", "1", "num", "1",
				"propertyInfo", "")).getString("orderNum");
		TestSupport.call("useMycoupons.api", "typemp", used, "orderNum", order, "type", "1");
		ActivityController<DiscountActivity> mine = Robolectric.buildActivity(DiscountActivity.class).setup();
		ListView list = loaded(mine.get(), R.id.lv_all_discount);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("满减券", text(row(list, 0), R.id.tv_discount_name));
		// The coupon's validity runs from today to 30 days on, both printed as ISO dates.
		assertEquals("有效期：" + LocalDate.now() + "..." + LocalDate.now().plusDays(30), text(row(list, 0), R.id.tv_discount_time));
		list.performItemClick(row(list, 0), 0, 0);

		// Tapping the coupon starts the friends list; the same intent is reused for both friend
		// screens below.
		Intent toFriends = shadowOf(mine.get()).getNextStartedActivity();
		// confirming while the friends have not come (here: their request is lost) asks for a friend
		TestSupport.call("test/fail?api=myFriend.api");
		// With the friend request lost, the screen has no friends to choose, so confirming asks
		// for one.
		click(Robolectric.buildActivity(FriendsListActivity.class, toFriends).setup().get(), R.id.btn_friends_sure);
		assertEquals("请选择好友", ShadowToast.getTextOfLatestToast());
		FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class, toFriends).setup().get();
		ListView people = loaded(friends, R.id.lv_friends_list);
		// Both invitees count as friends.
		assertEquals(2, people.getAdapter().getCount());
		click(friends, R.id.btn_friends_sure);
		assertEquals("请选择好友", ShadowToast.getTextOfLatestToast());
		((EditText) friends.findViewById(R.id.et_search_friends)).setText("阿朋");
		click(friends, R.id.btn_search_friends);
		// Searching "阿朋" leaves one friend, and tapping that row selects them.
		TestSupport.waitFor(() -> people.getAdapter().getCount() == 1);
		people.performItemClick(row(people, 0), 0, 0);
		// the shown friend is still given the coupon when a new search is lost
		TestSupport.call("test/fail?api=myFriend.api");
		click(friends, R.id.btn_search_friends);
		// The friend picked before the lost search is still the one given the coupon.
		click(friends, R.id.btn_friends_sure);
		toast("已成功转赠");
		assertTrue(friends.isFinishing());
		// Pausing and resuming the coupon screen makes it load again, and the given coupon is gone
		// from the list.
		mine.pause().resume();
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
		assertTrue(TestSupport.call("mycouponsother.api", "userId", friend).contains("满100减10元"));
	}

	@Test
	public void opensAndDeletesFavourites() throws Exception {
		String id = signIn("收藏君");
		// Two goods are saved as favourites with type "g", the type listKepp.api is asked for
		// below.
		TestSupport.call("saveKeep.api", "userId", id, "keepId", "1", "type", "g");
		TestSupport.call("saveKeep.api", "userId", id, "keepId", "2", "type", "g");
		MyCollectionActivity c = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		ListView list = loaded(c, R.id.collection_lv);
		assertEquals(2, list.getAdapter().getCount());
		// Outside edit mode a tap opens the goods, passing its id (1 for row 0).
		list.performItemClick(null, 0, 0);
		assertEquals(1, shadowOf(c).getNextStartedActivity().getIntExtra("goodsId", 0));
		// This button switches the list into delete mode; deleting with nothing selected only
		// shows a toast.
		click(c, R.id.collection_btn);
		click(c, R.id.btn_delete);
		assertEquals("请选择要取消收藏的商品！", ShadowToast.getTextOfLatestToast());
		// In delete mode the same tap selects row 0 instead of opening it.
		list.performItemClick(null, 0, 0);
		click(c, R.id.btn_delete);
		assertEquals(1, list.getAdapter().getCount());
		// The server's favourite list must now start with goods 2, the one that was kept.
		TestSupport.waitFor(() -> TestSupport.call("listKepp.api", "userId", id, "type", "g").contains("\"data\":[[2,"));
	}

	@Test
	public void sendsFeedbackWithAPicture() throws Exception {
		signIn("反馈君");
		// The feedback screen uses the camera only when external storage reports as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FeelBackActivity fb = Robolectric.buildActivity(FeelBackActivity.class).setup().get();
		click(fb, R.id.message_btn);
		// An empty feedback text is refused before anything is sent.
		assertEquals("请留下你的爪印...", ShadowToast.getTextOfLatestToast());
		// the camera writes a picture where it is told; its thumbnail joins the form
		click(fb, R.id.btn_add_img);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(fb).getNextStartedActivity();
		// The camera intent names the output file in EXTRA_OUTPUT; the test writes a small JPEG
		// there in place of a real camera.
		FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(fb).receiveResult(camera, Activity.RESULT_OK, new Intent());
		LinearLayout pictures = (LinearLayout) fb.findViewById(R.id.add_lay_img);
		TestSupport.waitFor(() -> pictures.getChildCount() == 1);
		// One picture out of an allowed three.
		assertEquals("(1/3)", text(fb, R.id.text_img_tips));
		pictures.getChildAt(0).performClick();
		// Tapping a thumbnail opens the gallery with one page per attached picture.
		Activity gallery = Robolectric.buildActivity(GalleryUrlActivity.class, shadowOf(fb).getNextStartedActivity()).setup().get();
		assertEquals(1, ((ViewPager) gallery.findViewById(R.id.gallery01)).getAdapter().getCount());

		((EditText) fb.findViewById(R.id.et_board_content)).setText("很好用");
		click(fb, R.id.message_btn);
		assertEquals("反馈提交中...", ShadowToast.getTextOfLatestToast());
		toast("反馈成功");
		// A successful send clears the attached pictures.
		assertEquals(0, pictures.getChildCount());
		((EditText) fb.findViewById(R.id.et_board_content)).setText("再来一条");
		click(fb, R.id.message_btn);
		// A second send straight after is refused by the server.
		toast("反馈太过于频繁");
	}

	@Test
	public void heroRankingShowsPayersByAmountPaid() throws Exception {
		String name = "壕" + TestSupport.freshPhone();
		String id = TestSupport.register(TestSupport.freshPhone(), name);
		// two paid orders, 29.9 and 19.9 × 2
		TeamTest.buy(id, "2", 1);
		TeamTest.buy(id, "14", 2);
		ListView list = loaded(Robolectric.buildActivity(HeroListActivity.class).setup().get(), R.id.lv_hero_liet);
		String rows = "";
		// Starting at Double.MAX_VALUE lets row 0 pass, and each later amount must be no larger
		// than the one above it.
		double last = Double.MAX_VALUE;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String amount = text(row(list, i), R.id.tv_hero_com);
			assertTrue(Double.parseDouble(amount) <= last);
			last = Double.parseDouble(amount);
			rows += text(row(list, i), R.id.tv_hero_name) + "=" + amount + ";";
		}
		// The collected rows are the failure message, so a missing entry shows the whole ranking.
		assertTrue(rows, rows.contains(name + "=69.7;"));
	}
}
