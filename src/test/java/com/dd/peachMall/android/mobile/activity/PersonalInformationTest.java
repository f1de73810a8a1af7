/*
 * Robolectric tests for the profile screen opened from the Me tab: editing fields and the address
 * pickers, the order of its checks, and changing the avatar through the grid, camera and crop
 * screens. open() builds MainActivity and keeps it in a field, so the avatar test can later check
 * the Me tab's picture too. show() starts the profile and waits for the server's user data to fill
 * the name, so asserts never see an empty form. pick() drives the popup list that each address row
 * opens.
 */
package com.dd.peachMall.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.TestSupport;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationTest {

	/**
	 * Set only by open(); tests that start the profile through show() alone leave it null.
	 */
	private MainActivity main;

	/** A signed-in user opens the profile from the Me tab. */
	PersonalInformation open(String name) throws Exception {
		main = Robolectric.buildActivity(MainActivity.class, MainActivityTest.signIn(name)).setup().get();
		main.findViewById(R.id.tv_main_me).performClick();
		TestSupport.waitFor(() -> main.findViewById(R.id.ll_personal_infor) != null);
		main.findViewById(R.id.ll_personal_infor).performClick();
		// The intent the Me tab's profile row started is passed on as is.
		return show(shadowOf(main).getNextStartedActivity(), name);
	}

	/** Starts the profile and waits until getUser.api filled the form. */
	static PersonalInformation show(Intent start, String name) {
		PersonalInformation info = Robolectric.buildActivity(PersonalInformation.class, start).setup().get();
		// getUser.api fills the form after setup returns, so the shown name is the sign that
		// loading is done.
		TestSupport.waitFor(() -> name.equals(text(info, R.id.information_name)));
		return info;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a picker row and chooses item pos in the popup it opens. */
	static void pick(Activity a, int row, int pos) {
		a.findViewById(row).performClick();
		// The latest popup window is taken to be the one this row just opened; its list has the id
		// listview.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview);
		// A null view is enough, since only the position is used here.
		list.performItemClick(null, pos, pos);
	}

	@Test
	public void editsProfile() throws Exception {
		PersonalInformation info = open("阿桃");
		((EditText) info.findViewById(R.id.information_name)).setText("桃子");
		((EditText) info.findViewById(R.id.information_qq)).setText("12345");
		((EditText) info.findViewById(R.id.information_email)).setText("tao@mall.example");
		// Province, then city, then district: each picker's list depends on the one chosen before
		// it.
		pick(info, R.id.information_province_ll, 2);
		pick(info, R.id.information_city_ll, 1);
		pick(info, R.id.information_dis_ll, 1);
		((EditText) info.findViewById(R.id.information_adress)).setText("科技园1号");
		info.findViewById(R.id.information_sure).performClick();
		assertEquals("修改已提交", ShadowToast.getTextOfLatestToast());

		String id = SharePreference.getStringData(info, "id");
		TestSupport.waitFor(() -> TestSupport.call("getUser.api", "userId", id).contains("科技园1号"));
		// a change lost on the way is reported
		TestSupport.call("test/fail?api=editUser.api");
		info.findViewById(R.id.information_sure).performClick();
		// A lost edit is reported by a toast; the next screen shows that the saved values are
		// still the first ones.
		TestSupport.waitFor(() -> "修改失败，网络连接异常，请重试".equals(ShadowToast.getTextOfLatestToast()));
		PersonalInformation again = show(info.getIntent(), "桃子");
		assertEquals("12345", text(again, R.id.information_qq));
		assertEquals("tao@mall.example", text(again, R.id.information_email));
		assertEquals("科技园1号", text(again, R.id.information_adress));
		assertEquals("广东省", text(again, R.id.information_province_tv));
		assertEquals("深圳市", text(again, R.id.information_city_tv));
		assertEquals("南山区", text(again, R.id.information_dis_tv));
	}

	@Test
	public void profileChecks() throws Exception {
		PersonalInformation info = open("查查");
		// With no province the save is refused, and the city row will not open its picker either.
		info.findViewById(R.id.information_sure).performClick();
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.information_city_ll).performClick();
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.information_dis_ll).performClick();
		// The district row checks the city, not the province.
		assertEquals("请选择市区", ShadowToast.getTextOfLatestToast());
		pick(info, R.id.information_province_ll, 0);
		info.findViewById(R.id.information_sure).performClick();
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		pick(info, R.id.information_city_ll, 0);
		info.findViewById(R.id.information_sure).performClick();
		// With province and city chosen, a missing street address is the next check.
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changesAvatar() throws Exception {
		PersonalInformation info = open("头像君");
		info.findViewById(R.id.information_head_img).performClick();
		Intent toGrid = shadowOf(info).getNextStartedActivity();
		GridActivity grid = Robolectric.buildActivity(GridActivity.class, toGrid).setup().get();

		// the grid's first cell is the camera; the "camera" writes a small picture where it is told
		GridView cells = (GridView) grid.findViewById(R.id.id_gridview);
		// Cell 0 of the grid starts the camera.
		cells.performItemClick(null, 0, 0);
		Intent camera = shadowOf(grid).getNextStartedActivity();
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(photo);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The grid answers the camera result with result code 1002; that code and the grid's
		// result intent are handed back to the profile, which then starts cropping.
		shadowOf(grid).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals(1002, shadowOf(grid).getResultCode());
		shadowOf(info).receiveResult(toGrid, 1002, shadowOf(grid).getResultIntent());

		// the crop screen gives the picture back without data, so the picked file is sent
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// an upload lost on the way closes the loading dialog and says so
		TestSupport.call("test/fail?api=editUserHeadImg.api");
		// A crop result with no data makes the profile upload the picked file; this first upload
		// is lost.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		TestSupport.waitFor(() -> "上传头像失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		// The loading dialog must be closed on failure too.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		TestSupport.waitFor(() -> "头像设置成功".equals(ShadowToast.getTextOfLatestToast()));
		String id = SharePreference.getStringData(info, "id");
		String head = MainActivityTest.user(info).getString("headImg");
		// The server stores the head picture under a path starting with the user's id and a dash.
		assertTrue(head.contains("/upload/head/" + id + "-"));
		ImageView view = (ImageView) info.findViewById(R.id.information_head_img);
		// the profile shows the picture at the new path (Universal Image Loader keeps it by its URL)
		MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
		// The shown bitmap must be one the image loader cached for the new URL, proving the screen
		// loaded the picture from the new path.
		TestSupport.waitFor(() -> MemoryCacheUtils.findCachedBitmapsForImageUri(head, cache)
				.contains(((BitmapDrawable) view.getDrawable()).getBitmap()));
		// the broadcast KAKA made the Me tab load it too
		ImageView me = (ImageView) main.findViewById(R.id.person_head_img);
		TestSupport.waitFor(() -> MemoryCacheUtils.findCachedBitmapsForImageUri(head, cache)
				.contains(((BitmapDrawable) me.getDrawable()).getBitmap()));
	}
}
