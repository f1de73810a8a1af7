/*
 * Runs the screen for launching a crowdfunding project. onCreate loads the category list from the
 * server into one dropdown, fills a second dropdown with the two fixed launch types, and starts a
 * reward list with one empty row. Picked or photographed images are processed on a background
 * thread into the static imagesList (preview bitmaps) and tempFiles (upload files), which must
 * stay index-aligned. A Handler message then redraws the preview strip. Submitting checks the
 * form, Base64-encodes tempFiles into one comma-joined string, posts all fields, and closes the
 * screen when the reply's "ret" is "200".
 */
package com.dd.peachMall.android.mobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.dialog.DialogUtils;
import com.dd.peachMall.android.mobile.adapter.LaunchCrowdfoundAdapter;
import com.dd.peachMall.android.mobile.adapter.MyBaseExpandableListAdapter;
import com.dd.peachMall.android.mobile.adapter.MyBaseExpandableListAdapter1;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.bean.CrowdType;
import com.dd.peachMall.android.mobile.bean.Return;
import com.dd.peachMall.android.mobile.util.Base64;
import com.dd.peachMall.android.mobile.util.FileUtil;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.ImageUtils;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.StringUtil;
import com.dd.peachMall.android.mobile.util.TDevice;
import com.dd.peachMall.android.mobile.util.ToastUtil;
import com.dd.peachMall.android.mobile.view.CustomExpandableListView;
import com.dd.peachMall.android.mobile.view.EmptyLayout;
import com.dd.peachMall.android.mobile.view.FileTouchImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起众筹界面
 */
