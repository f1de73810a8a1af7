/*
 * Robolectric tests for the order list screen: its five tabs by state and the actions each card's
 * buttons take. Helpers create orders on the server and move them to a given state, open the list
 * on a tab, and read cards straight from the shown tab's adapter. Each action test arms a lost
 * request first, checks the card stays, then repeats the click and checks the server state and the
 * tab it moves to. The card helper turns a card into "state label plus three button labels", so
 * one string shows which buttons are offered.
 */
package com.dd.peachMall.android.mobile.activity;

import static com.dd.peachMall.android.mobile.TestSupport.call;
import static com.dd.peachMall.android.mobile.TestSupport.drag;
import static com.dd.peachMall.android.mobile.TestSupport.waitFor;
import static com.dd.peachMall.android.mobile.activity.CheckoutTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.order.PayForAppActivity;
import com.dd.peachMall.android.mobile.util.CommonConfig;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.dd.peachMall.android.mobile.wxapi.WXPayEntryActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
	/**
	 * TABS[0..4] are the all, to-pay, to-ship, to-receive and to-rate tabs; tab() takes indexes
	 * into this array.
	 */
	static final int[] TABS = { R.id.order_list_all, R.id.order_list_topay, R.id.order_list_delivery, R.id.order_list_receipt,
			R.id.order_list_comment };

	/** A new order of n walnuts (32.5 each), taken by the server to state 1 unpaid, 2 paid, 3 shipped or 4 received. */
	static String order(String id, int n, int state) throws Exception {
		// Goods 5 is the walnut used in every order here; each order is sent as its own request.
		String ornum = new JSONObject(call("createTorder.api", "userId", id, "goodsId", "5", "num", "" + n, "propertyInfo", ""))
				.getString("orderNum");
		// The state steps add up: asking for state 4 pays, ships and confirms receipt in turn.
		if (state >= 2)
			call("paycallback.api", "out_trade_no", ornum, "result_code", "SUCCESS");
		if (state >= 3)
			call("test/ship?orderNum=" + ornum);
		if (state >= 4)
			call("shouhuo.api", "ornum", ornum);
		return ornum;
	}

	static int state(String id) throws Exception {
		return CheckoutTest.order(id).getJSONObject("torder").getInt("state");
	}

	/** My orders, opened on a tab (all, topay, deli, rece, comm). */
	static OrderListActivity orders(String status) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
		return Robolectric.buildActivity(OrderListActivity.class, i.putExtra("com.dd.yunshang.order.status", status)).setup().get();
	}

	/** The cards of the tab shown last, once there are n of them. */
	static ListView cards(OrderListActivity list, int n) {
		// Waiting on the count (not just the adapter) also covers a list that is refilled after an
		// action removes or adds cards.
		waitFor(() -> shown(list).getAdapter() != null && shown(list).getAdapter().getCount() == n);
		return shown(list);
	}

	static ListView shown(OrderListActivity list) {
		ViewGroup frame = (ViewGroup) list.findViewById(R.id.order_list_frament);
		// The frame holds the tab pages, and the last child is taken as the one on screen;
		// tabsListTheOrdersByState checks that only one is left after switching.
		return (ListView) frame.getChildAt(frame.getChildCount() - 1).findViewById(R.id.order_list_lv);
	}

	static ListView tab(OrderListActivity list, int tab, int n) {
		list.findViewById(TABS[tab]).performClick();
		return cards(list, n);
	}

	static View view(ListView cards, int i, int id) {
		return cards.getAdapter().getView(i, null, cards).findViewById(id);
	}

	static String text(ListView cards, int i, int id) {
		return ((TextView) view(cards, i, id)).getText().toString();
	}

	/** Clicks card 0's button while the call to api fails: the card stays. */
	static void failedClick(OrderListActivity list, int button, String api) throws Exception {
		call("test/fail?api=" + api);
		// The card's count is checked again after the error toast, so a failed call must not
		// remove the card.
		view(cards(list, 1), 0, button).performClick();
		waitFor(() -> "网络错误,请稍后再试...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, shown(list).getAdapter().getCount());
	}

	/** Drags the shown tab's list by dy and lets go: down refreshes it, up at its end asks for the next page. */
	static void pull(OrderListActivity list, int dy) {
		ListView cards = shown(list);
		// Scrolls to the last row before an upward drag so it counts as pulling past the end, and
		// to the top before a downward one.
		cards.setSelection(dy < 0 ? cards.getCount() - 1 : 0);
		// Lets the previous pull's animation end before the next drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		// The list's parent is the pull-to-refresh layout that takes the drag.
		drag((View) cards.getParent(), 500, 500 + dy);
	}

	/** Card i's state, then the labels of the buttons it shows ("-" for hidden). */
	static String card(ListView cards, int i) {
		String s = text(cards, i, R.id.order_list_trad);
		// When a card's button bar is hidden, all three buttons read "-" whatever their own
		// visibility.
		boolean bar = view(cards, i, R.id.order_list_rl).getVisibility() == View.VISIBLE;
		for (int id : new int[] { R.id.order_one_btn, R.id.order_two_btn, R.id.order_three_btn })
			s += " " + (bar && view(cards, i, id).getVisibility() == View.VISIBLE ? text(cards, i, id) : "-");
		return s;
	}

	@Test
	public void tabsListTheOrdersByState() throws Exception {
		String id = CheckoutTest.shopper(false);
		String[] ornums = new String[4];
		for (int state = 1; state <= 4; state++)
			ornums[state - 1] = order(id, state, state);
		OrderListActivity list = orders("all");
		ListView all = cards(list, 4);
		// Cards are listed newest first: card 0 is the state 4 order of 4 walnuts (4 × 32.5 =
		// 130.00), card 3 the state 1 order of 1.
		assertEquals("交易成功 - 查看物流 评价", card(all, 0));
		assertEquals("卖家已发货 - 查看物流 确认收货", card(all, 1));
		assertEquals("等待商家发货 退款 - 提醒发货", card(all, 2));
		assertEquals("等待买家付款 - 取消订单 付款", card(all, 3));
		assertEquals(ornums[0], text(all, 3, R.id.order_list_num));
		assertEquals("共1件商品", text(all, 3, R.id.order_list_count2));
		assertEquals("￥130.00", text(all, 0, R.id.order_list_money));
		for (int tab = 1; tab <= 4; tab++)
			assertEquals(ornums[tab - 1], text(tab(list, tab, 1), 0, R.id.order_list_num));
		// Switching through the tabs leaves one page in the frame, so shown() always reads the tab
		// on screen.
		assertEquals(1, ((ViewGroup) list.findViewById(R.id.order_list_frament)).getChildCount());
	}

	@Test
	public void paysThroughThePayServerAndTheCallback() throws Exception {
		String id = CheckoutTest.shopper(false);
		String ornum = order(id, 1, 1);
		OrderListActivity list = orders("topay");
		// The third button of an unpaid card is pay, which opens the pay screen for it.
		view(cards(list, 1), 0, R.id.order_three_btn).performClick();
		PayForAppActivity pay = next(list, PayForAppActivity.class);
		assertEquals("￥32.5", ((TextView) pay.findViewById(R.id.pay_prices)).getText().toString());
		pay.findViewById(R.id.order_pay).performClick();
		waitFor(pay::isFinishing);
		// Paying closes the pay screen and starts the WeChat pay result screen; here the payment
		// ends as cancelled and the order stays unpaid (state 1).
		next(pay, WXPayEntryActivity.class);
		assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
		assertEquals(1, state(id));

		// The server's pay callback is what marks the order paid; after it, the to-ship tab (index
		// 2) lists it.
		call("paycallback.api", "out_trade_no", ornum, "result_code", "SUCCESS");
		assertEquals(ornum, text(tab(list, 2, 1), 0, R.id.order_list_num));
	}

	@Test
	public void cancelsAnUnpaidOrder() throws Exception {
		String id = CheckoutTest.shopper(false);
		order(id, 1, 1);
		OrderListActivity list = orders("topay");
		// Button two on an unpaid card cancels it; the first try loses delOrder.api.
		failedClick(list, R.id.order_two_btn, "delOrder.api");
		view(cards(list, 1), 0, R.id.order_two_btn).performClick();
		cards(list, 0);
		// The server reports state 5 after the cancel, and the all tab then shows the card with no
		// buttons.
		waitFor(() -> state(id) == 5);
		assertEquals("交易已关闭 - - -", card(tab(list, 0, 1), 0));
	}

	@Test
	public void remindsThenAsksForARefund() throws Exception {
		String id = CheckoutTest.shopper(false);
		order(id, 1, 2);
		OrderListActivity list = orders("deli");
		ListView cards = cards(list, 1);
		// Reminding the seller only shows a toast; the card stays.
		view(cards, 0, R.id.order_three_btn).performClick();
		assertEquals("系统将尽快提醒商家发货！", ShadowToast.getTextOfLatestToast());
		failedClick(list, R.id.order_one_btn, "rtOrder.api");
		view(cards, 0, R.id.order_one_btn).performClick();
		cards(list, 0);
		waitFor(() -> "退款申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		// After the refund request the server reports state 6, and the card shows no buttons.
		assertEquals(6, state(id));
		assertEquals("申请退款 - - -", card(tab(list, 0, 1), 0));
	}

	@Test
	public void tracksTheShipmentThenConfirmsReceipt() throws Exception {
		String id = CheckoutTest.shopper(false);
		String ornum = order(id, 1, 3);
		OrderListActivity list = orders("rece");
		ListView cards = cards(list, 1);
		view(cards, 0, R.id.order_two_btn).performClick();
		LogisticsActivity logistics = next(list, LogisticsActivity.class);
		String code = CheckoutTest.order(id).getJSONObject("torder").getString("logisticsCode");
		// The logistics screen loads the logistics address followed by the order's logisticsCode
		// from the server.
		assertEquals(CommonConfig.ORDER_LOGISTICS + code,
				shadowOf((WebView) logistics.findViewById(R.id.logistics_webview)).getLastLoadedUrl());

		failedClick(list, R.id.order_three_btn, "shouhuo.api");
		view(cards, 0, R.id.order_three_btn).performClick();
		cards(list, 0);
		waitFor(() -> state(id) == 4);
		// Confirming receipt moves the order to state 4 and onto the to-rate tab (index 4).
		assertEquals(ornum, text(tab(list, 4, 1), 0, R.id.order_list_num));
	}

	@Test
	public void refreshesAfterAFailedLoadAndAsksAgainForAFailedPage() throws Exception {
		String id = CheckoutTest.shopper(false);
		// Eleven orders are one more than a page of ten.
		for (int i = 0; i < 11; i++)
			order(id, 1, 1);
		call("test/fail?api=orderList.api");
		OrderListActivity list = orders("all");
		// The error cover sits two levels above the list, beside the refresh layout.
		EmptyLayout cover = (EmptyLayout) ((View) shown(list).getParent().getParent()).findViewById(R.id.error_layout);
		waitFor(cover::isLoadError);
		pull(list, 400);
		cards(list, 10);
		call("test/fail?api=orderList.api");
		pull(list, -400);
		// Child 2 of the refresh layout is the footer that shows load_fail when a page is lost.
		TextView footer = (TextView) ((ViewGroup) shown(list).getParent()).getChildAt(2);
		waitFor(() -> list.getString(R.string.load_fail).equals(footer.getText().toString()));
		pull(list, -400);
		cards(list, 11);
	}

	@Test
	public void ratesAReceivedOrder() throws Exception {
		String id = CheckoutTest.shopper(false);
		order(id, 1, 4);
		OrderListActivity list = orders("comm");
		view(cards(list, 1), 0, R.id.order_three_btn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		// Rating is started for a result with request code 10010; the same code comes back as the
		// result code below.
		assertEquals(10010, started.requestCode);
		EvaluationActivity rate = Robolectric.buildActivity(EvaluationActivity.class, started.intent).setup().get();
		assertEquals("核桃仁 500g", ((TextView) rate.findViewById(R.id.goods_name)).getText().toString());
		rate.findViewById(R.id.submit_btn).performClick();
		// Submitting is checked for stars first, then for text.
		assertEquals("请评星级", ShadowToast.getTextOfLatestToast());
		((RatingBar) rate.findViewById(R.id.roomRatingBar)).setRating(4);
		rate.findViewById(R.id.submit_btn).performClick();
		assertEquals("说些什么吧！", ShadowToast.getTextOfLatestToast());
		((EditText) rate.findViewById(R.id.content_edt)).setText("核桃很香");
		rate.findViewById(R.id.submit_btn).performClick();
		waitFor(rate::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(10010, shadowOf(rate).getResultCode());
		assertTrue(call("showGDis.api", "goodsId", "5").contains("核桃很香"));

		// Handing the rating screen's result back makes the list load again; the rated card leaves
		// the to-rate tab and shows as rated under all.
		shadowOf(list).receiveResult(started.intent, 10010, null);
		cards(list, 0);
		ListView all = tab(list, 0, 1);
		assertEquals("评价完成 - 查看物流 已评价", card(all, 0));
		view(all, 0, R.id.order_three_btn).performClick();
		// A rated order's third button only shows a toast.
		assertEquals("您已经评价该订单，感谢你的支持！", ShadowToast.getTextOfLatestToast());
	}
}
