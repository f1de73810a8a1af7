/*
 * Drives ProductDetailsActivity under Robolectric for a freshly registered shopper, whose id
 * signIn stores under the "id" preference before each test. Each test opens the page through open,
 * which waits for the goods name. It then reads views through the text, row and count helpers and
 * checks toasts, started activities and, for favourites and the cart, the state that
 * TestSupport.call reports back. row draws an adapter row without the list being laid out, and
 * count answers -1 until a list and its adapter exist, so waitFor can poll tabs that fill late.
 */
package com.dd.peachMall.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.TestSupport;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.view.EmptyLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

	/**
	 * Id of the shopper registered for the current test; the cart test reads that shopper's cart
	 * back with it.
	 */
	private String userId;

	@Before
	public void signIn() throws Exception {
		userId = TestSupport.register(TestSupport.freshPhone(), "Buyer");
		// The page is built after this runs, so the id is already stored whenever a test opens the
		// page.
		SharePreference.setStringData(RuntimeEnvironment.getApplication(), "id", userId);
	}

	/** The product page as a goods list opens it, once the details have come. */
	static ProductDetailsActivity open(int goodsId) {
		Context app = RuntimeEnvironment.getApplication();
		ProductDetailsActivity p = Robolectric.buildActivity(ProductDetailsActivity.class,
				new Intent(app, ProductDetailsActivity.class).putExtra("goodsId", goodsId)).setup().get();
		// The name stays empty until the details have been shown, so the later assertions in every
		// test depend on this wait.
		TestSupport.waitFor(() -> text(p, R.id.product_goods_name).length() > 0);
		return p;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(ProductDetailsActivity p, int id) {
		return text(p.getWindow().getDecorView(), id);
	}

	/** Row i of the list or grid id, as the adapter draws it. */
	static View row(View parent, int id, int i) {
		AbsListView list = (AbsListView) parent.findViewById(id);
		// getView with a null convertView inflates a fresh row from the adapter, so this works
		// even when the list has no laid-out children; clicks on the row reach whatever listeners
		// the adapter attached.
		return list.getAdapter().getView(i, null, list);
	}

	static int count(ProductDetailsActivity p, int id) {
		AbsListView list = (AbsListView) p.findViewById(id);
		// -1 stands for a list that is not inflated yet or has no adapter, so waitFor can poll for
		// a count before a tab exists.
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	@Test
	public void detailsPicturesAndParameterTable() {
		ProductDetailsActivity p = open(3);
		assertEquals("西湖龙井 250g", text(p, R.id.product_goods_name));
		assertEquals("已售:40", text(p, R.id.product_sold));
		assertEquals("￥88.0", text(p, R.id.product_goods_nowPrice));
		assertEquals("￥120.0", text(p, R.id.product_goods_prePrice));
		// 88 / 120 = 0.733, shown with one decimal as 7.3.
		assertEquals("7.3折", text(p, R.id.product_goods_discount));
		assertEquals(4, ((ViewPager) p.findViewById(R.id.layout_viewager_content)).getAdapter().getCount());
		assertEquals("包装", text(row(p.getWindow().getDecorView(), R.id.canshu_listView, 0), R.id.property_bigTitle));
		// The picture grid fills separately from the details, so the test polls until its 2 items
		// are there.
		TestSupport.waitFor(() -> count(p, R.id.gv_img_details) == 2);

		p.findViewById(R.id.rb_canshu).performClick();
		// Choosing the parameter tab fills table_style and table_name; row 1 of each is read
		// together as one parameter's group and value.
		TestSupport.waitFor(() -> count(p, R.id.table_style) == 2);
		assertEquals("冲泡", text(row(p.getWindow().getDecorView(), R.id.table_style, 1), R.id.canshu_style));
		assertEquals("水温：80℃", text(row(p.getWindow().getDecorView(), R.id.table_name, 1), R.id.canshu_values));
	}

	@Test
	public void reviewsTab() {
		ProductDetailsActivity p = open(10);
		p.findViewById(R.id.rb_assess).performClick();
		// Reviews load only after the tab is chosen, so the count is polled until all 3 rows are
		// there.
		TestSupport.waitFor(() -> count(p, R.id.id_lv_user_assess) == 3);
		View first = row(p.getWindow().getDecorView(), R.id.id_lv_user_assess, 0);
		assertEquals("小林", text(first, R.id.access_user));
		assertEquals("2026-11-02", text(first, R.id.access_time));
		assertEquals("颗粒饱满，很香", text(first, R.id.access_content));
	}

	@Test
	public void addToFavoritesAndRemove() throws Exception {
		ProductDetailsActivity p = open(2);
		assertEquals("收藏", text(p, R.id.product_coll_text));
		p.findViewById(R.id.tv_collection).performClick();
		// The label changes only when the favourite request answers, so the test waits for it
		// before it reads the toast.
		TestSupport.waitFor(() -> "已收藏".equals(text(p, R.id.product_coll_text)));
		assertEquals("亲，商品收藏成功", ShadowToast.getTextOfLatestToast());
		// A second page opened for the same goods shows the new state, so the favourite outlives
		// this activity.
		assertEquals("已收藏", text(open(2), R.id.product_coll_text));

		p.findViewById(R.id.tv_collection).performClick();
		TestSupport.waitFor(() -> "收藏".equals(text(p, R.id.product_coll_text)));
		assertEquals("亲,已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏", text(open(2), R.id.product_coll_text));
	}

	@Test
	public void addToCartWithTheChosenProperty() throws Exception {
		ProductDetailsActivity p = open(1);
		p.findViewById(R.id.tv_inshopcart).performClick();
		// No property is chosen yet, so adding to the cart is refused.
		assertEquals("请先选择商品属性", ShadowToast.getTextOfLatestToast());
		p.findViewById(R.id.btn_jian).performClick();
		// At the count the page starts with, minus refuses to go lower.
		assertEquals("亲，宝贝数量不能再少了", ShadowToast.getTextOfLatestToast());
		((EditText) p.findViewById(R.id.et_count)).setText("0");
		p.findViewById(R.id.tv_inshopcart).performClick();
		// With count 0 the quantity message replaces the property message, so the quantity is
		// checked before the property.
		assertEquals("请先输入购买的数量", ShadowToast.getTextOfLatestToast());
		EditText count = (EditText) p.findViewById(R.id.et_count);
		count.setText("");
		p.findViewById(R.id.btn_add).performClick();
		// An empty field counts as no quantity: both plus and minus leave it at 1.
		assertEquals("1", count.getText().toString());
		count.setText("");
		p.findViewById(R.id.btn_jian).performClick();
		assertEquals("1", count.getText().toString());

		((EditText) p.findViewById(R.id.et_count)).setText("1");
		View group = row(p.getWindow().getDecorView(), R.id.canshu_listView, 0);
		// Row 1 of the first property group's inner list is the 10斤 option, and its
		// property_details view takes the click.
		assertEquals("10斤", text(row(group, R.id.property_smallTitle, 1), R.id.property_details));
		row(group, R.id.property_smallTitle, 1).findViewById(R.id.property_details).performClick();
		// The count goes from 1 to 2, which is the num the cart must hold at the end.
		p.findViewById(R.id.btn_add).performClick();
		TestSupport.waitFor(() -> true); // the choice reaches the page by broadcast
		p.findViewById(R.id.tv_inshopcart).performClick();
		TestSupport.waitFor(() -> "添加成功，请到购物车中查看".equals(ShadowToast.getTextOfLatestToast()));

		// shopcar.api lists the cart under carList; exactly one row with goods 1, num 2 and the
		// chosen property text shows that the page sent both the choice and the count.
		JSONArray cart = new JSONObject(TestSupport.call("shopcar.api", "userId", userId)).getJSONArray("carList");
		assertEquals(1, cart.length());
		assertEquals(1, cart.getJSONObject(0).getInt("goodsId"));
		assertEquals(2, cart.getJSONObject(0).getInt("num"));
		assertEquals("规格:10斤", cart.getJSONObject(0).getString("propertys"));
	}

	@Test
	public void buyButtonsWaitForTheDetails() throws Exception {
		// Called before the page is built so that the setting is already in place for the page's
		// first goods_info.api load.
		TestSupport.call("test/fail?api=goods_info.api&times=2");
		ProductDetailsActivity p = Robolectric.buildActivity(ProductDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("goodsId", 5)).setup().get();
		// The page ends in its error state instead of showing details.
		TestSupport.waitFor(() -> ((EmptyLayout) p.findViewById(R.id.product_error_layout)).isLoadError());
		p.findViewById(R.id.tv_inshopcart).performClick();
		p.findViewById(R.id.tv_shopnow).performClick();
		// Neither buy button started anything while the details were missing.
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void shareTheProduct() {
		ProductDetailsActivity p = open(1);
		// lastShown is static, so clearing it first means the value read below comes from this
		// click.
		OnekeyShare.lastShown = null;
		p.findViewById(R.id.product_share).performClick();
		assertEquals(View.GONE, p.findViewById(R.id.product_error_layout).getVisibility());
		OnekeyShare share = OnekeyShare.lastShown;
		assertEquals("商城", share.title);
		assertEquals("水蜜桃 5斤装", share.text);
		assertEquals("https://www.mall.example/app/", share.url);
		// The share picture is written to a file after the click, so its size is polled until it
		// is non-zero.
		TestSupport.waitFor(() -> new File(share.imagePath).length() > 0);
	}
}
