/*
 * Shows a crowdfunding screen: one POST to the index endpoint returns banners plus three lists of
 * Crowdfund items, which parseData splits with Gson and refreshData places into a looping banner
 * pager and list adapters. seckilllv always shows the zhongchouzs list, while productlv switches
 * between adapter0 and adapter1 when the two tab labels are tapped. Adapter rows report taps
 * through the shared handler, which either opens the detail activity or posts a follow request.
 * Tapping the error image, or a result code of 1001 from the detail activity, reruns initDate;
 * onDestroyView cancels the request that initDate last started.
 */
package com.dd.peachMall.android.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.CrowdfoundDetActivity;
import com.dd.peachMall.android.mobile.adapter.CrowdfundAdapter;
import com.dd.peachMall.android.mobile.bean.Banner;
import com.dd.peachMall.android.mobile.bean.Crowdfund;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.TDevice;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CrowdfoundFragment extends Fragment implements android.view.View.OnClickListener {

	/**
	 * Set true when the product tab is picked and false for the project tab; only onClick writes
	 * it.
	 */
	private boolean isSelect=true;
	private ListView productlv;
	private ListView seckilllv;
	private TextView producttv;
	private TextView projecttv;
	private ImageView img;
	/**
	 * adapter0 and adapter1 are the two lists productlv swaps between; refreshData rebuilds each
	 * one whose list is non-null.
	 */
	private CrowdfundAdapter adapter0;
	private CrowdfundAdapter adapter1;
	private FrameLayout slideLayout;
	private CycleViewPager cycleViewPager;
	private EmptyLayout emptyLayout;
	private CustomerScrollView mscrollView;
	String userId;
	/**
	 * Handle of the index request from the latest initDate, kept so onDestroyView can cancel it;
	 * sendFollow does not store its handle here.
	 */
	private HttpHandler httpHandler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.crowdfund_main,container,false);
		// Read once per view creation; every request this fragment sends carries this user id.
		userId=SharePreference.getStringData(getActivity(), "id");
		// initView must run first, because initDate and its callbacks use emptyLayout, which
		// initView looks up.
		initView(view);
		initDate();
		return view;
	}
	
	private List<Crowdfund> zhongchouzs;
	private List<Crowdfund> zhongchou0;
	private List<Crowdfund> zhongchou1;
	private List<Banner> banner;
	private CrowdfundAdapter adapter;
	/**
	 * Receives the messages CrowdfundAdapter sends for row taps: msg.what picks the action, arg1
	 * is passed on to the click methods, and the tapped item arrives in the Bundle under lidata.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			Crowdfund lidata=(Crowdfund) msg.getData().getSerializable("lidata");
			switch (msg.what) {
			case CrowdfundAdapter.CLICK_INDEX_ITEM:
				onItemClicked(msg.arg1,lidata);
				break;
			case CrowdfundAdapter.CLICK_INDEX_BTN:
				onBtnClicked(msg.arg1,lidata);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Checks connectivity before posting the follow; when offline it only shows a toast and sends
	 * nothing.
	 */
	protected void onBtnClicked(int arg1, Crowdfund lidata) {
		if (TDevice.hasInternet()) {
			sendFollow(lidata);
		} else {
			Toast.makeText(getActivity(), "请连接网络...", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Posts a follow for one item with type z, the stored user id and the item id; the response is
	 * only printed, so the lists on screen are not reloaded afterwards.
	 */
	private void sendFollow(Crowdfund lidata) {
		String url="https://api.mall.example:8070/yunshang/app/chipInfo/zcfollow.api";
		RequestParams params=new RequestParams();
		params.addBodyParameter("type","z");
		params.addBodyParameter("userId",userId);
		params.addBodyParameter("id", lidata.getId()+"");
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onCancelled() {
				super.onCancelled();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("onFailure+"+arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result=arg0.result;
				System.out.println("result:"+result);
			}
		});
	}
	/**
	 * Opens the detail screen for the tapped item, passing its id as a string, and starts it for a
	 * result so onActivityResult can trigger a reload.
	 */
	protected void onItemClicked(int arg1, Crowdfund lidata) {
		Intent intent=new Intent(getActivity(),CrowdfoundDetActivity.class);
		intent.putExtra("com.dd.yunshang.crowdfound.id", String.valueOf(lidata.getId()));
		startActivityForResult(intent, 10001);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This tests resultCode: the detail screen finishes with 1001 after a like, and the lists
		// are loaded again.
		if(resultCode==1001){
			initDate();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Puts emptyLayout into state 2 and resets all four list fields before sending; a failure
	 * moves the layout to state 1, and a success hands the body to parseData.
	 */
	private void initDate() {
		emptyLayout.setErrorType(2);
		zhongchouzs=new ArrayList<Crowdfund>();
		zhongchou0=new ArrayList<Crowdfund>();
		zhongchou1=new ArrayList<Crowdfund>();
		banner=new ArrayList<Banner>();
		String url="https://api.mall.example:8070/yunshang/app/chipindex.api";
		RequestParams params=new RequestParams();
		params.addBodyParameter("userId",userId);
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("onFailure+"+arg1);
				emptyLayout.setErrorType(1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result=arg0.result;
				System.out.println(result);
				parseData(result);
			}
		});
	}

	/**
	 * bannerList and zhongchouzs are arrays at the top level, while zhongchou0 and zhongchou1 are
	 * objects whose data member holds the array, hence the extra JSONObject step. Any missing key
	 * throws JSONException, skips refreshData and sets state 5; a full parse sets state 4 after
	 * the views are filled.
	 */
	protected void parseData(String result) {
		try {
			JSONObject jsonObject=new JSONObject(result);
			Gson gson=new Gson();
			banner=gson.fromJson(jsonObject.getString("bannerList"), new TypeToken<List<Banner>>(){}.getType());
			zhongchouzs=gson.fromJson(jsonObject.getString("zhongchouzs"), new TypeToken<List<Crowdfund>>(){}.getType());
			zhongchou0=gson.fromJson(new JSONObject(jsonObject.getString("zhongchou0")).getString("data"), new TypeToken<List<Crowdfund>>(){}.getType());
			zhongchou1=gson.fromJson(new JSONObject(jsonObject.getString("zhongchou1")).getString("data"), new TypeToken<List<Crowdfund>>(){}.getType());
			refreshData(banner,zhongchouzs,zhongchou0,zhongchou1);
			emptyLayout.setErrorType(4);
		} catch (JSONException e) {
			emptyLayout.setErrorType(5);
			e.printStackTrace();
		}
	}
	
	private List<ImageView> views;
	private List<Banner> infos;
	/**
	 * The banner block is skipped on null or empty input, and each list adapter is replaced only
	 * when its list is non-null, so a null list leaves the previous adapter in place.
	 */
	private void refreshData(List<Banner> banner2, List<Crowdfund> zhongchouzs2,
			List<Crowdfund> zhongchou02, List<Crowdfund> zhongchou12) {
		if(banner2!=null && !banner2.isEmpty()){
			int count = banner2.size();
			String[] imgurl = new String[count];
			for (int i = 0; i < banner2.size(); i++) {
				// Each banner's imgs value is joined to the image host to form the full image
				// address.
				imgurl[i]="https://img.mall.example/"+ banner2.get(i).getImgs();
			}
			// The pager is a fragment inside the layout, so it is found through the fragment
			// manager rather than by view id.
			cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(
					R.id.fragment_cycle_viewpager_content);
			infos = new ArrayList<Banner>();
			for (int i = 0; i < imgurl.length; i++) {
				Banner info = new Banner();
				info.setImgs(imgurl[i]);
				infos.add(info);
			}
	
			// the last and first images are repeated at both ends so the pager can loop
			views = new ArrayList<ImageView>();
			// With three banners A, B and C the list becomes C, A, B, C, A: five views for three
			// items.
			views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getImgs()));
			for (int i = 0; i < infos.size(); i++) {
				views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getImgs()));
			}
			views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getImgs()));
	
			// Looping and automatic advancing are switched on, with 4000 passed to setTime.
			cycleViewPager.setCycle(true);
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			cycleViewPager.setWheel(true);
			cycleViewPager.setTime(4000);
			cycleViewPager.setIndicatorCenter();
		}
		
		// seckilllv is bound straight away, and productlv gets adapter0 here, so after each load
		// productlv shows the product list whichever tab was last picked.
		if(zhongchouzs2!=null){
			adapter = new CrowdfundAdapter(getActivity(),zhongchouzs2,handler);
			seckilllv.setAdapter(adapter);
		}
		if(zhongchou02!=null){
			adapter0 = new CrowdfundAdapter(getActivity(),zhongchou02,handler);
			productlv.setAdapter(adapter0);
		}
		// adapter1 is built but not attached; onClick attaches it when the project tab is tapped.
		if(zhongchou12!=null){
			adapter1 = new CrowdfundAdapter(getActivity(),zhongchou12,handler);
		}
	}

	private void initView(View view) {
		seckilllv = (ListView) view.findViewById(R.id.crowdfund_listView);
		productlv = (ListView) view.findViewById(R.id.crowdfund_listView2);
		producttv = (TextView) view.findViewById(R.id.crowdfound_product);
		projecttv = (TextView) view.findViewById(R.id.crowdfound_project);
		slideLayout = (FrameLayout) view
				.findViewById(R.id.crowdfound_slideShowView);
		mscrollView = (CustomerScrollView) view.findViewById(R.id.crowdfound_scrollView);
		mscrollView.smoothScrollTo(0, 0);
		emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		img = (ImageView) view.findViewById(R.id.img_error_layout);
		img.setOnClickListener(this);
		producttv.setOnClickListener(this);
		projecttv.setOnClickListener(this);
		// Any action other than ACTION_UP, ACTION_CANCEL included, asks the scroll view's parents
		// not to intercept the touch stream; ACTION_UP releases that request. Returning false lets
		// the scroll view still handle the event itself.
		mscrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					mscrollView.requestDisallowInterceptTouchEvent(false);
				}
				else{
					mscrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crowdfound_product:
			isSelect = true;
			setClick(producttv, projecttv);
			productlv.setAdapter(adapter0);
			break;
		case R.id.crowdfound_project:
			isSelect = false;
			setClick(projecttv, producttv);
			productlv.setAdapter(adapter1);
			break;
		case R.id.img_error_layout://错误信息页面
			// Retries only when the layout reports no data or a load error; taps in any other
			// state do nothing.
			if(emptyLayout.isNodata()||emptyLayout.isLoadError()){
				initDate();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * tv1 is drawn as the selected tab (red background, white text) and tv2 as the unselected one.
	 */
	private void setClick(TextView tv1,TextView tv2) {
		tv1.setBackgroundColor(getResources().getColor(R.color.text_red));
		tv1.setTextColor(getResources().getColor(R.color.white));
		tv2.setBackgroundColor(getResources().getColor(R.color.btn_transparent));
		tv2.setTextColor(getResources().getColor(R.color.text_color));
	}
	
	// 轮播图点击监听
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(Banner info, int postion, View imageView) {
		}
	};
	@Override
	public void onDestroyView() {
		// Cancels the index request started by the latest initDate; the follow request from
		// sendFollow is not held here and is not cancelled.
		httpHandler.cancel();
		emptyLayout.setErrorType(4);
		super.onDestroyView();
	}
}
