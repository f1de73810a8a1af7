/*
 * Collects a feedback text and up to three images, then posts them with the stored user id to the
 * server. Images come from the album or camera through a popup, and onActivityResult handles the
 * picked image on a background thread. That thread decodes a small preview bitmap into imagesList,
 * writes a compressed copy whose File goes into tempFiles, then messages imgHandler so notifyView
 * redraws the preview row on the main thread. On submit every file in tempFiles is Base64-encoded
 * into one comma-joined parameter. After a successful response both lists are cleared and the row
 * redrawn; because the lists are static they outlive any one instance of the screen.
 */
package com.dd.peachMall.android.mobile.activity;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.dialog.DialogUtils;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.util.Base64;
import com.dd.peachMall.android.mobile.util.FileUtil;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.ImageUtils;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.StringUtil;
import com.dd.peachMall.android.mobile.view.FileTouchImageView;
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
 * 意见反馈
 */
public class FeelBackActivity extends BaseActivity implements View.OnClickListener {

	public static final int resultCodeImage = 17;
	public static final int requestCode = 18;

	/**
	 * Logged-in user id read from shared preferences under "id" in onCreate and sent as userId
	 * with the feedback.
	 */
	private String id;

	/** 添加的图片 */
	private Button btn_add_img;
	private Button message_btn;
	private EditText contentEdt;
	
	/**
	 * One preview bitmap per picked image; its size drives the "(n/3)" counter and hides the add
	 * button at three.
	 */
	public static List<Bitmap> imagesList = new ArrayList<Bitmap>();
	/**
	 * Compressed image files that are actually uploaded; limitPic3 checks this list's size, not
	 * imagesList.
	 */
	public static List<File> tempFiles = new ArrayList<File>();
	/**
	 * Rebuilt from tempFiles just before the gallery screen is opened from a preview tap.
	 */
	public static ArrayList<View> listViews = new ArrayList<View>();//ImageView集合
	private List<Bitmap> bitmapList;
	// 添加图片
	public static final int ACTION_TYPE_ALBUM = 0; // 相册
	public static final int ACTION_TYPE_PHOTO = 1; // 照相
	/**
	 * Path of the full-size image; set before the camera starts and read back in onActivityResult,
	 * so it carries the path across the external activity.
	 */
	private String theLarge;
	/**
	 * Path of the compressed copy that is added to tempFiles.
	 */
	private String theThumbnail;
	private LayoutInflater inflater;
	private LinearLayout lay_img;
	private TextView text_img_tips;
	private Uri uri;
	private int resultCode;
	/**
	 * Built in a field initializer with this activity as its context; the same instance opens and
	 * closes the loading dialog.
	 */
	private DialogUtils dialogUtils = new DialogUtils(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_board);
		// Kept for notifyView, which inflates one item per preview.
		inflater = getLayoutInflater();
        initBackup();
		// 设置标题
		setTitle(getString(R.string.feelback));
		//记忆数据，登陆后使用
		id = SharePreference.getStringData(this, "id");
		//初始化控件
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		lay_img = (LinearLayout) findViewById(R.id.add_lay_img);
		btn_add_img = (Button) findViewById(R.id.btn_add_img);
		message_btn = (Button) findViewById(R.id.message_btn);
		text_img_tips = (TextView) findViewById(R.id.text_img_tips);
		contentEdt = (EditText) findViewById(R.id.et_board_content);
		btn_add_img.setOnClickListener(this);
		message_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_add_img:
			limitPic3();
			break;
		case R.id.message_btn:
			
