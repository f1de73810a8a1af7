package com.dd.peachMall.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DistributorTest {

	private MainActivity main;

	/** Signs in (unless signed in already) and taps the Distributor tab once no screen is loading. */
	void tab(String name, boolean distributor) throws Exception {
		if (main == null) main = Robolectric.buildActivity(MainActivity.class, MainActivityTest.signIn(name)).setup().get();
		if (distributor) TeamTest.distributor(TeamTest.me());
		TestSupport.waitFor(() -> EmptyLayout.getErrorState() != 2);
		main.findViewById(R.id.tv_main_distributor).performClick();
	}

	/** A distributor's tab, once distributionCenter.api has filled it. */
	void center(String name) throws Exception {
		tab(name, true);
		TestSupport.waitFor(() -> main.findViewById(R.id.distributor_head_user) != null
				&& name.equals(text(main, R.id.distributor_head_user)));
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void becomesADistributor() throws Exception {
		tab("新人", false);
		TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("成为分销商", text(main, R.id.tv_distributor));
		Intent toBecome = shadowOf(main).getNextStartedActivity();
		BecomeDistributorActivity become = Robolectric.buildActivity(BecomeDistributorActivity.class, toBecome).setup().get();
		TestSupport.waitFor(() -> text(become, R.id.become_distributor_tv).contains("你已消费0.0元"));
		assertEquals(View.GONE, become.findViewById(R.id.ll_isdis_ok).getVisibility());
		String id = SharePreference.getStringData(become, "id");
		assertEquals("202", new JSONObject(TestSupport.call("apply.api", "userId", id)).getString("ret"));
		become.findViewById(R.id.isdis_agreement).performClick();
		assertTrue(text(next(become, AgreementActivity.class), R.id.agreement_tv).contains("蟠桃商城"));

		TeamTest.buy(TeamTest.me(), 1);
		BecomeDistributorActivity again = Robolectric.buildActivity(BecomeDistributorActivity.class, toBecome).setup().get();
		TestSupport.waitFor(() -> again.findViewById(R.id.ll_isdis_ok).getVisibility() == View.VISIBLE);
		assertEquals("本店一次消费30.0元,才可以成为云商分销商,你已消费32.5元,请继续努力!", text(again, R.id.become_distributor_tv));
		again.findViewById(R.id.isdis_applybtn).performClick();
		assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
		type(again, R.id.isdis_nameEdt, "新人");
		type(again, R.id.isdis_phoneEdt, "1380013800");
		again.findViewById(R.id.isdis_applybtn).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(again, R.id.isdis_phoneEdt, "13800138000");
		again.findViewById(R.id.isdis_applybtn).performClick();
		assertEquals("请阅读并同意服务协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) again.findViewById(R.id.isdis_cb)).setChecked(true);
		again.findViewById(R.id.isdis_applybtn).performClick();
		TestSupport.waitFor(() -> again.findViewById(R.id.ll_isdis_pass).getVisibility() == View.VISIBLE);
		assertEquals("13800138000", SharePreference.getStringData(again, "phone"));

		again.findViewById(R.id.isdis_passbtn).performClick();
		assertEquals(1, shadowOf(again).getResultCode());
		Thread.sleep(600); // the tab ignores a second tap within 600 ms
		shadowOf(main).receiveResult(toBecome, 1, null);
		TestSupport.waitFor(() -> main.findViewById(R.id.distributor_head_level) != null
				&& "凡仙".equals(text(main, R.id.distributor_head_level)));
		assertEquals("分销商", text(main, R.id.tv_distributor));
	}

	@Test
	public void showsTheCenterAndCommission() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class, MainActivityTest.signIn("分销")).setup().get();
		String code = TeamTest.me().getString("invitingCode");
		String received = TeamTest.buy(TeamTest.member("阿B", code), 2);
		TestSupport.call("test/ship?orderNum=" + received);
		TestSupport.call("shouhuo.api", "ornum", received);
		JSONObject c = TeamTest.member("阿C", code);
		TeamTest.buy(c, 1);
		center("分销");
		// 10% of the team's first level: 6.50 on the received order, 3.25 still pending
		assertEquals("凡仙", text(main, R.id.distributor_head_level));
		assertTrue(text(main, R.id.distributor_head_time).startsWith("加入时间：20"));
		assertEquals("累计佣金：9.75元", text(main, R.id.distributor_priceAll));
		assertEquals("6.50", text(main, R.id.distributor_priceFy));
		assertEquals("可提现：6.5元", text(main, R.id.tv_can_cash));
		assertEquals("3.25", text(main, R.id.distributor_director_bottom1));
		assertEquals("2", text(main, R.id.distributor_director_top2));
		main.findViewById(R.id.bt_cash).performClick();
		assertEquals("佣金满100元才能提现呢", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.ll_can_cash).performClick();
		WithdrawActivity stats = next(main, WithdrawActivity.class);
		TestSupport.waitFor(() -> "9.75".equals(text(stats, R.id.withdraw_priceLj)));
		assertEquals("6.50", text(stats, R.id.withdraw_priceFy));
		assertEquals("3.25", text(stats, R.id.withdraw_priceWj));
		assertEquals("0.00", text(stats, R.id.withdraw_priceSe));
		stats.findViewById(R.id.withdraw_btn).performClick();
		assertEquals("佣金满100元才能提现呢", ShadowToast.getTextOfLatestToast());

		// a team that has spent 200 makes its distributor big (天仙)
		TeamTest.buy(c, 4);
		assertEquals("big", TeamTest.me().getString("gudong"));
	}

	@Test
	public void entersTheInviterCode() throws Exception {
		JSONObject inviter = TeamTest.member("邀请人", "");
		center("二维码");
		main.findViewById(R.id.ll_QR_code).performClick();
		QRCodeActivity qr = next(main, QRCodeActivity.class);
		JSONObject me = TeamTest.me();
		TestSupport.waitFor(() -> me.getString("invitingCode").equals(text(qr, R.id.my_invitingCode)));
		assertEquals("我的昵称：二维码", text(qr, R.id.qr_code_myname));
		qr.findViewById(R.id.invitingCode_btn).performClick();
		assertEquals("请输入邀请人的邀请码！", ShadowToast.getTextOfLatestToast());
		assertEquals("邀请人不存在，请重新填写!", text(check(qr, "999999"), R.id.message));
		String code = inviter.getString("invitingCode");
		Dialog sure = check(qr, code);
		assertEquals("您填写的邀请码是：" + code + "，邀请人：邀请人，请确认!", text(sure, R.id.message));
		sure.findViewById(R.id.positiveButton).performClick();
		TestSupport.waitFor(() -> "邀请人：邀请人".equals(text(qr, R.id.qr_code_fathername)));
		assertEquals("邀请人设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(code, text(qr, R.id.fa_invitingCode));
		assertEquals(View.GONE, qr.findViewById(R.id.invitingCode_btn).getVisibility());

		// no one takes themselves or their own team as inviter; a distributor keeps theirs, others may change
		JSONObject x = TeamTest.member("甲", code);
		assertEquals("不能填写自己或团队成员的邀请码", invite(x, x));
		assertEquals("不能填写自己或团队成员的邀请码", invite(inviter, x));
		assertEquals("你已经成为股东,不能再填写邀请码！", invite(me, x));
		assertEquals("邀请人设置成功", invite(x, me));
	}

	/** Types the code and taps the button; returns the dialog that checkInvite.api's answer opens. */
	static Dialog check(QRCodeActivity qr, String code) {
		Dialog old = ShadowDialog.getLatestDialog();
		type(qr, R.id.fa_invitingCode, code);
		qr.findViewById(R.id.invitingCode_btn).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != old);
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static String invite(JSONObject u, JSONObject inviter) throws Exception {
		return new JSONObject(TestSupport.call("invite.api", "userId", u.getString("id"), "inviteCode",
				inviter.getString("invitingCode"))).getString("msg");
	}

	@Test
	public void browsesMaterials() throws Exception {
		center("物料");
		main.findViewById(R.id.ll_extension).performClick();
		ExtensionActivity materials = next(main, ExtensionActivity.class);
		TeamTest.row(materials, R.id.extension_lv, 2, 0);
		((ListView) materials.findViewById(R.id.extension_lv)).performItemClick(null, 0, 0);
		ExtensionDetActivity detail = next(materials, ExtensionDetActivity.class);
		View item = TeamTest.row(detail, R.id.extension_detail_lv, 2, 0);
		assertEquals("春季水果推广", text(detail, R.id.extension_title));
		assertEquals("转发图文到朋友圈，邀请好友来买新鲜水果", text(detail, R.id.extension_content));
		assertEquals("水蜜桃上新", TeamTest.text(item, R.id.expension_detail_title));
	}
}