public class LaunchCrowdfoundActivity extends BaseActivity
		implements OnClickListener {
	
	public final static int resultCodeImage = 17;
	/**
	 * Each action type is also used as the request code for startActivityForResult, so
	 * onActivityResult can tell album results from camera results by comparing requestCode with
	 * these values.
	 */
	public static final int ACTION_TYPE_ALBUM = 0;
	public static final int ACTION_TYPE_PHOTO = 1;
	
	private String id;  //用户ID
	
	private LayoutInflater inflater;  //动态加载布局
	public final static int requestCode = 18;
	private int resultCode;
	/***
     * 判断当前系统版本是否不低于给定版本
     * @param VersionCode  比较的依据版本
     */
	public static boolean isMethodsCompat(int VersionCode) {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		return currentapiVersion >= VersionCode;
	}
	
	/**
	 * 回报列表
	 */
    private List<Return> mList;
    
    /**
     * These lists are static, so they outlive a single instance; onDestroy clears the first two so
     * the next launch starts with no images.
     */
    public static List<Bitmap> imagesList = new ArrayList<Bitmap>();
    /**
     * Holds the upload files in the same order as imagesList; limitPic3 counts this list for the
     * three-image cap, and leaveMsg encodes it.
     */
    public static List<File> tempFiles = new ArrayList<File>();
	/**
	 * Rebuilt by initListViews from tempFiles just before the gallery opens, one
	 * FileTouchImageView per file in the same order.
	 */
	public static ArrayList<View> listViews = new ArrayList<View>();
	private List<Bitmap> bitmapList;
	private Handler handler;
	
	private CustomExpandableListView exlist1,exlist2;   //下拉选择框
	/**
	 * gData1 is the dropdown header and only ever holds one element, the current selection; iData1
	 * holds a single group, lData1, with every category as its children.
	 */
	private ArrayList<CrowdType> gData1;   //众筹分类
	private ArrayList<ArrayList<CrowdType>> iData1;
	private ArrayList<CrowdType> lData1;
	
	/**
	 * Same layout as the category dropdown: gData2 holds the one selected launch type and iData2
	 * holds one group listing both types.
	 */
	private ArrayList<String> gData2;     //发起类型
	private ArrayList<ArrayList<String>> iData2;
	private ArrayList<String> lData2;

	private LaunchCrowdfoundAdapter lcAdapter;  //发起众筹界面适配器
	private MyBaseExpandableListAdapter1 myAdapter1;  //众筹分类适配器
	private MyBaseExpandableListAdapter myAdapter2;  //发起类型适配器

	private EditText nameEdt,contentEdt,tagetEdt,dateEdt,telEdt,userEdt;  //名称，内容，目标金额，日期，电话，用户
	
	/**
	 * leaveMsg maps the selected entry to the "stype" field, index 0 to "0" and anything else to
	 * "1".
	 */
	private String[] launchType={"实物类","服务类"};   //类型（0实物/1服务）
	
	private LinearLayout lay_img;   //图片容器
	private Button btn_add_img,btn_add_return;   //添加图片；添加回报
	
	private ListView launch_crowdfund_listView;   //回报的内容列表
	
	private Button launch_btn;  //立即发起
	
	private EmptyLayout emptyLayout;
	private ImageView img;
	
	/**
	 * The image-processing thread in onActivityResult cannot touch views, so it posts what == 1
	 * here and the preview strip is rebuilt on the main thread.
	 */
	private final Handler imgHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				notifyView(lay_img, inflater);
			}
		}
	};
	/**
	 * theLarge is the path of the full-size image, set by the camera launch or the album result;
	 * theThumbnail is the resized copy that gets uploaded.
	 */
	private String theLarge,theThumbnail;
	private Uri uri;
	
	/**
	 * 弹框
	 */
	private DialogUtils dialogUtils = new DialogUtils(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_crowdfound_main);
		this.inflater = getLayoutInflater();

		initBackup();
		setTitle(getString(R.string.launchcro));
		
		this.id = SharePreference.getStringData(this, "id");
		emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
		img = (ImageView) findViewById(R.id.img_error_layout);
		img.setOnClickListener(this);
		
		// initData must run before initView, because initView builds lcAdapter from mList and
		// myAdapter2 from gData2/iData2, which initData creates.
		initData();    //初始化数据
		initView();    //初始化控件
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		//初始化显示的exlist2
		initExp();
		
		// Starting with one empty Return gives the reward list a row to fill in before the user
		// taps add.
		mList = new ArrayList<Return>();
		Return re = new Return();  //默认一条回报
		mList.add(re);
		
		//初始化EmptyLayout
		emptyLayout.setErrorType(2);
		//拿到数据
		String url = "https://mall.example:8070/yunshang/app/chippublish.api";
		// The callback runs after onCreate has finished, so exlist1 has already been assigned by
		// initView when refreshData uses it.
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("onFailure"+arg1);
				emptyLayout.setErrorType(1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				System.out.println(result);
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					// The category array is read from the "typelist" key of the response object; a
					// missing key or bad JSON lands in the catch and sets error type 5 instead of
					// showing the list.
					List<CrowdType> list = gson.fromJson(json.getString("typelist"),
							new TypeToken<List<CrowdType>>() {
							}.getType());
					refreshData(list);
				} catch (JSONException e) {
					e.printStackTrace();
					emptyLayout.setErrorType(5);
				}
			}
		});
		
	}
	
	/**
	 * 初始化众筹分类,默认显示第一项
	 */
	protected void refreshData(List<CrowdType> list) {
		//加入数据
		if(list != null){
			// 设置默认分类
			gData1 = new ArrayList<CrowdType>();
			// The first category is the default selection, and leaveMsg sends its id as typeId
			// unless the user picks another.
			gData1.add(list.get(0));
			
			lData1 = new ArrayList<CrowdType>();
			iData1 = new ArrayList<ArrayList<CrowdType>>();
			for(int i=0;i<list.size();i++){
				lData1.add(list.get(i));	
			}
			iData1.add(lData1);
			// The category adapter is created only here, once the server reply arrives; until then
			// exlist1 has no adapter.
			myAdapter1 = new MyBaseExpandableListAdapter1(gData1, iData1,this);
			exlist1.setAdapter(myAdapter1);
		}
		
		//加载完毕后，关闭视图
		emptyLayout.setErrorType(4);
	}
	/**
	 * 初始化类型 : 服务或是实物 , 固定不变
	 */
	private void initExp(){
		//设置类型初始化
		gData2 = new ArrayList<String>();
		// The first launch type is selected by default, so an untouched form submits stype "0".
		gData2.add(launchType[0]);
		
		lData2 = new ArrayList<String>();
		iData2 = new ArrayList<ArrayList<String>>();
		for(int i=0;i<launchType.length;i++){
			lData2.add(launchType[i]);	
		}
		iData2.add(lData2);
	}

	private void initView(){
		//动态加载图片的容器
		lay_img = (LinearLayout) findViewById(R.id.add_lay_img);
		//添加图片
		btn_add_img = (Button) findViewById(R.id.btn_add_img);
		//添加回报
		btn_add_return = (Button) findViewById(R.id.btn_add_return);
		//发起众筹
		launch_btn = (Button) findViewById(R.id.launch_crowdfound_btn);
		//依次对应控件： 众筹分类，发起类型，回报列表
		exlist1 = (CustomExpandableListView) findViewById(R.id.exlist_launchType1);
		exlist2 = (CustomExpandableListView) findViewById(R.id.exlist_launchType2);
		launch_crowdfund_listView = (ListView) findViewById(R.id.launch_crowdfund_listView);
		
		/**依次对应控件：项目名称，项目内容，目标金额，筹资期限，电话，用户**/
		nameEdt = (EditText) findViewById(R.id.crowdfound_name);
		contentEdt = (EditText) findViewById(R.id.crowdfound_content);
		tagetEdt = (EditText) findViewById(R.id.crowdfound_taget);
		dateEdt = (EditText) findViewById(R.id.crowdfound_date);
		telEdt = (EditText) findViewById(R.id.crowdfound_tel);
		userEdt = (EditText) findViewById(R.id.crowdfound_user);
		
		//注册监听
		btn_add_img.setOnClickListener(this);
		btn_add_return.setOnClickListener(this);
		launch_btn.setOnClickListener(this);
		
		//创建回报的适配器
		lcAdapter = new LaunchCrowdfoundAdapter(this,mList);
		launch_crowdfund_listView.setAdapter(lcAdapter);
		
		// Only the click listener is attached here; exlist1 gets its adapter later from
		// refreshData.
		exlist1.setOnChildClickListener(new MyOnChildClickListener1());
		myAdapter2 = new MyBaseExpandableListAdapter(gData2, iData2,this);
		exlist2.setAdapter(myAdapter2);
		exlist2.setOnChildClickListener(new MyOnChildClickListener2());
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_error_layout:
			//加载失败或无数据时重新加载
			if (emptyLayout.isNodata() || emptyLayout.isLoadError()) {
				initData();
				initView();
			}
			break;
		case R.id.launch_crowdfound_btn:     //立即发起
			
			// The duplicate-amount check runs only when there are at least two reward rows; when
			// lcAdapter.pan() reports true, the submission stops with a toast about identical
			// reward amounts.
			if(mList.size()>1 && lcAdapter.pan()){
				ToastUtil.show(getApplicationContext(), "输入的回报金额不能相同", 2000);
				Log.i("YU", "iii");
				break;
			}
			// Without a network connection, none of the fields are read and only a toast is shown.
			if(TDevice.hasInternet()){
				//拿到名称，内容,目标金额，日期
				String name = nameEdt.getText().toString();
				String content = contentEdt.getText().toString();
				String taget = tagetEdt.getText().toString();
				String date = dateEdt.getText().toString();
				
				//电话,用户
				String tel = telEdt.getText().toString();
				String user = userEdt.getText().toString();
	
				System.out.println(lcAdapter.getprice());
				
				//填写不适当
				if(TextUtils.isEmpty(name)){
					ToastUtil.show(getApplication(), "请输入众筹名称", 1000);
					nameEdt.requestFocus();
				}else if(TextUtils.isEmpty(taget)){
					ToastUtil.show(getApplication(), "请输入目标金额", 1000);
					tagetEdt.requestFocus();
				}else if(TextUtils.isEmpty(date)){
					ToastUtil.show(getApplication(), "请输入筹资期限", 1000);
					dateEdt.requestFocus();
				}else{
					//没有问题，正式提交下
					leaveMsg(name,content,taget,date,tel,user);
				}	
			}else{
				ToastUtil.show(this, "没有可用网络！", 1);
			}
			
			break;
		case R.id.btn_add_img:               //上传图片
			//用户可上传最多三张图片
			limitPic3();
			break;
		// A new blank Return is appended and the list refreshed, so the adapter sees the extra row
		// at once; rows are never removed here.
		case R.id.btn_add_return:
			Return re = new Return();
			mList.add(re);
			lcAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Creating an instance shows it right away (showAtLocation in the constructor), so limitPic3
	 * only needs to call new.
	 */
	public class PopupWindows extends PopupWindow {
		
		@SuppressLint("NewApi")
		public PopupWindows(Context mContext, View parent) {
			super();
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			
			// The extras are put on this activity's own launch Intent and handed back through
			// setResult, so a caller can read which option was chosen when the screen finishes.
			final Intent intent = getIntent();
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			//拍照
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					intent.putExtra("index", ACTION_TYPE_PHOTO);
					setResult(resultCode, intent);
					goToSelectPicture(ACTION_TYPE_PHOTO);
					dismiss();
				}
			});
			//图库
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					intent.putExtra("index", ACTION_TYPE_ALBUM);
					setResult(resultCode, intent);
					goToSelectPicture(ACTION_TYPE_ALBUM);
					dismiss();
				}
			});
			//取消
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Cancel records index 2 but does not call setResult or start any picker.
					intent.putExtra("index", 2);
					dismiss();
				}
			});
		}
	}
	
	/**
	 * 点击选择照片
	 * @param actionType
	 */
	private void goToSelectPicture(int actionType) {
		switch (actionType) {
		case ACTION_TYPE_ALBUM:
			// Below API 19 the album goes through ACTION_GET_CONTENT; from 19 up it uses
			// ACTION_PICK on the external image store. Both are wrapped in a chooser and use
			// ACTION_TYPE_ALBUM as the request code.
			if (Build.VERSION.SDK_INT < 19) {
				Intent introIntent = new Intent();
				introIntent.setAction(Intent.ACTION_GET_CONTENT);
				introIntent.setType("image/*");
				startActivityForResult(
						Intent.createChooser(introIntent, "选择图片"),
						ACTION_TYPE_ALBUM);
			} else {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(
						Intent.createChooser(intent, "选择图片"),
						ACTION_TYPE_ALBUM);
			}
			break;
		case ACTION_TYPE_PHOTO:
			// savePath stays empty when external storage is not mounted, which triggers the toast
			// and return below, so the camera never starts without a place to write.
			String savePath = "";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				savePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/yunshang/Camera/";
				File saveDir = new File(savePath);
				if (!saveDir.exists()) {
					saveDir.mkdirs();
				}
			}
			if (StringUtil.isEmpty(savePath)) {
				Toast.makeText(getApplicationContext(), "无法保存照片，请检查SD卡是否挂载",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// The name is built from the capture time with second resolution, in the form
			// crowd_yyyyMMddHHmmss.jpg, so two shots taken in the same second get the same name.
			String filename = "crowd_" + timeStampFormat.format(new Date())
					+ ".jpg";
			File out = new File(savePath, filename);
			Uri uri = Uri.fromFile(out);
			
			// The photo's path is stored here because onActivityResult reads the camera picture
			// back from theLarge, not from the result Intent.
			theLarge = savePath + filename;//该照片的绝对路径
			
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, ACTION_TYPE_PHOTO);
			break;
		}
	}
	
	/**
	 * 提交众筹
	 */
	private void leaveMsg(String name,String content,String taget,String date,
			String tel,String usernamr) {
		
		String fileup="";
		
		// Each file is encoded separately and joined with commas and no trailing comma; two files
		// give "A,B" and one gives "A". With no images, fileup stays "".
		if(tempFiles.size()>0){
			/*
			 * 获取图片;传到服务器
			 */
			String photo="";   //图片的Base64编码
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < tempFiles.size(); i++) {
				try {
					photo = Base64.encodeFromFile(tempFiles.get(i).getAbsolutePath());
					
					System.out.println(tempFiles.get(i).getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(i ==tempFiles.size()-1)
					buffer.append(photo);
				else
					buffer.append(photo).append(",");
			}
			fileup =buffer.toString();
		}
		/*
		 * 提交到服务器
		 */
		String url = "https://mall.example:8070/yunshang/app/starChipInsert4Android.api";
		//组装传输的RequestParams
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		params.addBodyParameter("etime", date);
		params.addBodyParameter("title", name);   //名称
		params.addBodyParameter("info", content);   //众筹内容
		params.addBodyParameter("taget", taget);    //众筹目标
		// The category id comes from the single element in gData1, which MyOnChildClickListener1
		// replaces whenever a child is picked.
		params.addBodyParameter("typeId", gData1.get(0).getId()+"");    //众筹类型
		params.addBodyParameter("myusername", usernamr);
		String stype;
		// Compares against the first launch-type label: "实物类" sends "0", any other selection sends
		// "1".
		if(gData2.get(0).equals("实物类")){
			stype="0";
		}else{
			stype="1";
		}
		params.addBodyParameter("stype", stype);                   //发起类型
		params.addBodyParameter("prices", lcAdapter.getprice());   //回报金额
		params.addBodyParameter("recontent", lcAdapter.getreconten());   //回报内容
		params.addBodyParameter("tel", tel);
		params.addBodyParameter("fileup", fileup);               //图片
		
		// The reply goes through parseResult; a transport failure only shows a toast and leaves
		// the form as it is for another try.
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("onFailure"+arg1);
				showToast(LaunchCrowdfoundActivity.this, "网络错误，请重新提交...", 1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				System.out.println(result);
				parseResult(result);
			}
		});
		
	}
	
	/**
	 * 解析返回值数据
	 */
	protected void parseResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// The "ret" value is passed as a String, which selects the String overload of
			// refreshData rather than the category-list one.
			String code = json.getString("ret");
			refreshData(code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据返回值判断成功还是失败,成功则关闭页面,否则提示重新提交
	 */
	private void refreshData(String ret) {
		// Only the exact string "200" counts as success and closes the screen; any other code
		// keeps the form open with a resubmit message.
		if(ret.equals("200")){
			showToast(this, "众筹内容提交成功，管理员将尽快审核！", Toast.LENGTH_SHORT);
			this.finish();
		}else{
			showToast(this, "网络错误，请从新提交...", Toast.LENGTH_SHORT);
		}
	}
	/**
	 * 初始化LinearLayout
	 */
	private void notifyView(LinearLayout layout, LayoutInflater inflater) {
		// Every call rebuilds the strip from the whole imagesList, so calling it from both
		// onResume and the handler never shows an image twice.
		layout.removeAllViews();// 目的是清除,以免第二次进,数据叠加
		for (int i = 0; i < imagesList.size(); i++) {
			LinearLayout linear = (LinearLayout) inflater.inflate(
					R.layout.img_item, null);
			ImageView image = (ImageView) linear.findViewById(R.id.img);
			image.setImageBitmap(imagesList.get(i));
			// The tag set below is the image's position, and the gallery opens at that index in
			// listViews. This only shows the right file because tempFiles and imagesList stay in
			// the same order.
			linear.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					initListViews(tempFiles);// 把tempFiles的数据给另一个容器,需要和imagesList中的顺序一致
					int index = (Integer) v.getTag();
					GalleryUrlActivity.startIntent(
							LaunchCrowdfoundActivity.this, index, "croact",false);
				}
			});
			linear.setTag(i);
			layout.addView(linear);
		}
	}
	
	/**
	 * 限制最多上传3张图片
	 */
	private void limitPic3(){
		// The limit counts tempFiles, the files actually queued for upload, so the button stops
		// working once three have been processed.
		if (tempFiles.size() >= 3) {
			Toast.makeText(this, "最多只能上传3张图片哦",Toast.LENGTH_SHORT).show();
			return;
		}
		new PopupWindows(this,btn_add_img);
	}
	
	/**
	 * 保存加载过的图片
	 */
	private void initListViews(List<File> tempFiles) {
		// Cleared first so the gallery views match tempFiles exactly, with no leftovers from an
		// earlier opening.
		listViews.clear();
		for (int i = 0; i < tempFiles.size(); i++) {
			FileTouchImageView iv = new FileTouchImageView(this);
			iv.setUrl(tempFiles.get(i).getAbsolutePath());
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			listViews.add(iv);
		}
	}
	/***
	 * 选择图片后，获取图片的路径
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only RESULT_OK results are processed; a cancelled picker or camera leaves both lists
		// unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// Decoding and resizing run off the main thread; the thread writes the static lists
			// and theLarge, then hands the redraw to imgHandler.
			new Thread() {
				private String selectedImagePath;

				@Override
				public void run() {
					Bitmap bitmap = null;
					// requestCode here is the action type used when the picker was started, which
					// is how album results are told apart from camera results.
					if (requestCode == ACTION_TYPE_ALBUM) {
						if (data == null)
							return;
						// 从相册返回的数据
						Uri selectedImageUri = data.getData();
						if (selectedImageUri != null) {
							// 本地上传
							selectedImagePath = ImageUtils.getImagePath(
									selectedImageUri, LaunchCrowdfoundActivity.this);
						}
						// When no file path can be resolved, theLarge is cleared and the bitmap is
						// loaded straight from the URI instead.
						if (selectedImagePath != null) {
							theLarge = selectedImagePath;
						} else {
							// 网络上传
							theLarge = null;
							bitmap = ImageUtils.loadPicasaImageFromGalley(
									selectedImageUri, LaunchCrowdfoundActivity.this);
						}
						// On API levels at or above ECLAIR_MR1, a system micro thumbnail looked up
						// by file name is preferred; with theLarge null, getFileName decides
						// whether this step runs at all.
						if (isMethodsCompat(Build.VERSION_CODES.ECLAIR_MR1)) {
							String imaName=FileUtil.getFileName(theLarge);
							if(imaName!=null){
								bitmap = ImageUtils.loadImgThumbnail(LaunchCrowdfoundActivity.this,imaName,MediaStore.Images.Thumbnails.MICRO_KIND);
							}
						}
						// Fallback: decode a 100 by 100 thumbnail from the file path when the
						// earlier steps gave no bitmap.
						if (bitmap == null
								&& !StringUtil.isEmpty(theLarge)) {
							bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
						}
						if (bitmap != null) {
							imagesList.add(bitmap);// 把bitmap放入集合
						}

					} else if (requestCode == ACTION_TYPE_PHOTO) {
						// For the camera, bitmap is always null at this point, so the preview
						// always comes from the file written at theLarge.
						if (bitmap == null
								&& !StringUtil.isEmpty(theLarge)) {
							bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
						}
						if (bitmap != null) {
							imagesList.add(bitmap);// 把bitmap放入集合
						}
					}
					// An upload file is prepared only when a preview bitmap exists, which keeps
					// each added bitmap paired with at most one tempFiles entry.
					if (bitmap != null) {
						String savePath = Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/yunshang/Camera/";
						File saveDir = new File(savePath);
						if (!saveDir.exists()) {
							saveDir.mkdirs();
						}
						
						String largeFileName = FileUtil.getFileName(theLarge);
						// Example: taking crowd_X.jpg gives the upload copy thumb_crowd_X.jpg in
						// the same folder. A name that already starts with thumb_ and exists there
						// is reused as is, and an existing thumb_ copy is not rebuilt.
						String largeFilePath = savePath + largeFileName;
						// 判断是否已有此文件
						if (largeFileName.startsWith("thumb_")
								&& (new File(largeFilePath)).exists()) {
							// 大图就是缩略图
							theThumbnail = largeFilePath;
							//把图片存放
							tempFiles.add(new File(theThumbnail));
						} else {
							String thumbFileName = "thumb_" + largeFileName;
							theThumbnail = savePath + thumbFileName;
							// 判断是否已有此文件
							if ((new File(theThumbnail)).exists()) {
								tempFiles.add(new File(theThumbnail));
							} else {
								// 生成上传的800宽度的图片
								try {
									// Writes a resized copy of theLarge to theThumbnail with
									// arguments 800 and 80; if this throws, the preview bitmap is
									// already in imagesList but no file is queued for it.
									ImageUtils.createImageThumbnail(
											LaunchCrowdfoundActivity.this, theLarge,
											theThumbnail, 800, 80);
									// 把文件加入待上传的列表
									tempFiles.add(new File(theThumbnail));
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}

						// Sent after both lists are updated, so the redraw on the main thread sees
						// the new image.
						Message msg = new Message();
						msg.what = 1;
						imgHandler.sendMessage(msg);
					}
				}
			}.start();
			break;
		default:
			break;
		}
	super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws here as well, since returning from the picker or the gallery resumes the
		// activity; the background thread may not have finished yet, so its handler message
		// redraws again afterwards.
		notifyView(lay_img, inflater);
	}

    /**
     * 内存优化
     */
	@Override
	protected void onDestroy() {
		// The static image lists would otherwise carry over into the next instance of this screen.
		tempFiles.clear();
		imagesList.clear();
		super.onDestroy();
	}
	
	
	/**
	 * 众筹分类的监听事件
	 */
	class MyOnChildClickListener1 implements OnChildClickListener{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Replaces the single header entry, so gData1.get(0) is always the current choice;
				// the first group is then collapsed to close the dropdown.
				gData1.clear();
				gData1.add(iData1.get(groupPosition).get(childPosition));
				exlist1.collapseGroup(0);			
				return true;
			}
	}
	/**
	 * 发起类型的监听事件
	 */
	class MyOnChildClickListener2 implements OnChildClickListener{
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Same single-selection rule as the category listener; leaveMsg reads gData2.get(0) to
			// pick the stype value.
			gData2.clear();
			gData2.add(iData2.get(groupPosition).get(childPosition));
			exlist2.collapseGroup(0);			
			return true;
		}
	}
}
