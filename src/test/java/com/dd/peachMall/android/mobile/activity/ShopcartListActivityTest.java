/*
 * Exercises the cart list with carts filled through shopping.api for a shopper that
 * CheckoutTest.shopper makes, and reuses CheckoutTest's order and text helpers. cart builds the
 * activity in two steps, so tests begin only after both the creation load and the resume load have
 * shown their rows. row reads the list's laid-out children rather than adapter-drawn copies, so
 * clicks land on the views on screen. Each test ends by checking the cart's contents as
 * shopcar.api reports them.
 */
package com.dd.peachMall.android.mobile.activity;

import static com.dd.peachMall.android.mobile.TestSupport.call;
import static com.dd.peachMall.android.mobile.TestSupport.waitFor;
import static com.dd.peachMall.android.mobile.activity.CheckoutTest.order;
import static com.dd.peachMall.android.mobile.activity.CheckoutTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopcartListActivityTest {

	/** A shopper whose cart holds 2 of 核桃仁 (32.5) and 1 of 红富士苹果 (29.9); the cart screen after both its loads. */
	static ShopcartListActivity cart(String id) throws Exception {
		call("shopping.api", "userId", id, "goodsId", "5", "num", "2", "goodsImg", "https://img.mall.example/goods/walnut1.jpg");
		call("shopping.api", "userId", id, "goodsId", "2", "num", "1", "goodsImg", "https://img.mall.example/goods/apple1.jpg");
		// create() alone runs the first load; the rest of the lifecycle is held back so that the
		// adapter from this load can be recorded.
		ActivityController<ShopcartListActivity> c = Robolectric.buildActivity(ShopcartListActivity.class).create();
		ShopcartListActivity cart = c.get();
		waitFor(() -> rows(cart).getAdapter() != null);
		ListAdapter first = rows(cart).getAdapter();
		// visible() attaches the window, so the list lays out its children and getChildAt can
		// return rows.
		c.start().postCreate(null).resume().visible();
		// onResume loads the cart again; its rows replace the first load's
		waitFor(() -> rows(cart).getAdapter() != first && rows(cart).getChildCount() == 2);
		return cart;
	}

	static ListView rows(ShopcartListActivity cart) {
		return (ListView) cart.findViewById(R.id.id_mcart_list);
	}

	static View row(ShopcartListActivity cart, int i, int view) {
		// getChildAt indexes laid-out children only, so i must be a row currently on screen.
		return rows(cart).getChildAt(i).findViewById(view);
	}

	@Test
	public void totalsFollowTheTickedRows() throws Exception {
		ShopcartListActivity cart = cart(CheckoutTest.shopper(false));
		assertEquals("核桃仁 500g", ((TextView) row(cart, 0, R.id.mshopcart_tvtitle)).getText());
		// Each row shows its own total: 2 × 32.5 = 65.00.
		assertEquals("共2件,合计￥65.00", ((TextView) row(cart, 0, R.id.tv_allpay)).getText());
		assertEquals(View.GONE, row(cart, 0, R.id.mshopcart_tvorder).getVisibility());
		cart.findViewById(R.id.btn_payAll).performClick();
		// Nothing is ticked, so paying all is refused and no activity starts.
		assertEquals("请先选择要结算的商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cart).getNextStartedActivity());

		// Ticking row 0 gives 65.00; also ticking row 1 gives 65.00 + 29.90 = 94.90; unticking row
		// 0 then leaves 29.90.
		row(cart, 0, R.id.rb_select_cart).performClick();
		waitFor(() -> "￥65.00".equals(text(cart, R.id.tv_payAll)));
		row(cart, 1, R.id.rb_select_cart).performClick();
		waitFor(() -> "￥94.90".equals(text(cart, R.id.tv_payAll)));
		row(cart, 0, R.id.rb_select_cart).performClick();
		waitFor(() -> "￥29.90".equals(text(cart, R.id.tv_payAll)));
	}

	@Test
	public void deletingTheLastRowShowsGoShopping() throws Exception {
		String id = CheckoutTest.shopper(false);
		ShopcartListActivity cart = cart(id);
		row(cart, 0, R.id.btn_delOrder).performClick();
		// Both the adapter count and the laid-out children must drop to 1 before row 0 can be read
		// as the apple row.
		waitFor(() -> rows(cart).getAdapter().getCount() == 1 && rows(cart).getChildCount() == 1);
		assertEquals("红富士苹果", ((TextView) row(cart, 0, R.id.mshopcart_tvtitle)).getText());
		row(cart, 0, R.id.btn_delOrder).performClick();
		waitFor(() -> cart.findViewById(R.id.goto_shopll).getVisibility() == View.VISIBLE);
		// An empty cart answers with an object that has no keys at all.
		assertEquals(0, new JSONObject(call("shopcar.api", "userId", id)).length());
	}

	@Test
	public void deletesTwoRowsBeforeTheFirstReplyIsShown() throws Exception {
		String id = CheckoutTest.shopper(false);
		ShopcartListActivity cart = cart(id);
		row(cart, 0, R.id.btn_delOrder).performClick();
		// After the pause the second delete is tapped; the waits that follow require both rows to
		// be gone and the cart to be empty.
		Thread.sleep(500);
		row(cart, 1, R.id.btn_delOrder).performClick();
		waitFor(() -> cart.findViewById(R.id.goto_shopll).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(cart).getAdapter().getCount());
		assertEquals(0, new JSONObject(call("shopcar.api", "userId", id)).length());
	}

	@Test
	public void checksOutTheTickedRows() throws Exception {
		String id = CheckoutTest.shopper(true);
		ShopcartListActivity cart = cart(id);
		row(cart, 1, R.id.btn_payOrder).performClick();
		// Paying a single row opens the confirmation with buytype onepay for that row alone: 1 ×
		// 29.90.
		OrderSureDetailsActivity one = CheckoutTest.sure(RuntimeEnvironment.getApplication());
		assertEquals("onepay", one.getIntent().getStringExtra("buytype"));
		assertEquals("【红富士苹果】x1", text(one, R.id.goodName_listView));
		assertEquals("￥29.90", text(one, R.id.shouldpay_all));

		// Select-all ticks both rows: 65.00 + 29.90 = 94.90.
		cart.findViewById(R.id.id_ib_allselect).performClick();
		waitFor(() -> "￥94.90".equals(text(cart, R.id.tv_payAll)));
		cart.findViewById(R.id.btn_payAll).performClick();
		OrderSureDetailsActivity sure = CheckoutTest.sure(cart);
		assertEquals("carallpay", sure.getIntent().getStringExtra("buytype"));
		// carIds holds the ticked cart rows separated by commas, two here.
		assertEquals(2, sure.getIntent().getStringExtra("carIds").split(",").length);
		assertEquals("【核桃仁 500g】x2\n【红富士苹果】x1\n", text(sure, R.id.goodName_listView));
		assertEquals("￥94.90", text(sure, R.id.shouldpay_all));

		CheckoutTest.place(sure);
		// Placing the order empties the cart, so the screen switches to its go-shopping view.
		waitFor(() -> cart.findViewById(R.id.goto_shopll).getVisibility() == View.VISIBLE);
		JSONObject o = order(id);
		// The order records the confirmed 94.90 with its 2 goods lines.
		assertEquals(94.9, o.getJSONObject("torder").getDouble("jiaoyiAmount"), 0.001);
		assertEquals(2, o.getJSONArray("goodsList").length());
		assertEquals(0, new JSONObject(call("shopcar.api", "userId", id)).length());
	}
}
