/*
 * Drives the address list, add, edit and delete screens against the test server. Each test makes a
 * new user and saves its addresses through the API. open then starts the list and waits for both
 * of its loads. Results are checked in the list rows and in acceptList.api on the server.
 */
package com.dd.peachMall.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.TestSupport;
import com.dd.peachMall.android.mobile.bean.SelectAddressBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressSelectActivityTest {

	private String userId;

	/** Signs a fresh user in with one address in 广东省 深圳市 南山区 per name; returns the start of Main. */
	Intent signIn(String... names) throws Exception {
		// Addresses go straight to saveOrUpdate.api rather than through the UI, so the list
		// already has n rows when it opens.
		Intent main = MainActivityTest.signIn("收货人");
		userId = String.valueOf(main.getIntExtra("userId", 0));
		for (String n : names)
			TestSupport.call("saveOrUpdate.api", "userId", userId, "name", n, "mobile", "13800000000",
					"ProvinceID", "广东省", "CityID", "深圳市", "AreaID", "南山区", "address", n + "路1号");
		return main;
	}

	/** Opens the list as the Me tab ("other") or the order confirmation ("dda") does. */
	static ActivityController<AddressSelectActivity> list(String other, int n) {
		return open(new Intent(RuntimeEnvironment.getApplication(), AddressSelectActivity.class).putExtra("other", other), n);
	}

	/** Starts the list and waits for both its loads (onCreate's, then onResume's) and for n rows. */
	static ActivityController<AddressSelectActivity> open(Intent i, int n) {
		// Only create runs first, so the adapter from onCreate's load can be captured. The later
		// wait then sees onResume's load replace it; without this, rows could be read from the
		// stale first load.
		ActivityController<AddressSelectActivity> c = Robolectric.buildActivity(AddressSelectActivity.class, i).create();
		ListView l = (ListView) c.get().findViewById(R.id.add_select_listView);
		TestSupport.waitFor(() -> l.getAdapter() != null);
		ListAdapter first = l.getAdapter();
		c.start().postCreate(null).resume().visible();
		TestSupport.waitFor(() -> l.getAdapter() != first);
		rows(c.get(), n);
		return c;
	}

	static void rows(AddressSelectActivity a, int n) {
		ListView l = (ListView) a.findViewById(R.id.add_select_listView);
		TestSupport.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == n);
	}

	static View row(AddressSelectActivity a, int i) {
		ListView l = (ListView) a.findViewById(R.id.add_select_listView);
		// A fresh row view from the adapter, not the one on screen. Clicks on it use the adapter's
		// listeners for that position.
		return l.getAdapter().getView(i, null, l);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The name on the user's default address (tacit Y) on the server. */
	String serverDefault() throws Exception {
		JSONArray l = new JSONObject(TestSupport.call("acceptList.api", "userId", userId)).getJSONArray("acceptList");
		for (int i = 0; i < l.length(); i++)
			if ("Y".equals(l.getJSONObject(i).getString("tacit"))) return l.getJSONObject(i).getString("name");
		return null;
	}

	@Test
	public void listsMyAddressesFromMe() throws Exception {
		// Reaches the list the way a user does: Me tab, then address manager. The started intent
		// is then built as the real activity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("张三", "李四")).setup().get();
		main.findViewById(R.id.tv_main_me).performClick();
		TestSupport.waitFor(() -> main.findViewById(R.id.address_manager) != null);
		main.findViewById(R.id.address_manager).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("other", next.getStringExtra("other"));
		AddressSelectActivity a = open(next, 2).get();
		View first = row(a, 0);
		assertEquals("张三", text(first, R.id.id_add_userName));
		assertEquals("13800000000", text(first, R.id.id_add_userTel));
		// The row shows province, city and area joined by dashes, then the street with no
		// separator.
		assertEquals("广东省-深圳市-南山区张三路1号", text(first, R.id.id_add_userAdd));
		assertFalse(((CheckBox) first.findViewById(R.id.id_add_selectbtn)).isChecked());
		assertEquals("李四", text(row(a, 1), R.id.id_add_userName));
	}

	@Test
	public void addsAnAddress() throws Exception {
		// A user with no addresses, so the list opens empty and the new address is its only row.
		signIn();
		ActivityController<AddressSelectActivity> c = list("other", 0);
		c.get().findViewById(R.id.btn_add_address).performClick();
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
				shadowOf(c.get()).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.shuru_name)).setText("王五");
		((EditText) add.findViewById(R.id.shuru_phone)).setText("13912345678");
		PersonalInformationTest.pick(add, R.id.select_shengfen, 2);
		PersonalInformationTest.pick(add, R.id.select_chengshi, 1);
		PersonalInformationTest.pick(add, R.id.select_diqu, 1);
		((EditText) add.findViewById(R.id.shuru_jiedao)).setText("科技园1号");
		add.findViewById(R.id.btn_sureAdd).performClick();
		TestSupport.waitFor(add::isFinishing);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		// AddAddressActivity returns CrowdfoundSureActivity's code. pause and resume then make the
		// list reload.
		assertEquals(CrowdfoundSureActivity.CROWD_SURE, shadowOf(add).getResultCode());
		c.pause().resume();
		rows(c.get(), 1);
		assertEquals("王五", text(row(c.get(), 0), R.id.id_add_userName));
		assertEquals("广东省-深圳市-南山区科技园1号", text(row(c.get(), 0), R.id.id_add_userAdd));
	}

	@Test
	public void addChecksItsFields() throws Exception {
		// Checks are traced in order. City before province, and area before city, prompt for the
		// missing level. Saving empty asks for the name. A 10-digit phone is rejected and 11
		// digits pass. Province missing is next, then the detail address. The activity never
		// closes.
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		add.findViewById(R.id.select_chengshi).performClick();
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.select_diqu).performClick();
		assertEquals("请选择市区", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.btn_sureAdd).performClick();
		assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.shuru_name)).setText("王五");
		((EditText) add.findViewById(R.id.shuru_phone)).setText("1391234567");
		add.findViewById(R.id.btn_sureAdd).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.shuru_phone)).setText("13912345678");
		add.findViewById(R.id.btn_sureAdd).performClick();
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
		PersonalInformationTest.pick(add, R.id.select_shengfen, 0);
		add.findViewById(R.id.btn_sureAdd).performClick();
		assertEquals("请输入您的详细地址", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void editsAnAddress() throws Exception {
		signIn("赵六");
		ActivityController<AddressSelectActivity> c = list("other", 1);
		row(c.get(), 0).findViewById(R.id.edit_addressll).performClick();
		EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class,
				shadowOf(c.get()).getNextStartedActivity()).setup().get();
		EditText name = (EditText) edit.findViewById(R.id.edit_shuru_name);
		assertEquals("赵六", name.getText().toString());
		// The edit screen opens filled from the row, area included.
		assertEquals("南山区", ((TextView) edit.findViewById(R.id.edit_tv_diquy)).getText().toString());
		name.setText("赵七");
		// Choosing a province again resets city and area. After saving, the row shows 北京市-北京市-东城区
		// but keeps the old street.
		PersonalInformationTest.pick(edit, R.id.edit_select_shengfen, 0);
		edit.findViewById(R.id.btn_sureEdit).performClick();
		TestSupport.waitFor(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		c.pause().resume();
		// The reload is asynchronous, so the name is polled rather than asserted once.
		TestSupport.waitFor(() -> "赵七".equals(text(row(c.get(), 0), R.id.id_add_userName)));
		assertEquals("北京市-北京市-东城区赵六路1号", text(row(c.get(), 0), R.id.id_add_userAdd));
		rows(c.get(), 1);
	}

	@Test
	public void deletesAnAddress() throws Exception {
		signIn("甲", "乙");
		AddressSelectActivity a = list("other", 2).get();
		row(a, 0).findViewById(R.id.delete_addressll).performClick();
		TestSupport.waitFor(() -> "已删除成功".equals(ShadowToast.getTextOfLatestToast()));
		rows(a, 1);
		assertEquals("乙", text(row(a, 0), R.id.id_add_userName));
		assertFalse(TestSupport.call("acceptList.api", "userId", userId).contains("甲"));
	}

	/** Runs the main looper for half a second, so that replies still on their way come in. */
	static void settle() {
		long end = System.currentTimeMillis() + 500;
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void deletesWhileRepliesAreOnTheirWay() throws Exception {
		// Four addresses, so the second part still has two rows to delete and one left to check.
		signIn("甲", "乙", "丙", "丁");
		AddressSelectActivity a = list("other", 4).get();
		// a double tap: the second request finds the address gone, and the list keeps the others
		View first = row(a, 0);
		// Both taps reach the same row before any reply is handled, because the looper does not
		// run between them.
		first.findViewById(R.id.delete_addressll).performClick();
		first.findViewById(R.id.delete_addressll).performClick();
		settle();
		assertEquals(3, ((ListView) a.findViewById(R.id.add_select_listView)).getAdapter().getCount());
		assertEquals("乙", text(row(a, 0), R.id.id_add_userName));
		// a second row tapped before the first row's reply is handled: each reply removes its own address
		View second = row(a, 1);
		row(a, 0).findViewById(R.id.delete_addressll).performClick();
		// Polls the server until 乙's delete has landed. The app's reply for it may still be
		// waiting on the looper when second is tapped.
		while (TestSupport.call("acceptList.api", "userId", userId).contains("乙"))
			Thread.sleep(20);
		second.findViewById(R.id.delete_addressll).performClick();
		settle();
		rows(a, 1);
		assertEquals("丁", text(row(a, 0), R.id.id_add_userName));
	}

	@Test
	public void setsDefaultAndChoosesForAnOrder() throws Exception {
		signIn("甲", "乙");
		// The first address saved is already the default on the server.
		assertEquals("甲", serverDefault());
		AddressSelectActivity me = list("other", 2).get();
		CheckBox box = (CheckBox) row(me, 1).findViewById(R.id.id_add_selectbtn);
		box.performClick();
		assertTrue(box.isChecked());
		// From the Me list a check sets the default and the list stays open.
		assertEquals("已把该地址设为默认收货地址", ShadowToast.getTextOfLatestToast());
		assertFalse(me.isFinishing());
		TestSupport.waitFor(() -> "乙".equals(serverDefault()));

		// from the order confirmation the choice is handed back with result 103 and the list closes
		AddressSelectActivity order = list("dda", 2).get();
		// From the confirmation, the check closes the list and hands the address back under
		// com.dd.yunshang.addresssel.
		row(order, 0).findViewById(R.id.id_add_selectbtn).performClick();
		assertTrue(order.isFinishing());
		assertEquals(AddressSelectActivity.AddressResultCode, shadowOf(order).getResultCode());
		SelectAddressBean.acceptList chosen = (SelectAddressBean.acceptList) shadowOf(order).getResultIntent()
				.getSerializableExtra("com.dd.yunshang.addresssel");
		assertEquals("甲", chosen.getName());
		assertEquals("广东省深圳市南山区甲路1号", chosen.getProvince() + chosen.getCity() + chosen.getRegion() + chosen.getAddress());
		// Choosing for an order also makes that address the default again on the server.
		TestSupport.waitFor(() -> "甲".equals(serverDefault()));
	}
}
