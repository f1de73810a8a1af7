/*
 * Walks the buying path end to end. A product page with a quantity leads to the confirmation
 * screen, which loads the default address. Coupons and the address list can change the total
 * before 确认支付 places the order and opens the pay screen. Each check is made against the screen and
 * against the server's order and coupon lists.
 */
package com.dd.peachMall.android.mobile.activity;

import static com.dd.peachMall.android.mobile.TestSupport.call;
import static com.dd.peachMall.android.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.TestSupport;
import com.dd.peachMall.android.mobile.order.PayForAppActivity;
import com.dd.peachMall.android.mobile.util.SharePreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

	/** Signs a fresh user in, with a default address unless none; returns the user id. */
	static String shopper(boolean address) throws Exception {
		String id = TestSupport.register(TestSupport.freshPhone(), "买家");
		// Storing the id under "id" is what makes the app treat the new user as signed in.
		SharePreference.setStringData(RuntimeEnvironment.getApplication(), "id", id);
		// With no address, the confirmation screen shows its prompt instead of an address.
		if (address)
			call("saveOrUpdate.api", "userId", id, "name", "王五", "mobile", "13800000000", "ProvinceID", "浙江", "CityID", "杭州",
					"AreaID", "西湖区", "address", "文三路1号");
		return id;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The activity that a started, built. */
	static <T extends Activity> T next(ContextWrapper a, Class<T> type) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The type check fails the test if a different screen was started, before anything is
		// built.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Product page -> 立即购买 with quantity n. */
	static ProductDetailsActivity buy(int goodsId, String n) {
		Context app = RuntimeEnvironment.getApplication();
		ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class,
				new Intent(app, ProductDetailsActivity.class).putExtra("goodsId", goodsId)).setup().get();
		// The quantity is set only after the product has loaded, so a late load cannot overwrite
		// it.
		waitFor(() -> text(product, R.id.product_goods_name).length() > 0);
		((EditText) product.findViewById(R.id.et_count)).setText(n);
		product.findViewById(R.id.tv_shopnow).performClick();
		return product;
	}

	/** The confirmation screen once the default address has come. */
	static OrderSureDetailsActivity sure(ContextWrapper from) {
		OrderSureDetailsActivity sure = next(from, OrderSureDetailsActivity.class);
		waitFor(() -> text(sure, R.id.id_order_userAdd).length() > 0);
		return sure;
	}

	/** 确认支付: the toast, then the pay screen with the amount payable. */
	static Intent place(OrderSureDetailsActivity sure) {
		// Clearing old toasts means the wait sees this order's toast, not an earlier one.
		ShadowToast.reset();
		sure.findViewById(R.id.btn_surePay).performClick();
		waitFor(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sure.isFinishing());
		Intent pay = shadowOf(sure).getNextStartedActivity();
		assertEquals(PayForAppActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("goodPay", pay.getStringExtra("PayType"));
		return pay;
	}

	/** The user's newest order, as the order list reads it. */
	static JSONObject order(String userId) throws Exception {
		// Index 0 of hsahList is taken as the newest order; couponLowersTheAmountPayable reads the
		// earlier one at index 1.
		return new JSONObject(call("orderList.api", "userId", userId)).getJSONArray("hsahList").getJSONObject(0);
	}

	@Test
	public void buyNowOpensTheConfirmationScreen() throws Exception {
		shopper(true);
		// Quantity 0 is refused with a toast and starts nothing.
		ProductDetailsActivity product = buy(5, "0");
		assertEquals("请输入购买的数量", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(product).getNextStartedActivity());

		product = buy(5, "2");
		OrderSureDetailsActivity sure = sure(product);
		assertEquals("【核桃仁 500g】x2", text(sure, R.id.goodName_listView));
		// Goods 5 at quantity 2 gives ￥65.00.
		assertEquals("￥65.00", text(sure, R.id.shouldpay_all));
		assertEquals("浙江杭州西湖区文三路1号", text(sure, R.id.id_order_userAdd));
	}

	@Test
	public void placesTheOrderWithAnAddressOnly() throws Exception {
		String id = shopper(false);
		OrderSureDetailsActivity none = next(buy(2, "1"), OrderSureDetailsActivity.class);
		// Without an address, paying only shows a toast and the server gets no order.
		waitFor(() -> "请先选择地址".equals(text(none, R.id.id_order_userName)));
		none.findViewById(R.id.btn_surePay).performClick();
		assertEquals("请先选择地址", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new JSONObject(call("orderList.api", "userId", id)).getJSONArray("hsahList").length());

		id = shopper(true);
		Intent pay = place(sure(buy(2, "3")));
		// Goods 2 at quantity 3 gives 89.70, and the server order holds the same amount with state
		// 1 and the pay screen's order number.
		assertEquals("89.70", pay.getStringExtra("prices"));
		JSONObject o = order(id).getJSONObject("torder");
		assertEquals(pay.getStringExtra("orderNum"), o.getString("ornum"));
		assertEquals(1, o.getInt("state"));
		assertEquals(89.7, o.getDouble("jiaoyiAmount"), 0.001);
	}

	@Test
	public void couponLowersTheAmountPayable() throws Exception {
		String id = shopper(true);
		// The user gets coupons 1 and 2, listed by coupons in that order.
		call("mycouponssave.api", "userId", id, "id", "1");
		call("mycouponssave.api", "userId", id, "id", "2");
		OrderSureDetailsActivity sure = sure(buy(5, "2"));
		ListView coupons = coupons(sure);
		pick(coupons, 0);
		// The first coupon does not apply to a 65.00 order, so the total stays.
		assertEquals("该优惠券未能满足条件，无法使用", ShadowToast.getTextOfLatestToast());
		assertEquals("￥65.00", text(sure, R.id.shouldpay_all));
		pick(coupons, 1);
		assertEquals("￥60.00", text(sure, R.id.shouldpay_all));
		// Picking the applied coupon again takes it off, back to ￥65.00.
		pick(coupons, 1);
		assertEquals("￥65.00", text(sure, R.id.shouldpay_all));
		assertEquals("65.00", place(sure).getStringExtra("prices"));

		sure = sure(buy(5, "2"));
		coupons = coupons(sure);
		pick(coupons, 1);
		// back from the address list the total and the coupon start again; a chosen address keeps both
		address(sure, false);
		assertEquals("￥65.00", text(sure, R.id.shouldpay_all));
		pick(coupons, 1);
		address(sure, true);
		assertEquals("￥60.00", text(sure, R.id.shouldpay_all));
		assertEquals("60.00", place(sure).getStringExtra("prices"));
		// The amount is polled because the order may not be on the server yet when the pay screen
		// opens.
		waitFor(() -> order(id).getJSONObject("torder").getDouble("jiaoyiAmount") == 60.0);
		JSONObject first = new JSONObject(call("orderList.api", "userId", id)).getJSONArray("hsahList").getJSONObject(1);
		assertEquals(65.0, first.getJSONObject("torder").getDouble("jiaoyiAmount"), 0.001);
		assertEquals("Y", new JSONObject(call("mycouponsother.api", "userId", id)).getJSONArray("MycouponsList")
				.getJSONObject(1).getString("display"));
	}

	@Test
	public void aRefusedOrFailedOrderClosesTheProgressDialog() throws Exception {
		shopper(true);
		// Quantity 101 is refused with a stock toast, and the progress dialog must be closed
		// again.
		OrderSureDetailsActivity sure = sure(buy(5, "101"));
		sure.findViewById(R.id.btn_surePay).performClick();
		waitFor(() -> "核桃仁 500g 库存不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		OrderSureDetailsActivity again = sure(buy(5, "1"));
		// After test/fail is called for createTorder.api, placing the order shows the error
		// layout, again with the dialog closed.
		call("test/fail?api=createTorder.api");
		again.findViewById(R.id.btn_surePay).performClick();
		waitFor(() -> again.findViewById(R.id.sure_error_layout).getVisibility() == View.VISIBLE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opens the address list from sure, then chooses its one address or goes back; sure gets the result. */
	static void address(OrderSureDetailsActivity sure, boolean choose) {
		sure.findViewById(R.id.order_selectAddress).performClick();
		ShadowActivity.IntentForResult toList = shadowOf(sure).getNextStartedActivityForResult();
		// Exactly one address row is expected, the shopper's default.
		AddressSelectActivity list = AddressSelectActivityTest.open(toList.intent, 1).get();
		if (choose)
			AddressSelectActivityTest.row(list, 0).findViewById(R.id.id_add_selectbtn).performClick();
		else
			list.onBackPressed();
		// Robolectric does not pass results back between activities by itself, so the list's
		// result is handed to sure as onActivityResult would receive it.
		shadowOf(sure).receiveResult(toList.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** Opens the coupon list; the 2 coupons once listed. */
	static ListView coupons(OrderSureDetailsActivity sure) {
		sure.findViewById(R.id.coupon_rl).performClick();
		ListView coupons = (ListView) sure.findViewById(R.id.discount_listView);
		// Waits for both of the shopper's coupons to be listed.
		waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 2);
		return coupons;
	}

	static void pick(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		// A row built by the adapter, clicked with position and id both i.
		list.performItemClick(row, i, i);
	}
}