			String content = contentEdt.getText().toString();
			// Only null or zero-length text is rejected; text made only of spaces is still sent.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "请留下你的爪印...", Toast.LENGTH_SHORT).show();
				return;
			}
			
			showToast(this, "反馈提交中...", 1);
			leaveMsg(content);
			break;
		}
	}
	
		
	/**
	 * 提交反馈
	 * @param content
	 */
	private void leaveMsg(String content) {
		// The dialog is closed by onFailure or by refreshData once a response is parsed.
		dialogUtils.getLoadingDialog("数据上传中...");
		String fileup ="";
		
		// With no images fileup stays empty and is still sent.
		if (tempFiles.size() > 0) {
			
			String photo = "";
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < tempFiles.size(); i++) {
				//图片上传
				try {
					photo = Base64.encodeFromFile(tempFiles.get(i).getAbsolutePath());
					System.out.println(tempFiles.get(i).getAbsolutePath());
					System.out.println(photo);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Commas go only between entries, so three files give "a,b,c" with no trailing
				// comma.
				if (i == tempFiles.size() - 1) {
					buffer.append(photo);
				} else
					buffer.append(photo).append(",");
			}
			fileup = buffer.toString();
		}
		
		String url = "https://api.example:8070/yunshang/app/savefeekback.api";// api地址
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",id);
		params.addBodyParameter("content",content);
		params.addBodyParameter("fileup",fileup);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("onFailure"+msg);
				dialogUtils.closeDialog();
				showToast(FeelBackActivity.this, "反馈错误，请重新提交...", 1);
            	
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// 请求成功后，对返回的数据进行解析
				System.out.println(result);
				// Local state below is reset after any parsed response, whatever the flag value.
				parseResult(result);
				tempFiles.clear();
				imagesList.clear();
				contentEdt.setText("");
				contentEdt.clearFocus();
				// With both lists empty the redraw resets the counter to (0/3) and shows the add
				// button again.
				notifyView(lay_img, inflater);
			}
		});
	}
	/**
	 * 
	 * @param result返回的结果
	 */
	protected void parseResult(String result) {
		JSONObject obj;
		try {
			obj = new JSONObject(result);
			
			// getInt throws JSONException when "flag" is missing or not numeric, which parseResult
			// only logs.
			int flag = obj.getInt("flag");
			
        	refreshData(flag);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 判断返回的数据进行相应
	 * @param flag
	 */
	private void refreshData(int flag) {
		dialogUtils.closeDialog();
		// Flags 0 to 3 each show a toast; any other value shows nothing, though the dialog is
		// still closed.
		switch(flag){
		case 0:
			showToast(this, "用户没有登录", 0);
			break;
		case 1:
			showToast(this, "-----", 0);
			break;
		case 2:
			showToast(this, "反馈成功", 0);			
			break;
		case 3:
			showToast(this, "反馈太过于频繁", 0);
			break;
		}
	}

	/**
	 * Rebuilds the preview row from imagesList, tagging each item with its index so a tap can open
	 * the gallery at that position.
	 */
	private void notifyView(LinearLayout layout, LayoutInflater inflater) {
		layout.removeAllViews();
		for (int i = 0; i < imagesList.size(); i++) {
			LinearLayout item = (LinearLayout) inflater.inflate(	R.layout.img_item, null);
			ImageView roundedImageView = (ImageView) item.findViewById(R.id.img); 
			roundedImageView.setImageBitmap(imagesList.get(i));
			
			item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag index is used against views built from tempFiles, so both lists are
					// expected to hold the same images in the same order.
					initListViews(tempFiles);
					
					int position = (Integer) v.getTag();
					GalleryUrlActivity.startIntent(FeelBackActivity.this, position,"febact", false);//图片轮播的调用
				}
			});
			item.setTag(i);
			layout.addView(item);
		}
		// Exactly three previews hide the add button; fewer show it again.
		if (imagesList.size() == 3) {
			btn_add_img.setVisibility(View.GONE);
		} else {
			btn_add_img.setVisibility(View.VISIBLE);
		}
		text_img_tips.setText("(" + imagesList.size() + "/3)");
	}

	private void limitPic3() {
		// At three files the picker is refused; otherwise the popup shows itself from its
		// constructor and no reference to it is kept.
		if (tempFiles.size() >= 3) {
			Toast.makeText(this, "最多只能上传3张图片哦", Toast.LENGTH_SHORT).show();
		} else {
			new PopupWindows(this, btn_add_img);
		}
	}

	/**
	 * Full-screen popup offering camera, album or cancel; choosing a source records it as "index"
	 * (1, 0 or 2) on the launching intent before starting the picker.
	 */
	public class PopupWindows extends PopupWindow {
		// 相册和照相机的弹出框
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A non-null background lets the popup receive outside touches and dismiss itself.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			final Intent intent = getIntent();
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.putExtra("index", 1);
					FeelBackActivity.this.setResult(resultCode, intent);
					goToSelectPicture(ACTION_TYPE_PHOTO);
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.putExtra("index", 0);
					FeelBackActivity.this.setResult(resultCode, intent);
					goToSelectPicture(ACTION_TYPE_ALBUM);
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.putExtra("index", 2);
					dismiss();
				}
			});
		}
	}
	/**
	 * Starts the system picker; the request code equals the action type, which onActivityResult
	 * uses to pick its branch.
	 */
	private void goToSelectPicture(int actionType) {

		switch (actionType) {
		case ACTION_TYPE_ALBUM:
			// 相册
			if (Build.VERSION.SDK_INT < 19) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "选择图片"), ACTION_TYPE_ALBUM);
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "选择图片"), ACTION_TYPE_ALBUM);
			}
			break;
		case ACTION_TYPE_PHOTO:
			String savePath = "";
			// The save directory is only set when external storage is mounted; otherwise savePath
			// stays empty and the camera is not started.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunshang/Camera/";
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
			}
			if (StringUtil.isEmpty(savePath)) {
				Toast.makeText(getApplicationContext(), "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
				return;
			}
			// Names look like feelback_<yyyyMMddHHmmss>.jpg, so two photos taken within the same
			// second share one file.
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			String fileName = "feelback_" + timeStamp + ".jpg";
			File out = new File(savePath, fileName);
			Uri uri = Uri.fromFile(out);
			// The capture result is handled from this stored path, since onActivityResult only
			// reads theLarge in the camera branch.
			theLarge = savePath + fileName;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, ACTION_TYPE_PHOTO);
			break;
		}
	}
	/**
	 * 初始化viewpager
	 */
	private void initListViews(List<File> list) {
		// One FileTouchImageView per file, in tempFiles order, filling its parent.
		listViews.clear();
		for(int i=0;i<list.size();i++){
			FileTouchImageView iv =new FileTouchImageView(this);
			
			iv.setUrl(list.get(i).getAbsolutePath());
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));//imageview设置布局
			listViews.add(iv);//添加到ImageViews
		}
	
	}
	/**
	 * Only RESULT_OK is handled; decoding and compressing run on a new thread, and the UI update
	 * goes back through imgHandler.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			new Thread() {
				private String selectedImagePath;

				public void run() {
					Bitmap bitmap = null;
					if (requestCode == ACTION_TYPE_ALBUM) {
						// A null result intent ends the thread with nothing added.
						if (data == null) {
							return;
						}
						Uri selectedImageUri = data.getData();
						if (selectedImageUri != null) {
							selectedImagePath = ImageUtils.getImagePath(selectedImageUri, FeelBackActivity.this);
						}

						// A resolvable file path becomes theLarge; otherwise the bitmap is loaded
						// straight from the URI and theLarge keeps its previous value.
						if (selectedImagePath != null) {
							theLarge = selectedImagePath;
						} else {
							bitmap = ImageUtils.loadPicasaImageFromGalley(selectedImageUri, FeelBackActivity.this);
						}
						// On API 7 or later a MediaStore micro thumbnail looked up by file name
						// replaces any bitmap loaded above when a name is found.
						if (isMethodsCompat(Build.VERSION_CODES.ECLAIR_MR1)) {
							String imaName = FileUtil.getFileName(theLarge);
							if (imaName != null)
								bitmap = ImageUtils.loadImgThumbnail(FeelBackActivity.this, imaName,MediaStore.Images.Thumbnails.MICRO_KIND);
						}

						// Last fallback: decode the file at theLarge with the arguments 100 and
						// 100.
						if (bitmap == null && !StringUtil.isEmpty(theLarge)) {
							bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
						}

						if (bitmap != null) {
							imagesList.add(bitmap);
						}

					} else if (requestCode == ACTION_TYPE_PHOTO) {
						// bitmap is always null on entry here, so the camera preview always comes
						// from decoding theLarge.
						if (bitmap == null && !StringUtil.isEmpty(theLarge)) {
							bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
						}

						if (bitmap != null) {
							imagesList.add(bitmap);
						}
					}
					// A compressed copy is only produced when a preview bitmap exists, keeping one
					// file per preview.
					if (bitmap != null) {
						String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunshang/Camera/";
						File savedir = new File(savePath);
						if (!savedir.exists()) {
							savedir.mkdirs();
						}
						String largeFileName = FileUtil.getFileName(theLarge);
						String largeFilePath = savePath + largeFileName;
						//大于800宽度的图片
						//压缩上传
						if (largeFileName.startsWith("thumb_") && new File(largeFilePath).exists()) {
							theThumbnail = largeFilePath;
							FeelBackActivity.tempFiles.add(new File(theThumbnail));
						} else {
							// Otherwise the copy is named thumb_ plus the original name; an
							// existing copy is reused, else it is created with arguments 800 and
							// 80, and on IOException no file is added.
							String thumbFileName = "thumb_" + largeFileName;
							theThumbnail = savePath + thumbFileName;
							if (new File(theThumbnail).exists()) {
								FeelBackActivity.tempFiles.add(new File(theThumbnail));
							} else {
								try {
									ImageUtils.createImageThumbnail(FeelBackActivity.this, theLarge, theThumbnail, 800, 80);
									FeelBackActivity.tempFiles.add(new File(theThumbnail));
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						// Views must not be touched from this thread, so the redraw is requested
						// with what = 1 on the main-thread handler.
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
		// Redraws from the static lists so previews reappear whenever the screen returns to the
		// foreground.
		notifyView(lay_img, inflater);
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 */
	private final Handler imgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				notifyView(lay_img, inflater);
			}
		};
	};

	/**
	 * True when the device API level is at least the given version code, e.g. 19 on a level-21
	 * device.
	 */
	public static boolean isMethodsCompat(int VersionCode) {
		int currentVersion = android.os.Build.VERSION.SDK_INT;
		return currentVersion >= VersionCode;
	}
}
