/*
 * Shows one crowdfunding project, whose id comes from the launching intent. initData posts that id
 * and the stored user id. parseData reads the banner list, the project, the return options and the
 * follow count with Gson and hands them to refreshData. refreshData fills the image carousel, the
 * progress, the remaining days, the status and the follow heart. The return list's adapter sends
 * expand and collapse requests back through handler. The support button needs an open project and
 * a chosen return before it opens CrowdfoundSureActivity. Sharing downloads the first project
 * image into a file on external storage on a worker thread, then opens the OnekeyShare dialog.
 */
package com.dd.peachMall.android.mobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.CrowdfundDetAdapter;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.Banner;
import com.dd.peachMall.android.mobile.bean.Crowdfund;
import com.dd.peachMall.android.mobile.bean.Return;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.view.CustomExpandableListView;
import com.dd.peachMall.android.mobile.view.CustomerScrollView;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.dd.peachMall.android.mobile.view.pager.CycleViewPager;
import com.dd.peachMall.android.mobile.view.pager.ViewFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CrowdfoundDetActivity extends BaseActivity implements
		android.view.View.OnClickListener {


	private CycleViewPager cycleViewPager;
	private List<Banner> infos;
	private List<ImageView> views;

	private EmptyLayout emptyLayout;
	private TextView titletv, pbtv1, pbtv2, statustv, infotv, yichoutv,
			tagettv, liketv, datetv, supporttv;
	private ProgressBar bar;
	private FrameLayout slideLayout;
	private CustomExpandableListView returnlv;

	/**
	 * Project parsed from the last detail response. It stays null until a response arrives, and
	 * the click handlers read it directly.
	 */
	private Crowdfund zhongchou;
	private List<Banner> banner;
	/**
	 * Return options in server order. The adapter's checked index points into this list when the
	 * support button builds its extra.
	 */
	private ArrayList<Return> mDatas;
	private String id;
	private String userId;
	private Button supportbtn;
	private ImageView follow;
	private CustomerScrollView mscrollView;
	private ImageButton chip_share;
	private ImageView img;
	private HttpHandler httpHandler;
	private CrowdfundDetAdapter adapter;

	/**
	 * Full address of the first project image, set in refreshData. toSaveToSDcard downloads this
	 * image for sharing.
	 */
	private String url;
	private Bitmap bit;
	private ImageView zcimg_savesd;
	/**
	 * Fixed for the life of the activity, so every share overwrites the same file.
	 */
	private String imgPath;
	private String imgg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.crowdfound_detail);
		initBackup();
		setTitle(getString(R.string.crowdfound_detail));
		// Same extra key this class uses when it forwards the id to CrowdfoundSureActivity.
		id = getIntent().getStringExtra("com.dd.yunshang.crowdfound.id");
		userId = SharePreference.getStringData(this, "id");
		initView();
		initData();
		Time t = new Time();
		t.setToNow();
		// The timestamp is taken once, with month + 1 because Time months count from zero. For
		// example, 5 seconds past 14:03 on the 9th of the fourth month gives a name whose digits
		// run year, 04, 09, 14, 03, 05.
		imgPath =  Environment.getExternalStorageDirectory().toString()  
			 + "/Cloud/" + String.format("Yu%04d%02d%02d%02d%02d%02d.png",  
		                t.year, t.month + 1, t.monthDay, t.hour, t.minute,  
		                t.second);  
		
	}
	private void initView() {

		mscrollView = (CustomerScrollView) findViewById(R.id.corwd_scrollView);
		mscrollView.smoothScrollTo(0, 0);

		supportbtn = (Button) findViewById(R.id.crowdfound_support_btn);

		returnlv = (CustomExpandableListView) findViewById(R.id.crowdfund_detial_lv);
		slideLayout = (FrameLayout) findViewById(R.id.slidelayout);

		statustv = (TextView) findViewById(R.id.crowdfound_det_status);
		titletv = (TextView) findViewById(R.id.crowdfound_det_title);
		infotv = (TextView) findViewById(R.id.crowdfound_det_info);
		pbtv1 = (TextView) findViewById(R.id.crowdfound_det_pbtext1);
		pbtv2 = (TextView) findViewById(R.id.crowdfound_det_pbtext2);
		yichoutv = (TextView) findViewById(R.id.crowdfound_det_yichou);
		tagettv = (TextView) findViewById(R.id.crowdfound_det_taget);
		liketv = (TextView) findViewById(R.id.crowdfound_det_like);
		datetv = (TextView) findViewById(R.id.crowdfound_det_date);
		supporttv = (TextView) findViewById(R.id.crowdfound_det_support);
		bar = (ProgressBar) findViewById(R.id.crowdfound_det_ProgressBar);
		emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
		chip_share = (ImageButton) findViewById(R.id.chip_share);
		chip_share.setOnClickListener(this);
		img = (ImageView) findViewById(R.id.img_error_layout);
		img.setOnClickListener(this);

		follow = (ImageView) findViewById(R.id.follow);
		follow.setOnClickListener(this);
		
		zcimg_savesd=(ImageView) findViewById(R.id.zcimg_savesd);
		supportbtn.setOnClickListener(this);

		returnlv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				System.out.println("=================");
				return false;
			}
		});

	}

	private void initData() {
		// The empty layout moves through codes 2 here, 1 on network failure, 5 on a parse error
		// and 4 after a successful refresh. The retry tap reacts only to its no-data and
		// load-error states.
		emptyLayout.setErrorType(2);
		mDatas = new ArrayList<Return>();
		banner = new ArrayList<Banner>();
		String url = "https://api.example:8070/shop/app/chipInfo.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("userId", userId);
		// The handle is kept so onDestroy can cancel the request; a retry replaces it with the new
		// request.
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,
				url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("onFailure" + msg);
						Log.i("aaa", "onFailure1+" + msg);
						emptyLayout.setErrorType(1);

					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						System.out.println(result);
						parseData(result);
					}
				});

	}

	/**
	 * Any missing key, or a value of the wrong type, throws JSONException, and the layout switches
	 * to code 5 instead of showing partial data.
	 */
	protected void parseData(String result) {
		try {
			JSONObject object = new JSONObject(result);
			Gson gson = new Gson();
			banner = gson.fromJson(object.getString("bannerList"),
					new TypeToken<List<Banner>>() {
					}.getType());
			zhongchou = gson.fromJson(object.getString("zhongchou"),
					new TypeToken<Crowdfund>() {
					}.getType());
			mDatas = gson.fromJson(object.getString("list"),
					new TypeToken<List<Return>>() {
					}.getType());
			// The follow count comes from the top level of the response, not from the project
			// object.
			int like = object.getInt("follownum");
			refreshData(banner, zhongchou, mDatas, like);
		} catch (JSONException e) {
			emptyLayout.setErrorType(5);
			e.printStackTrace();
		}
	}

	private void refreshData(List<Banner> banner, Crowdfund zhongchou,
			ArrayList<Return> mDatas2, int like) {

		if (zhongchou != null) {
			System.out.println(zhongchou.getImgs()+"zhongchou.getImgs()");
			// The image field holds relative paths separated by ';'. Each one is prefixed with the
			// image host, and the first becomes url for sharing.
			String[] imgurl = zhongchou.getImgs().split(";");	
			
			for (int i = 0; i < imgurl.length; i++) {
				imgurl[i]="https://img.example:8070/"+imgurl[i];
				if (imgurl.length==0) {
					imgurl[0]=getResources().getDrawable(R.drawable.zhiyong)+"";
					imgg=imgurl[0];
					Log.i("YU","imgurl[0]--"+imgurl[0]);
				}
				
			}
				imgg=imgurl[0];
				url=imgg;
			
			cycleViewPager = (CycleViewPager) getSupportFragmentManager()
					.findFragmentById(R.id.fragment_cycle_viewpager_content);
			infos = new ArrayList<Banner>();
			for (int i = 0; i < imgurl.length; i++) {
				Banner info = new Banner();
				info.setImgs(imgurl[i]);
				infos.add(info);
			}

			// 将最后一个ImageView添加进来
			views = new ArrayList<ImageView>();
			// The carousel gets its views as [last, all images in order, first], so cycling past
			// either end lands on a copy. Three images give five views: 3, 1, 2, 3, 1. infos
			// itself keeps only the real images.
			views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1)
					.getImgs()));
			for (int i = 0; i < infos.size(); i++) {
				views.add(ViewFactory.getImageView(this, infos.get(i).getImgs()));
				Log.i("aaa", infos.get(i).getImgs());
			}
			// 将第一个ImageView添加进来
			views.add(ViewFactory.getImageView(this, infos.get(0).getImgs()));

			// setCycle must precede setData so the carousel treats the padded list as circular.
			cycleViewPager.setCycle(true);
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			cycleViewPager.setIndicatorCenter();

			titletv.setText(zhongchou.getTitle());
			infotv.setText(zhongchou.getInfo());
			Double yichou = zhongchou.getYiChou();
			Double taget = zhongchou.getTaget();
			// The percentage is rounded to one decimal. For example, 1234 raised of 5000 gives
			// 1234 / 5000 * 1000 = 246.8, which rounds to 247, then 247 / 10d = 24.7.
			double jindu = Math.round(yichou / taget * 100 * 10) / 10d;
			// The bar takes whole numbers, so 24.7 becomes 24, while both labels keep the text
			// 24.7%.
			int progress = (int) jindu;

			pbtv1.setText(jindu + "%");
			pbtv2.setText(jindu + "%");

			bar.setProgress(progress);
			yichoutv.setText("￥" + yichou);
			tagettv.setText("目标投资￥" + taget);
			// Zero or fewer days, including an end time that fails to parse, marks the project
			// '已结束'. The support button later reads that text.
			long days = getDays(zhongchou.getEndTime());
			if (days > 0) {
				datetv.setText(days + "天");
				statustv.setText("众筹中");
			} else {
				datetv.setText("已结束");
				statustv.setText("已结束");
			}
			if (zhongchou.isFollow()) {
				follow.setImageResource(R.drawable.heart2);
			} else {
				follow.setImageResource(R.drawable.heart1);
			}
		}
		// The adapter gets handler so the group views can ask the list to expand or collapse
		// themselves.
		if (mDatas2 != null) {
			adapter = new CrowdfundDetAdapter(this, mDatas2, handler);
			returnlv.setAdapter(adapter);
		}
		liketv.setText(like + "人喜欢");
		if (zhongchou != null) {
			supporttv.setText(zhongchou.getLimitnum() + "人支持");
		}

		emptyLayout.setErrorType(4);

	}

	/**
	 * Expects what 0 with the group position in arg1 and the label under "open". Only the texts
	 * '展开' and '收起' act; anything else is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String text = msg.getData().getString("open");
				System.out.println(text);
				if (text.equals("展开")) {
					returnlv.expandGroup(msg.arg1);
				} else if (text.equals("收起")) {
					returnlv.collapseGroup(msg.arg1);
				}
			}
		};
	};

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(Banner info, int postion, View imageView) {

		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.follow:
			// Already-followed projects only get a toast; otherwise a follow request is sent.
			if (zhongchou.isFollow()) {
				showToast(this, "您已经表示过喜欢...", Toast.LENGTH_SHORT);
			} else {
				sendFollow(zhongchou);
			}
			break;
		case R.id.crowdfound_support_btn:
			// First gate: the status text that refreshData wrote when the end time has passed.
			if (!TextUtils.isEmpty(statustv.getText().toString())) {
				if (statustv.getText().toString().equals("已结束")) {
					showToast(this, "众筹已结束", Toast.LENGTH_SHORT);
					break;
				}
			}
			// A check value of -1, or no adapter yet because no response arrived, means no return
			// was chosen.
			if (adapter == null || adapter.getCheck() == -1) {
				showToast(this, "请选择回报", Toast.LENGTH_SHORT);

			} else {
				if (!TextUtils.isEmpty(zhongchou.getStatus())) {
					if (zhongchou.getStatus().equals("N")) {
						showToast(this, "众筹已结束", Toast.LENGTH_SHORT);
						break;
					}
				}
				// Only status "Y" opens the confirmation screen; "N" has shown a toast above, and
				// any other value does nothing.
				if (!TextUtils.isEmpty(zhongchou.getStatus())
						&& zhongchou.getStatus().equals("Y")) {
					Intent intent = new Intent(this,
							CrowdfoundSureActivity.class);
					intent.putExtra("com.dd.yunshang.crowdfound.id", id);
					Bundle bun = new Bundle();
					// The chosen Return object travels as a Serializable, keyed separately from
					// the project id.
					bun.putSerializable("com.yunshang.crowdfound.return",
							mDatas.get(adapter.getCheck()));
					intent.putExtras(bun);
					startActivity(intent);

				}

			}

			break;
		case R.id.chip_share:
			// The download runs on its own thread, and showShare is called right away without
			// waiting for it.
			toSaveToSDcard();
			showShare();
			break;
		case R.id.img_error_layout:
			if (emptyLayout.isNodata() || emptyLayout.isLoadError()) {
				initData();
			}
			break;
		}

	}

	
	/**
	 * Downloads url on a background thread, writes it through saveMyBitmap, then signals
	 * imghandler with what 566 so the preview is set on the main thread. Failures are only
	 * printed, and then no message is sent.
	 */
	private void toSaveToSDcard() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try
				{
					URL urll=new URL(url);
					InputStream is = urll.openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is);  
					saveMyBitmap("myBitmap",bitmap);
					bit=getBitmapPath("myBitmap");
					is.close();
					imghandler.sendEmptyMessage(566);
				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	
	}
	private Bitmap getBitmapPath(String pathName ){
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap  bm = BitmapFactory.decodeFile(pathName, options);   
		return bm;
	}
	
	/**
	 * Creates the Cloud folder when needed and writes the bitmap as a PNG at quality 100 to
	 * imgPath; the fileName argument does not affect where it writes.
	 */
	private void saveMyBitmap(String fileName, Bitmap bitmap ) {

			File file = new File(Environment.getExternalStorageDirectory().toString() + "/Cloud");
			if (!file.exists()) {
				file.mkdirs();
			}
		    
		    File f =  new File(imgPath );
			try
			{
				f.createNewFile();
				FileOutputStream fos = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}catch (IOException e)
			{
				e.printStackTrace();
			}
		} 
	/**
	 * Runs on the main thread for code 566 and puts the bitmap kept in bit into the preview image.
	 */
	Handler imghandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 566)
			{

				zcimg_savesd.setImageBitmap(bit);
			}

		}
	};


	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享的标题
		oks.setTitle(getString(R.string.app_name));

		// titleUrl是标题的网络链接
		oks.setTitleUrl("https://www.share.example/app/");

		// text是分享文本
		oks.setText(titletv.getText().toString() );

		// imagePath是图片的本地路径
		 oks.setImagePath(imgPath);

		// 分享链接
		oks.setUrl("https://www.share.example/app/");

		// comment是对这条分享的评论
		 oks.setComment("评论");

		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));

		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("https://www.share.example/app/");

		// 启动分享GUI
		oks.show(this);
	}

	@Override
	protected void onDestroy() {
		emptyLayout.setErrorType(4);
		// Stops the detail request from the latest initData, so its callback cannot touch views of
		// a destroyed activity.
		httpHandler.cancel();
		super.onDestroy();
	}

	/**
	 * Posts type "z" with the user and project ids. On success the heart turns filled, and result
	 * code 1001 goes to a caller that started this screen for a result.
	 */
	private void sendFollow(final Crowdfund crowdfund) {
		String url = "https://api.example:8070/shop/app/chipInfo/zcfollow.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "z");
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("id", crowdfund.getId() + "");
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("onFailure+" + msg);
						showToast(CrowdfoundDetActivity.this, "网络错误，请重新提交",
								Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						System.out.println("result:" + result);
						follow.setImageResource(R.drawable.heart2);
						setResult(1001);

					}

				});
	}

	/**
	 * Counts calendar-free 24-hour blocks from now to the end time, rounding any positive part up.
	 * For example, 1.5 days ahead is 129600000 ms: 1 full day plus a positive remainder gives 2.
	 * Half a day in the past truncates to 0 with a negative remainder, so it stays 0. A parse
	 * failure also returns 0.
	 */
	private Long getDays(String date) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Formatting and reparsing drops milliseconds, so both dates are compared at whole-second
		// precision.
		String sysdate = sDateFormat.format(new Date());
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long days = 0;
		try {
			Date d2 = df.parse(sysdate);
			Date d1 = df.parse(date);
			long diff = (d1.getTime() - d2.getTime());// 差值为毫秒
			days = (diff / (1000 * 60 * 60 * 24));
			if (diff % (1000 * 60 * 60 * 24) > 0) {
				days = days + 1;
			}
		} catch (Exception e) {
		}
		return days;
	}

	// 变色
	public SpannableStringBuilder setRedColor(int id, String text) {
		// Fills the string resource's placeholder with text, then colors the first occurrence of
		// text. text must appear in the formatted result, or indexOf returns -1 and setSpan
		// rejects the range.
		String sText1 = String.format(getResources().getString(id), text);
		int num1 = text.length();
		int[] index = { sText1.indexOf(text) };
		SpannableStringBuilder style1 = new SpannableStringBuilder(sText1);
		style1.setSpan(
				new ForegroundColorSpan(Color.parseColor("#fe4250")),
				index[0], index[0] + num1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style1;

	}

}
