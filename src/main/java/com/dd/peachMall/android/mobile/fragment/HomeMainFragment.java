/*
 * Shows the shop home screen: it reads the stored user id, POSTs it to the index endpoint and
 * fills a banner carousel, a notice line, a total count, a category grid and a list of goods
 * groups from the reply. onCreateView must run initView before initDate, because initDate and its
 * callbacks use the views that initView looks up. The EmptyLayout error type is set to 2 before
 * each request, 4 after a clean parse, 5 on a parse failure or a zero total, and 1 on a network
 * failure. onResume and a tap on the error image send the request again while the layout reports
 * no data or a load error. slist and sgslist are filled by parseIndexData and read by the item
 * click listeners by position.
 */
package com.dd.peachMall.android.mobile.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.QRCodeActivity;
import com.dd.peachMall.android.mobile.activity.WaresSearchActivity;
import com.dd.peachMall.android.mobile.adapter.HomeSmallGoodShowAdapter;
import com.dd.peachMall.android.mobile.adapter.HomeWeekSellAdapter;
import com.dd.peachMall.android.mobile.bean.Banner;
import com.dd.peachMall.android.mobile.bean.ChildsBean;
import com.dd.peachMall.android.mobile.bean.IndexDataBean;
import com.dd.peachMall.android.mobile.bean.IndexSortGoodsListBean;
import com.dd.peachMall.android.mobile.bean.NoticeBean;
import com.dd.peachMall.android.mobile.bean.SortListBean;
import com.dd.peachMall.android.mobile.bean.indexSort;
import com.dd.peachMall.android.mobile.bean.indexSortGoodsList;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.dd.peachMall.android.mobile.view.ListViewForSrcollView;
import com.dd.peachMall.android.mobile.view.PullToRefreshView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMainFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set in onAttach. Used as the context for every Intent and adapter in this fragment.
	 */
	private Context mContext;
	private GridView smallList;
	private ListView wlistView, groud_listView;
	private ScrollView home_scrollView;
	private List<Banner> bannerList;
	/**
	 * Banner pages for the cycle pager. Cleared and rebuilt on each banner refresh, so it ends up
	 * holding one more page at each end than there are banners.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<Banner> infos = new ArrayList<Banner>();
	private CycleViewPager cycleViewPager;
	private TextView index_notice, totalCount;
	private NoticeBean notice;
	/**
	 * Category list parsed from "sortList". The same list is handed to the grid adapter, so a grid
	 * position indexes straight into it.
	 */
	private List<SortListBean> slist;
	/**
	 * Goods groups parsed from "indexSortGoods". They back the week-sell list adapter, so a list
	 * position indexes straight into them.
	 */
	private List<IndexSortGoodsListBean> sgslist;
	private List<IndexSortGoodsListBean> list;
	private List<ChildsBean> clist;
	private indexSortGoodsList goodlist;
	private boolean isCheck = true;
	private IndexDataBean dataBean;
	private String id;
	private Button btn_search;
	private EditText et_searchyu;
	private TextView collected_tvshop;
	private ImageView img, collect_img;
	private Banner ban;
	FrameLayout indexBanner;
	private View twoCode_yu;
	private View all_productsy;
	private View collectShop;
	private EmptyLayout emptyLayout;
	private GridView mView;
	private HomeSmallGoodShowAdapter hAdapter;
	private HomeWeekSellAdapter wAdapter;
	/**
	 * Handle of the most recent request only. Each initDate call overwrites it, and onDestroyView
	 * cancels whatever it holds.
	 */
	private HttpHandler httpHandler;
	private PullToRefreshView mPullToRefreshView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_main, container, false);
		// HttpHelper is initialised here so that HttpHelper.getUtils() in initDate has something
		// to return.
		HttpHelper.init();
		initView(view);
		initDate();
		return view;
	}

	private void initView(View view) {
		// The saved user id is later posted as "userId". It is read once per view creation.
		id = SharePreference.getStringData(getActivity(), "id");
		emptyLayout = (EmptyLayout) view.findViewById(R.id.homeerror_layout);
		dataBean = new IndexDataBean();
		img = (ImageView) view.findViewById(R.id.img_error_layout);
		goodlist = new indexSortGoodsList();
		et_searchyu = (EditText) view.findViewById(R.id.et_searchyu);
		et_searchyu.setOnClickListener(this);
		all_productsy = view.findViewById(R.id.all_productsy);
		twoCode_yu = view.findViewById(R.id.twoCode_yu);
		all_productsy.setOnClickListener(this);
		twoCode_yu.setOnClickListener(this);
		img.setOnClickListener(this);
		index_notice = (TextView) view.findViewById(R.id.index_notice);
		totalCount = (TextView) view.findViewById(R.id.totalCount);
		indexBanner = (FrameLayout) view.findViewById(R.id.indexBanner);

		btn_search = (Button) view.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		mView = (GridView) view.findViewById(R.id.home_goodListView);
		// The view is cast to the custom ListViewForSrcollView but stored as a plain ListView.
		wlistView = (ListViewForSrcollView) view
				.findViewById(R.id.weeksell_listView);
		groud_listView = (ListView) view.findViewById(R.id.groud_listView);
		home_scrollView = (ScrollView) view.findViewById(R.id.home_scrollView);
		// 滑动冲突
		home_scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					home_scrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						home_scrollView.requestDisallowInterceptTouchEvent(true);
					}
				}
				return false;
			}
		});
	}

	private void initDate() {
		emptyLayout.setErrorType(2);
		String url = "https://api.mall.example:8070/shop/app/index.api";
		RequestParams params = new RequestParams();

		// id is the value read in initView. If nothing was saved under "id", whatever
		// SharePreference returned is sent as it is.
		params.addBodyParameter("userId", id);
		Log.i("AAA", "id--" + id);
		httpHandler = HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST,
				url, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String jsonCon = responseInfo.result;
						list = new ArrayList<IndexSortGoodsListBean>();
						bannerList = new ArrayList<Banner>();

						try {
							// Index data is parsed before the banner, so a banner failure still
							// leaves the index fields parsed while the type becomes 5. If
							// parseIndexData throws, the field dataBean has already been replaced
							// by a fresh bean whose setters were never called, and that bean is
							// passed on below.
							dataBean = parseIndexData(jsonCon);
							parseBanner(jsonCon);
							emptyLayout.setErrorType(4);
						} catch (JSONException e) {
							emptyLayout.setErrorType(5);
							e.printStackTrace();
						}
						// Runs whether or not parsing threw, so the zero-total and missing-notice
						// checks in refreshIndexData decide what the screen shows.
						refreshIndexData(dataBean);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure leaves the previously bound adapters and banner
						// untouched.
						emptyLayout.setErrorType(1);
						System.out.println("首页获取失败了吧");
					}
				});

		// Both listeners are registered again on every initDate call, and each new one replaces
		// the last.
		mView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击第一个GridView
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// Only a non-empty list is used. The clicked category id goes to the search screen
				// as "sortId".
				if (slist.size() != 0) {
					Intent i = new Intent(mContext, WaresSearchActivity.class);
					int sortId = slist.get(position).getId();
					i.putExtra("sortId", sortId);
					startActivity(i);
				}
			}

		});

		// 点击ListView跳转
		wlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long rowId) {

				if (sgslist.size() != 0) {
					Intent b = new Intent(mContext, WaresSearchActivity.class);
					// List rows are whole groups, so the extra "titleId" carries the group's
					// indexSort id rather than a goods id.
					int titleId = sgslist.get(position).getIndexSort().getId();
					b.putExtra("titleId", titleId);
					startActivity(b);

				}

			}

		});

	}

	/**
	 * 解析Banner数据
	 * 
	 * @param jsonCon
	 * @throws JSONException
	 */
	private void parseBanner(String jsonCon) throws JSONException {
		// A missing "bannerList" key makes getString throw JSONException, which sends the caller
		// to error type 5.
		JSONObject object = new JSONObject(jsonCon);
		Gson gson = new Gson();
		bannerList = gson.fromJson(object.getString("bannerList"),
				new TypeToken<List<Banner>>() {
				}.getType());
		refreshBanner(bannerList);

	}

	/**
	 * 更新Banner数据
	 * 
	 * @param bannerList
	 */
	private void refreshBanner(List<Banner> bannerList) {
		// An empty banner list hides the whole banner frame instead of showing an empty pager.
		if (bannerList.size() != 0) {
			indexBanner.setVisibility(View.VISIBLE);
			int count = bannerList.size();
			String[] imgurl = new String[count];
			for (int i = 0; i < bannerList.size(); i++) {
				// Each relative image path is turned into an absolute URL by prefixing the image
				// host.
				imgurl[i] = "https://img.mall.example:8070/" + bannerList.get(i).getImgs();
			}
			// The pager fragment is looked up again by id on every refresh, rather than kept from
			// an earlier call.
			cycleViewPager = (CycleViewPager) getFragmentManager()
					.findFragmentById(R.id.homefragment_cycle_viewpager_content);
			infos.clear();
			for (int i = 0; i < imgurl.length; i++) {
				Banner info = new Banner();
				info.setImgs(imgurl[i]);
				infos.add(info);
			}
			views.clear();
			// views gets the last image, then every image in order, then the first image. For
			// banners A, B and C that gives C, A, B, C, A, which places copies of the end pages
			// next to the real first and last pages of the cycling pager.
			if (infos.size() != 0) {
				views.add(ViewFactory.getImageView(getActivity(),
						infos.get(infos.size() - 1).getImgs()));
				for (int i = 0; i < infos.size(); i++) {
					views.add(ViewFactory.getImageView(getActivity(),
							infos.get(i).getImgs()));
				}
				views.add(ViewFactory.getImageView(getActivity(), infos.get(0)
						.getImgs()));
			} else if (infos.size() == 0) {
				return;
			}

			// Cycling and wheel mode are switched on only after setData has received views with
			// their padding pages.
			cycleViewPager.setCycle(true);
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			cycleViewPager.setWheel(true);
			cycleViewPager.setTime(4000);
			cycleViewPager.setIndicatorCenter();
		} else {
			indexBanner.setVisibility(View.GONE);
		}
	}

	// viewpaper点击事件
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(Banner info, int postion, View imageView) {
		}

	};

	/**
	 * 首页数据解析
	 * 
	 * @param con
	 * @throws JSONException
	 */
	@SuppressWarnings("unchecked")
	private IndexDataBean parseIndexData(String con) throws JSONException {
		// The field dataBean is replaced before anything is checked. Fields are filled only when
		// "ret" reads as "200"; any other value returns an empty bean. getString also turns a
		// numeric 200 into "200".
		JSONObject obj = new JSONObject(con);
		dataBean = new IndexDataBean();
		if (obj.getString("ret").equals("200")) {// 返回正确
			// This local totalCount hides the TextView field of the same name in this block.
			int totalCount = obj.getInt("totalCount");
			notice = new NoticeBean();
			JSONObject subObj = obj.getJSONObject("notice");
			String content = subObj.getString("content");
			// This local id is the notice id and hides the user id field.
			int id = subObj.getInt("id");
			notice.setId(id);
			notice.setContent(content);
			// sortList解析
			JSONArray array = obj.getJSONArray("sortList");
			slist = new ArrayList<SortListBean>();
			// Every entry must have id, img, level and name. One missing key throws and ends the
			// whole parse, leaving slist only partly filled.
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = (JSONObject) array.get(i);
				SortListBean bean = new SortListBean();
				int sortListid = o.getInt("id");
				String img = o.getString("img");
				int level = o.getInt("level");
				String name = o.getString("name");
				bean.setId(sortListid);
				bean.setImg(img);
				bean.setLevel(level);
				bean.setName(name);
				slist.add(bean);
			}
			// indexSortGoodsList解析
			sgslist = new ArrayList<IndexSortGoodsListBean>();
			JSONArray isgarray = obj.getJSONArray("indexSortGoods");
			for (int i = 0; i < isgarray.length(); i++) {
				indexSort indexSortbean = new indexSort();
				IndexSortGoodsListBean indexBean = new IndexSortGoodsListBean();
				JSONObject o = (JSONObject) isgarray.get(i);
				JSONObject indexSobj = (JSONObject) o.get("indexSort");
				int indexid = indexSobj.getInt("id");
				String name = indexSobj.getString("name");
				String des = indexSobj.getString("des");
				indexSortbean.setId(indexid);
				indexSortbean.setName(name);
				indexSortbean.setDes(des);
				indexBean.setIndexSort(indexSortbean);
				// Each group carries its own nested goods array, and these are parsed into a new
				// list per group.
				JSONArray array3 = o.getJSONArray("indexSortGoodsList");
				List<indexSortGoodsList> indexGoodList = new ArrayList<indexSortGoodsList>();
				for (int j = 0; j < array3.length(); j++) {
					indexSortGoodsList goodList = new indexSortGoodsList();
					JSONObject good = (JSONObject) array3.get(j);
					int gid = good.getInt("goodsId");
					String goodsName = good.getString("goodsName");
					String imgMore = good.getString("imgMore");
					int index = good.getInt("index");
					String priceHm = good.getString("priceHm");
					String priceSc = good.getString("priceSc");
					String sellCount = good.getString("sellCount");
					// imgMore is a comma-separated list, and only the first entry is kept:
					// "a.jpg,b.jpg" gives "a.jpg". A value of one character or less is used
					// unchanged. A single path without commas gives the same result either way,
					// because split returns it whole.
					String[] imgs = imgMore.split(",");
					String img;
					if (imgMore.length() > 1) {
						img = imgs[0];
					} else {
						img = imgMore;
					}
					goodList.setId(gid);
					goodList.setTitle(goodsName);
					goodList.setImgUrl(img);
					goodList.setNowprice(priceHm);
					goodList.setPreprice(priceSc);
					goodList.setAllcount(sellCount);
					goodList.setIndex(index);
					indexGoodList.add(goodList);
				}
				indexBean.setIndexSortGoodsList(indexGoodList);
				sgslist.add(indexBean);
			}
			// The bean is populated only after every array has parsed, so a throw part-way through
			// leaves the bean empty even though slist or sgslist may already hold partial data.
			dataBean.setTotalCount(totalCount);
			dataBean.setNotice(notice);
			dataBean.setSortList(slist);
			dataBean.setIndexSortGoods(sgslist);

		}
		return dataBean;

	}

	/**
	 * 刷新首页数据
	 * 
	 * @param dataBean
	 */
	private void refreshIndexData(IndexDataBean dataBean) {
		// A total of 0 sets error type 5, and any other total is written into the count view.
		// Either way, execution goes on to the notice check.
		if (dataBean != null) {
			if (dataBean.getTotalCount() == 0) {
				emptyLayout.setErrorType(5);
			} else if (dataBean.getTotalCount() != 0) {
				totalCount.setText(String.valueOf(dataBean.getTotalCount()));
			} else if (dataBean.getNotice() == null) {
				initDate();
			}
			// 数据未解析成功时不刷新界面
			if (dataBean.getNotice() == null) {
				return;
			}
			index_notice.setText("公告:" + dataBean.getNotice().getContent());
			// New adapters are built on every successful refresh. They are not updated in place.
			hAdapter = new HomeSmallGoodShowAdapter(mContext,
					dataBean.getSortList());
			mView.setAdapter(hAdapter);
			wAdapter = new HomeWeekSellAdapter(mContext,
					dataBean.getIndexSortGoods());
			wlistView.setAdapter(wAdapter);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getActivity already returns the attached activity after super.onAttach, so mContext is
		// available before onCreateView runs.
		mContext = getActivity();
	}

	@SuppressLint("NewApi")
	@TargetApi(16)
	@Override
	public void onClick(View v) {
		// The search field, the search button and the all-products view all open the search screen
		// with no extras. The two-code view opens QRCodeActivity.
		switch (v.getId()) {
		case R.id.et_searchyu:
			Intent intent = new Intent(mContext, WaresSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_search:
			Intent i = new Intent(mContext, WaresSearchActivity.class);
			startActivity(i);
			break;
		case R.id.all_productsy:
			Intent all = new Intent(mContext, WaresSearchActivity.class);
			startActivity(all);
			break;
		case R.id.twoCode_yu:
			Intent yu = new Intent(mContext, QRCodeActivity.class);
			startActivity(yu);
			break;
		case R.id.img_error_layout:
			// Tapping the error image retries only when the layout reports no data or a load
			// error. Taps in any other state are ignored.
			if (emptyLayout.isNodata() || emptyLayout.isLoadError()) {
				initDate();
			}
			break;
		}
	}

	@Override
	public void onResume() {
		// A failed load is retried every time the fragment returns to the foreground.
		if (emptyLayout.isNodata() || emptyLayout.isLoadError()) {
			initDate();
		}
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Only the latest request is cancelled. The layout is then put back to type 4 before the
		// view goes away.
		httpHandler.cancel();
		emptyLayout.setErrorType(4);
		super.onDestroyView();
	}
}
