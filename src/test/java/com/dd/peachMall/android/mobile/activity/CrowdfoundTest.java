/*
 * Drives the crowdfunding screens end to end under Robolectric: browsing the project lists, liking
 * a project, viewing and sharing a project page, supporting a reward through to a paid order, and
 * launching a new project with its input checks. Each test signs a fresh user in through
 * MainActivityTest.signIn, then builds each next screen from the intent the previous screen
 * started, so every step follows the app's own navigation. Server replies arrive later than the
 * clicks that ask for them, so the static helpers poll with TestSupport.waitFor for a visible sign
 * (an adapter set, a text filled, a result code) before reading the screen. Server state is also
 * read and changed directly through TestSupport.call to save an address, confirm a payment or make
 * a load fail.
 */
package com.dd.peachMall.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.TestSupport;
import com.dd.peachMall.android.mobile.bean.Crowdfund;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.view.EmptyLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Projects 1, 2 and 4 are held by the server and shared between tests, so tests that change them
 * (likes, supports) compare against values read first rather than fixed numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class CrowdfoundTest {

	/** A fresh user taps the crowdfunding tab; returns the screen once chipindex.api filled it. */
	static CrowdfoundActivity open(String name) throws Exception {
		// signIn stores the new user's id and returns the intent; clicking the chips tab records
		// the CrowdfoundActivity start on the main activity's shadow, and that intent is used to
		// build the next screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivityTest.signIn(name)).setup().get();
		click(main, R.id.tv_main_chips);
		CrowdfoundActivity crowd = Robolectric.buildActivity(CrowdfoundActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Callers read rows through getAdapter, which would throw on null, so the second list's
		// adapter being set is taken as the sign that the load has returned.
		TestSupport.waitFor(() -> list(crowd, R.id.crowdfund_listView2).getAdapter() != null);
		return crowd;
	}

	/**
	 * Accepts either an Activity or a View so the same lookups work on a whole screen and on a
	 * single inflated row; any other type throws ClassCastException.
	 */
	static View find(Object screen, int id) {
		return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	static View row(Activity a, int list, int pos) {
		ListView lv = list(a, list);
		// Passes no convertView, so each call inflates a fresh row from the adapter's current data
		// rather than returning what is on screen.
		return lv.getAdapter().getView(pos, null, lv);
	}

	static String text(Object screen, int id) {
		// Throws NullPointerException if the id is absent from screen and ClassCastException if
		// the view is not a TextView.
		return ((TextView) find(screen, id)).getText().toString();
	}

	/** The project page that the intent opens, once chipInfo.api filled it. */
	static CrowdfoundDetActivity detail(Intent start) {
		CrowdfoundDetActivity det = Robolectric.buildActivity(CrowdfoundDetActivity.class, start).setup().get();
		// The like count text stays empty until the page's data is shown, so a non-empty value is
		// the sign the load finished.
		TestSupport.waitFor(() -> text(det, R.id.crowdfound_det_like).length() > 0);
		return det;
	}

	static CrowdfoundDetActivity detail(String id) {
		// Uses the same extra key the list puts in the intent it starts (checked in
		// browsesProjects).
		return detail(new Intent(RuntimeEnvironment.getApplication(), CrowdfoundDetActivity.class)
				.putExtra("com.dd.yunshang.crowdfound.id", id));
	}

	static String toast() {
		// Returns the most recent toast from any screen, so after an action that shows no toast
		// this is an older message.
		return ShadowToast.getTextOfLatestToast();
	}

	static void click(Object screen, int id) {
		find(screen, id).performClick();
	}

	/** A touch and a click, as a finger gives them (the list's heart and 展开 listen to touches). */
	static void tap(View v) {
		// Both events are at coordinates 0,0 with time 0; the DOWN then UP pair reaches any
		// OnTouchListener before performClick reaches the OnClickListener.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		v.performClick();
	}

	static View reward(CrowdfoundDetActivity det, int pos) {
		ExpandableListView lv = (ExpandableListView) det.findViewById(R.id.crowdfund_detial_lv);
		// Builds group pos collapsed and with no convertView, so the returned view is freshly
		// inflated and clicks on it act on the adapter's data.
		return lv.getExpandableListAdapter().getGroupView(pos, false, null, lv);
	}

	@Test
	public void browsesProjects() throws Exception {
		CrowdfoundActivity crowd = open("众筹君");
		assertEquals(1, list(crowd, R.id.crowdfund_listView).getAdapter().getCount());
		assertEquals(2, list(crowd, R.id.crowdfund_listView2).getAdapter().getCount());
		View first = row(crowd, R.id.crowdfund_listView2, 0);
		assertEquals("山东蜜桃认养", text(first, R.id.crowd_title));
		assertEquals("农业", text(first, R.id.crowd_type));
		// A running project shows its remaining days in crowd_date; here 30.
		assertEquals("30", text(first, R.id.crowd_date));

		// After the project button is clicked, row 1 is an ended project: progress reads 50.0% and
		// the date field shows the ended label instead of a day count.
		click(crowd, R.id.crowdfound_project);
		View ended = row(crowd, R.id.crowdfund_listView2, 1);
		assertEquals("冬季果园采摘节", text(ended, R.id.crowd_title));
		assertEquals("50.0%", text(ended, R.id.crowd_jindu));
		assertEquals("已结束", text(ended, R.id.crowd_date));
		ended.performClick();
		// Peeks without consuming until the start is recorded; getNextStartedActivity then takes
		// the intent off the queue.
		TestSupport.waitFor(() -> shadowOf(crowd).peekNextStartedActivity() != null);
		Intent toDetail = shadowOf(crowd).getNextStartedActivity();
		assertEquals("4", toDetail.getStringExtra("com.dd.yunshang.crowdfound.id"));
	}

	@Test
	public void likesProject() throws Exception {
		CrowdfoundActivity crowd = open("喜欢君");
		// Reads project 2's count from its own page before liking, so the check below holds for
		// any count the shared server had; for example 7人喜欢 parses to 7 and 8人喜欢 is then expected.
		int likes = Integer.parseInt(text(detail("2"), R.id.crowdfound_det_like).replace("人喜欢", ""));
		// Row 1 is project 2 in this list; the heart is tapped with touch events because it
		// listens to touches.
		tap(row(crowd, R.id.crowdfund_listView2, 1).findViewById(R.id.crowd_btn));
		String userId = SharePreference.getStringData(crowd, "id");
		// The like is sent without waiting on the screen, so the test polls chipInfo.api for this
		// user until follow is true before reopening the page.
		TestSupport.waitFor(() -> TestSupport.call("chipInfo.api", "id", "2", "userId", userId).contains("\"follow\":true"));
		CrowdfoundDetActivity det = detail("2");
		assertEquals((likes + 1) + "人喜欢", text(det, R.id.crowdfound_det_like));
		click(det, R.id.follow);
		assertEquals("您已经表示过喜欢...", toast());

		// from the project page opened from the list, which loads again when it returns
		row(crowd, R.id.crowdfund_listView2, 0).performClick();
		TestSupport.waitFor(() -> shadowOf(crowd).peekNextStartedActivity() != null);
		Intent toDetail = shadowOf(crowd).getNextStartedActivity();
		CrowdfoundDetActivity page = detail(toDetail);
		click(page, R.id.follow);
		// 1001 is the result code the page sets after a like; the test then delivers that result
		// to the list screen as the system would on return.
		TestSupport.waitFor(() -> shadowOf(page).getResultCode() == 1001);
		shadowOf(crowd).receiveResult(toDetail, 1001, null);
		// Polls the adapter's item rather than a view, since row() inflates views on demand and
		// would not show a change on its own.
		TestSupport.waitFor(() -> ((Crowdfund) list(crowd, R.id.crowdfund_listView2).getAdapter().getItem(0)).isFollow());
		tap(row(crowd, R.id.crowdfund_listView2, 0).findViewById(R.id.crowd_btn));
		assertEquals("您已经表示过喜欢...", toast());
	}

	@Test
	public void showsAndSharesProject() throws Exception {
		MainActivityTest.signIn("详情君");
		// a page whose load was lost
		TestSupport.call("test/fail?api=chipInfo.api");
		CrowdfoundDetActivity lost = Robolectric.buildActivity(CrowdfoundDetActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CrowdfoundDetActivity.class).putExtra("com.dd.yunshang.crowdfound.id", "1")).setup().get();
		TestSupport.waitFor(() -> ((EmptyLayout) lost.findViewById(R.id.error_layout)).isLoadError());
		// A support press on a page without data still answers with the choose-a-reward toast.
		click(lost, R.id.crowdfound_support_btn);
		assertEquals("请选择回报", toast());
		CrowdfoundDetActivity det = detail("1");
		assertEquals("山东蜜桃认养", text(det, R.id.crowdfound_det_title));
		// The target is shown as a double, hence 20000.0.
		assertEquals("目标投资￥20000.0", text(det, R.id.crowdfound_det_taget));
		assertEquals("众筹中", text(det, R.id.crowdfound_det_status));
		ExpandableListView rewards = (ExpandableListView) det.findViewById(R.id.crowdfund_detial_lv);
		assertEquals(2, rewards.getExpandableListAdapter().getGroupCount());
		View second = reward(det, 1);
		assertEquals("认养一棵桃树", text(second, R.id.crowdfound_det_recontent));
		tap(second.findViewById(R.id.crowdfound_det_zhankai));
		// The expansion happens on a later pass, so the test waits for group 1 to be expanded
		// before asking for its child view.
		TestSupport.waitFor(() -> rewards.isGroupExpanded(1));
		assertEquals("桃树挂牌认养，整季收获约30斤",
				text(rewards.getExpandableListAdapter().getChildView(1, 0, true, null, rewards), R.id.crowdfound_det_des));

		// No reward is checked on project 1, so support asks for one; project 4 has ended and
		// gives the ended toast even though no reward is chosen there either.
		click(det, R.id.crowdfound_support_btn);
		assertEquals("请选择回报", toast());
		CrowdfoundDetActivity ended = detail("4");
		click(ended, R.id.crowdfound_support_btn);
		assertEquals("众筹已结束", toast());

		click(det, R.id.chip_share);
		// OnekeyShare.lastShown holds the most recent share shown; its text is the project title.
		assertEquals("山东蜜桃认养", OnekeyShare.lastShown.text);
	}

	@Test
	public void supportsProjectAndListsIt() throws Exception {
		MainActivityTest.signIn("支持君");
		String userId = SharePreference.getStringData(RuntimeEnvironment.getApplication(), "id");
		// A saved address gives the confirm screen's spinner two entries; position 0 does not
		// count as chosen, as the choose-address toast below shows.
		TestSupport.call("saveOrUpdate.api", "userId", userId, "name", "阿支", "mobile", "13900001111", "ProvinceID", "广东省",
				"CityID", "深圳市", "AreaID", "南山区", "address", "桃园路1号");
		CrowdfoundDetActivity det = detail("1");
		// Raised amount and supporter count are read first because project 1 is shared with other
		// tests.
		String raised = text(det, R.id.crowdfound_det_yichou);
		int supporters = Integer.parseInt(text(det, R.id.crowdfound_det_support).replace("人支持", ""));
		// Reward 0 is the 99 one, checked through its checkbox in a freshly built group view.
		click(reward(det, 0), R.id.crowdfound_cb);
		click(det, R.id.crowdfound_support_btn);
		CrowdfoundSureActivity sure = Robolectric.buildActivity(CrowdfoundSureActivity.class, shadowOf(det).getNextStartedActivity()).setup().get();
		Spinner spinner = (Spinner) sure.findViewById(R.id.spin_one);
		TestSupport.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 2);
		assertEquals("￥99", text(sure, R.id.crowdfound_sure_aprice));
		click(sure, R.id.btn_friends_sure);
		assertEquals("请先选择地址", toast());
		spinner.setSelection(1);
		// setSelection posts its change; idling the main looper runs it so the screen sees
		// position 1 before confirm is pressed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		click(sure, R.id.btn_friends_sure);
		TestSupport.waitFor(() -> shadowOf(sure).peekNextStartedActivity() != null);
		Intent pay = shadowOf(sure).getNextStartedActivity();
		// The pay intent carries the pay type, the price as a plain string without a currency
		// sign, and the order number used for the callback below.
		assertEquals("ZCPay", pay.getStringExtra("PayType"));
		assertEquals("99", pay.getStringExtra("prices"));

		// WeChat's server tells the shop the support is paid
		TestSupport.call("zcPaycallback.api", "out_trade_no", pay.getStringExtra("orderNum"), "result_code", "SUCCESS");
		det = detail("1");
		// raised reads like ￥1234.0: substring(1) drops the sign, 1234.0 + 99 gives 1333.0, and
		// concatenation gives ￥1333.0, so the page must show the raised amount as a double.
		assertEquals("￥" + (Double.parseDouble(raised.substring(1)) + 99), text(det, R.id.crowdfound_det_yichou));
		assertEquals((supporters + 1) + "人支持", text(det, R.id.crowdfound_det_support));

		// 我参与的
		MyCrowdfoundActivity mine = Robolectric.buildActivity(MyCrowdfoundActivity.class).setup().get();
		click(mine, R.id.tv_join);
		// One joined row shows the paid support was recorded for this user; its count includes
		// this supporter.
		TestSupport.waitFor(() -> list(mine, R.id.lv_join_list).getCount() == 1);
		View joined = row(mine, R.id.lv_join_list, 0);
		assertEquals("山东蜜桃认养", text(joined, R.id.mycrowdfound_name));
		assertEquals((supporters + 1) + "人", text(joined, R.id.mycrowdfound_limitnum));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types into reward row pos, drawn as the list draws it (which keeps what is typed). */
	static void reward(Activity a, int pos, String price, String content) {
		// Overloads reward(det, pos) by its parameters; this one edits the launch screen's reward
		// list rather than reading a project page.
		View row = row(a, R.id.launch_crowdfund_listView, pos);
		((EditText) row.findViewById(R.id.return_price_edt)).setText(price);
		((EditText) row.findViewById(R.id.return_content_edt)).setText(content);
	}

	static void camera(Activity launch) {
		// The popup is found through the application's latest popup window, so it must be the last
		// one shown.
		click(launch, R.id.btn_add_img);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_camera).performClick();
	}

	/** The "camera" writes a small picture where it is told; waits until the screen shows count pictures. */
	static void addPicture(Activity launch, int count) throws Exception {
		// The camera choice refuses when storage is not mounted (see launchChecksInput), so it is
		// marked mounted before every picture.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		camera(launch);
		Intent camera = shadowOf(launch).getNextStartedActivity();
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// Writes a real 40x40 JPEG at the path the screen put in EXTRA_OUTPUT, so the file exists
		// when the result is delivered.
		FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// RESULT_OK with an empty intent, as a camera that wrote to EXTRA_OUTPUT returns; the wait
		// then needs exactly count thumbnails in add_lay_img.
		shadowOf(launch).receiveResult(camera, Activity.RESULT_OK, new Intent());
		LinearLayout pictures = (LinearLayout) launch.findViewById(R.id.add_lay_img);
		TestSupport.waitFor(() -> pictures.getChildCount() == count);
	}

	/** Picks uri through the picture button's 相册 and gives the thread that reads it time to finish. */
	static void gallery(Activity a, Uri uri) throws Exception {
		click(a, R.id.btn_add_img);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
		// A fixed 500 ms sleep for the reading thread, then idling the main looper runs anything
		// it posted back.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The launch screen opened from the crowdfunding bar, once chippublish.api gave the categories. */
	static ActivityController<LaunchCrowdfoundActivity> launch(CrowdfoundActivity crowd) {
		// The same id tv_main_chips on the crowdfunding screen opens the launch screen; the
		// controller is returned so the caller can destroy it.
		click(crowd, R.id.tv_main_chips);
		ActivityController<LaunchCrowdfoundActivity> launch = Robolectric.buildActivity(LaunchCrowdfoundActivity.class,
				shadowOf(crowd).getNextStartedActivity()).setup();
		ExpandableListView types = (ExpandableListView) launch.get().findViewById(R.id.exlist_launchType1);
		TestSupport.waitFor(() -> types.getExpandableListAdapter() != null);
		return launch;
	}

	@Test
	public void launchesProjectAndListsIt() throws Exception {
		CrowdfoundActivity crowd = open("发起君");
		ActivityController<LaunchCrowdfoundActivity> controller = launch(crowd);
		LaunchCrowdfoundActivity launch = controller.get();
		ExpandableListView types = (ExpandableListView) launch.findViewById(R.id.exlist_launchType1);
		types.expandGroup(0);
		// Flat position 0 is the expanded group's header, so position 2 with id 1 picks the
		// group's second child.
		types.performItemClick(null, 2, 1);
		type(launch, R.id.crowdfound_name, "桃园无人机");
		type(launch, R.id.crowdfound_content, "给果园巡航");
		type(launch, R.id.crowdfound_taget, "1000");
		// A term of 1 day, checked later as 1天 on the project page.
		type(launch, R.id.crowdfound_date, "1");
		reward(launch, 0, "10", "明信片");
		// A second row must exist before it can be filled; prices 10 and 50 differ, since equal
		// prices are refused (see launchChecksInput).
		click(launch, R.id.btn_add_return);
		reward(launch, 1, "50", "航拍照片");
		addPicture(launch, 1);
		// a gallery picture with no file path (one kept online) does not add the camera's again
		gallery(launch, Uri.parse("content://media/external/images/media/1"));
		// Still one picture: the gallery pick added nothing beside the camera's.
		assertEquals(1, ((LinearLayout) launch.findViewById(R.id.add_lay_img)).getChildCount());
		click(launch, R.id.launch_crowdfound_btn);
		// The screen finishes once the submission is accepted; destroy then releases the
		// controller's activity.
		TestSupport.waitFor(launch::isFinishing);
		assertEquals("众筹内容提交成功，管理员将尽快审核！", toast());
		controller.destroy();

		click(crowd, R.id.tv_main_me);
		MyCrowdfoundActivity mine = Robolectric.buildActivity(MyCrowdfoundActivity.class, shadowOf(crowd).getNextStartedActivity()).setup().get();
		// Without clicking tv_join, lv_join_list here lists the project this user launched.
		TestSupport.waitFor(() -> list(mine, R.id.lv_join_list).getCount() == 1);
		View mineRow = row(mine, R.id.lv_join_list, 0);
		assertEquals("桃园无人机", text(mineRow, R.id.mycrowdfound_name));
		assertEquals("0人", text(mineRow, R.id.mycrowdfound_limitnum));
		Thread.sleep(1000); // a second on, less than a day is left
		click(mineRow, R.id.mycrowdfound_btn);
		CrowdfoundDetActivity det = detail(shadowOf(mine).getNextStartedActivity());
		assertEquals("桃园无人机", text(det, R.id.crowdfound_det_title));
		// With a 1-day term and a second gone, the part of a day left still shows as 1天.
		assertEquals("1天", text(det, R.id.crowdfound_det_date));
		assertEquals("航拍照片", text(reward(det, 1), R.id.crowdfound_det_recontent));
	}

	@Test
	public void launchChecksInput() throws Exception {
		// the categories' first load is lost; a tap on the error view loads them
		CrowdfoundActivity crowd = open("检查君");
		// Opened from an already loaded crowdfunding screen so only the launch screen's category
		// load is made to fail; the error image then retries it.
		TestSupport.call("test/fail?api=chippublish.api");
		click(crowd, R.id.tv_main_chips);
		ActivityController<LaunchCrowdfoundActivity> controller = Robolectric.buildActivity(LaunchCrowdfoundActivity.class,
				shadowOf(crowd).getNextStartedActivity()).setup();
		LaunchCrowdfoundActivity launch = controller.get();
		TestSupport.waitFor(() -> ((EmptyLayout) launch.findViewById(R.id.error_layout)).isLoadError());
		click(launch, R.id.img_error_layout);
		ExpandableListView types = (ExpandableListView) launch.findViewById(R.id.exlist_launchType1);
		TestSupport.waitFor(() -> types.getExpandableListAdapter() != null);
		// Each press reports the first missing field and stays on the screen; crowdfound_content
		// is never filled yet later checks are reached, so it is not required.
		click(launch, R.id.launch_crowdfound_btn);
		assertEquals("请输入众筹名称", toast());
		type(launch, R.id.crowdfound_name, "名称");
		click(launch, R.id.launch_crowdfound_btn);
		assertEquals("请输入目标金额", toast());
		type(launch, R.id.crowdfound_taget, "100");
		click(launch, R.id.launch_crowdfound_btn);
		assertEquals("请输入筹资期限", toast());

		click(launch, R.id.btn_add_return);
		reward(launch, 0, "5", "");
		reward(launch, 1, "5", "");
		click(launch, R.id.launch_crowdfound_btn);
		// Two rows with the same price, 5 and 5, are refused.
		assertEquals("输入的回报金额不能相同", toast());
		click(row(launch, R.id.launch_crowdfund_listView, 1), R.id.return_del_btn);
		click(row(launch, R.id.launch_crowdfund_listView, 0), R.id.return_del_btn);
		// Deleting the last remaining row is refused at the delete button itself with the
		// at-least-one toast.
		assertEquals("至少设置一个回报", toast());

		ConnectivityManager cm = (ConnectivityManager) launch.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, a submit press reports that no network is available.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(launch, R.id.launch_crowdfound_btn);
		assertEquals("没有可用网络！", toast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		camera(launch);
		assertEquals("无法保存照片，请检查SD卡是否挂载", toast());
		// addPicture marks storage mounted again, so three pictures are added, each wait checking
		// the new count.
		for (int n = 1; n <= 3; n++)
			addPicture(launch, n);
		click(launch, R.id.btn_add_img);
		// A fourth picture is refused at the add button once three are shown.
		assertEquals("最多只能上传3张图片哦", toast());
		controller.destroy();
	}
}
