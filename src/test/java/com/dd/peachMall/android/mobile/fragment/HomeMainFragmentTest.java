/*
 * Opens MainActivity as a freshly registered user and checks the home page built from server data:
 * the notice, four banner pages, four category cells, and two sections, a discount grid and a
 * weekly hot list. Each row is built with its adapter's getView so that its texts can be read.
 * Taps on a category, a section and a deal then must start WaresSearchActivity, a section screen
 * or ProductDetailsActivity with the right int extra. Sales counts are fetched at run time and not
 * fixed in the test.
 */
package com.dd.peachMall.android.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.TestSupport;
import com.dd.peachMall.android.mobile.activity.MainActivity;
import com.dd.peachMall.android.mobile.activity.ProductDetailsActivity;
import com.dd.peachMall.android.mobile.activity.WaresSearchActivity;
import com.dd.peachMall.android.mobile.util.SharePreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeMainFragmentTest {

	/**
	 * Reads the text of one TextView inside a row or window.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The goods' sales as the server counts them now (other tests' paid orders add to them). */
	static Object sold(int goodsId) throws Exception {
		// Returns goods.sellCount from the goods_info.api reply as an Object, so "已售:" + sold(1)
		// gives its printed form whatever its JSON type.
		return new JSONObject(TestSupport.call("goods_info.api", "id", "" + goodsId)).getJSONObject("goods").get("sellCount");
	}

	@Test
	public void homeShowsBannersCategoriesAndSections() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The registered id is stored before buildActivity, so it is in place from the first
		// lifecycle call.
		SharePreference.setStringData(app, "id", TestSupport.register(TestSupport.freshPhone(), "Home"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The notice prefix is the signal that home data has arrived; the checks after it run
		// without further waiting.
		TestSupport.waitFor(() -> text(main.getWindow().getDecorView(), R.id.index_notice).startsWith("公告:"));

		assertEquals("公告:新鲜水果每周上新，满99元包邮", text(main.getWindow().getDecorView(), R.id.index_notice));
		assertEquals(4, ((ViewPager) main.findViewById(R.id.layout_viewager_content)).getAdapter().getCount());

		GridView sorts = (GridView) main.findViewById(R.id.home_goodListView);
		assertEquals(4, sorts.getAdapter().getCount());
		assertEquals("茶叶", text(sorts.getAdapter().getView(1, null, sorts), R.id.tv_smallgood_name));

		ListView sections = (ListView) main.findViewById(R.id.weeksell_listView);
		assertEquals(2, sections.getAdapter().getCount());
		View deals = sections.getAdapter().getView(0, null, sections);
		assertEquals("优惠折扣", text(deals, R.id.tv_week));
		GridView dealGoods = (GridView) deals.findViewById(R.id.smallListView);
		assertEquals(2, dealGoods.getAdapter().getCount());
		View peach = dealGoods.getAdapter().getView(0, null, dealGoods);
		assertEquals("水蜜桃 5斤装", text(peach, R.id.weeksell_tv1));
		assertEquals("￥45", text(peach, R.id.weeksell_nowprice1));
		assertEquals("￥60", text(peach, R.id.weeksell_preprice1));
		assertEquals("已售:" + sold(1), text(peach, R.id.weeksell_count1));
		View hot = sections.getAdapter().getView(1, null, sections);
		assertEquals("本周热卖", text(hot, R.id.tv_week));
		ListView hotGoods = (ListView) hot.findViewById(R.id.groupListView);
		assertEquals("销售量:" + sold(2), text(hotGoods.getAdapter().getView(1, null, hotGoods), R.id.groud_goodCount));
		View hotPeach = hotGoods.getAdapter().getView(0, null, hotGoods);
		// The discount label shows for the first hot row and is GONE for the second.
		assertEquals("7.5折", text(hotPeach, R.id.groud_goodDiscount));
		assertEquals(View.VISIBLE, hotPeach.findViewById(R.id.groud_goodDiscount).getVisibility());
		assertEquals(View.GONE, hotGoods.getAdapter().getView(1, null, hotGoods).findViewById(R.id.groud_goodDiscount).getVisibility());

		// Category position 1 (茶叶) carries sortId 2; section position 1 carries titleId 3; deal
		// position 1 carries goodsId 3.
		sorts.performItemClick(null, 1, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WaresSearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("sortId", 0));
		sections.performItemClick(null, 1, 1);
		assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("titleId", 0));
		dealGoods.performItemClick(null, 1, 1);
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("goodsId", 0));
	}
}
