/*
 * Lets the user write a message, attach up to three images taken with the camera or picked from
 * the gallery, and post both to a server. A picked image comes back through onActivityResult,
 * where a worker thread builds a preview bitmap into imagesList and a compressed copy into
 * tempFiles. The thread then messages imgHandler, so notifyView redraws the thumbnail strip on the
 * main thread. leaveMsg Base64-encodes every file in tempFiles, sends it with the text, and clears
 * both lists after any response it receives. imagesList, tempFiles and listViews are static, so
 * their contents belong to the class rather than to one screen instance.
 */
package com.dd.peachMall.android.mobile.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.view.ViewGroup.LayoutParams;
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
 * 留言板界面
 * 
 * @ClassName MessageBoardActivity
 * 
 */
public class MessageBoardActivity extends BaseActivity implements
		OnClickListener {
	
	
	private LinearLayout lay_img;
	private TextView text_img_tips;
	private Button btn_add_img;
	private EditText contentEdt;
	private Button message_btn;
	private DialogUtils dialogUtils = new DialogUtils(this);

	/**
	 * These two values are both the popup's choice and the request code passed to
	 * startActivityForResult, and onActivityResult compares against them to pick the gallery or
	 * camera branch.
	 */
	public static final int ACTION_TYPE_ALBUM = 0;// 相册
	public static final int ACTION_TYPE_PHOTO = 1;// 拍照

	private Uri uri;
	/**
	 * Absolute path of the full-size image. For the camera it is set before the capture starts and
	 * read back in onActivityResult, because the camera writes to EXTRA_OUTPUT and returns no path
	 * of its own.
	 */
	private String theLarge;
	/**
	 * Path of the compressed copy that is added to tempFiles and later uploaded.
	 */
	private String theThumbnail;
	private LayoutInflater inflater;
	/**
	 * Preview bitmaps shown in lay_img; notifyView uses its size for the "(n/3)" counter and to
	 * hide the add button at three.
	 */
	public static List<Bitmap> imagesList = new ArrayList<Bitmap>();
	/**
	 * Compressed image files that are uploaded. limitPic3 checks this list, not imagesList, to
	 * enforce the three-image limit.
	 */
	public static List<File> tempFiles = new ArrayList<File>();
	/**
	 * Filled by initListViews from tempFiles just before a thumbnail opens the gallery screen.
	 */
	public static ArrayList<View> listViews = new ArrayList<View>();
	public static final int requestCode = 18;
	public static final int resultCodeImage = 17;
	private String userid;
	private String userName;
	private int resultCode;
	
	@SuppressLint("HandlerLeak")
	private final Handler imgHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				notifyView(lay_img, inflater);
			}
		};
	};
	private Handler handler;
	private List<Bitmap> bitmapList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.message_board);
		inflater = getLayoutInflater();
		initBackup();
		setTitle(getString(R.string.messageBoard));
		// The user id stored under "id" is sent as the userId body parameter. The name from the
		// intent extra is sent as userName.
		userid = SharePreference.getStringData(this, "id");
		userName = getIntent().getStringExtra("com.dd.yuanshang.gudong.username");
		initView();
	}

	private void initView() {
		lay_img = (LinearLayout) findViewById(R.id.add_lay_img);
		btn_add_img = (Button) findViewById(R.id.btn_add_img);
		text_img_tips = (TextView) findViewById(R.id.text_img_tips);
		message_btn = (Button) findViewById(R.id.message_btn);
		contentEdt = (EditText) findViewById(R.id.et_board_content);
		btn_add_img.setOnClickListener(this);
		message_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_add_img: // 添加图片
			limitPic3();
			break;
		case R.id.message_btn: // 提交
			String content = contentEdt.getText().toString();
			// isEmpty only checks length, so text made only of spaces still passes and is posted.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this,"说点什么...", Toast.LENGTH_SHORT).show();
				return;
			}
			showToast(this, "提交留言中...", 1);
			leaveMsg(content);
			break;
		}
	}

	private void leaveMsg(String content) {
		// The loading dialog is closed only by onFailure or by refreshData after a parsed
		// response.
		dialogUtils.getLoadingDialog("数据上传中...");
		String fileup = "";
		if (tempFiles.size() > 0) {
			String photo = "";
			StringBuffer buffer = new StringBuffer();
			// Every file is encoded and followed by "§". Two files A and B give "A§B§", and no
			// images give an empty fileup.
			for (int i = 0; i < tempFiles.size(); i++) {
				try {
					photo = Base64.encodeFromFile(tempFiles.get(i)
							.getAbsolutePath());
					System.out.println(tempFiles.get(i).getAbsolutePath());
					System.out.println(photo);
				} catch (IOException e) {
					e.printStackTrace();
				}
				buffer.append(photo).append("§");
			}
			fileup = buffer.toString();
		}
		String url = "https://mall.example:8070/mall/app/savemessage.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("userName", userName);
		params.addBodyParameter("content", content);
		params.addBodyParameter("fileup", fileup);
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("onFailure" + arg1);
						dialogUtils.closeDialog();
						showToast(MessageBoardActivity.this, "网络错误，请重新提交...",
								Toast.LENGTH_LONG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						System.out.println(result);
						// The lists and the text are cleared after any server reply, whatever its
						// flag. So a rejected message still drops the attached images.
						parseResult(result);
						tempFiles.clear();
						imagesList.clear();
						contentEdt.setText("");
						contentEdt.clearFocus();
						notifyView(lay_img, inflater);
					}
				});
	}

	/**
	 * Expects a JSON object with an integer "flag". If parsing fails, the stack trace is only
	 * printed and refreshData is not reached.
	 */
	protected void parseResult(String result) {
		JSONObject obj;
		try {
			obj = new JSONObject(result);
			int flag = obj.getInt("flag");
			refreshData(flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void refreshData(int flag) {
		dialogUtils.closeDialog();
		// Flag 1 means messaging oneself, 2 a server error and 3 success. Any other value only
		// closes the dialog.
		switch (flag) {
		case 1:
			showToast(MessageBoardActivity.this, "不能给自己留言！", Toast.LENGTH_SHORT);
			break;
		case 2:
			showToast(MessageBoardActivity.this, "系统异常，请稍后再试！",
					Toast.LENGTH_SHORT);
			break;
		case 3:
			showToast(MessageBoardActivity.this, "留言成功！", Toast.LENGTH_SHORT);
			break;
		}
	}

	/**
	 * Rebuilds the whole strip from imagesList on every call, so repeated calls give the same
	 * result. Each item's tag holds its position, which its click handler reads to open the
	 * gallery at that index after rebuilding listViews.
	 */
	private void notifyView(LinearLayout layout, LayoutInflater inflater2) {
		layout.removeAllViews();
		for (int i = 0; i < imagesList.size(); i++) {
			LinearLayout item = (LinearLayout) inflater2.inflate(
					R.layout.img_item, null);
			ImageView roundedImageView = (ImageView) item
					.findViewById(R.id.img);
			roundedImageView.setImageBitmap(imagesList.get(i));
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					initListViews(tempFiles);
					int index = (Integer) v.getTag();
					GalleryUrlActivity.startIntent(MessageBoardActivity.this,
							index, "msgbaty", false);
				}
			});
			item.setTag(i);
			layout.addView(item);
		}
		// Only exactly three hides the button. With two images, for example, the button stays
		// visible and the text reads "(2/3)".
		if (imagesList.size()==3) {
			btn_add_img.setVisibility(View.GONE);
		}else {
			btn_add_img.setVisibility(View.VISIBLE);
		}
		text_img_tips.setText("(" + imagesList.size() + "/3)");
	}

	private void limitPic3() {
		// With fewer than three files, a new popup is built and shown on each tap.
		if (tempFiles.size() >= 3) {
			Toast.makeText(this, "最多只能上传3张图片哦", Toast.LENGTH_SHORT).show();
		} else {
			Log.i("sss", "--------------------1");
			new PopupWindows(this, btn_add_img);
		}
	}

	/**
	 * The constructor shows the popup right away, anchored to the bottom of the parent. The camera
	 * and album buttons start the matching picker and then dismiss it, while cancel only dismisses
	 * it.
	 */
	public class PopupWindows extends PopupWindow {

		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// PopupWindow needs a non-null background for outside touches and the back key to
			// dismiss it. The empty BitmapDrawable supplies one.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			// This is the activity's own launch intent. The buttons write their choice under
			// "index" into it and pass it to setResult.
			final Intent intent = getIntent();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.putExtra("index", 1);
					setResult(resultCode, intent);
					goToSelectPicture(ACTION_TYPE_PHOTO);

					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.putExtra("index", 0);
					setResult(resultCode, intent);
					goToSelectPicture(ACTION_TYPE_ALBUM);

					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.putExtra("index", 2);
					dismiss();
				}
			});
		}

	}

	/**
	 * 根据选择的类型处理
	 */
	private void goToSelectPicture(int actionType) {
		switch (actionType) {
		case ACTION_TYPE_ALBUM:
			// Below API 19, the gallery is opened with ACTION_GET_CONTENT. From API 19 on, it uses
			// ACTION_PICK on external MediaStore images. Both return under ACTION_TYPE_ALBUM.
			if (Build.VERSION.SDK_INT < 19) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(
						Intent.createChooser(intent, "选择图片"),
						ACTION_TYPE_ALBUM);
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(
						Intent.createChooser(intent, "选择图片"),
						ACTION_TYPE_ALBUM);
			}

			break;

		case ACTION_TYPE_PHOTO:
			String savePath = "";
			// 如果手机已插入sd卡,则创建照片保存目录
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				savePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/yunshang/Camera/";
				File savedir = new File(savePath);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
			}

			// 没有挂载SD卡，无法保存文件
			if (StringUtil.isEmpty(savePath)) {
				Toast.makeText(getApplicationContext(), "无法保存照片，请检查SD卡是否挂载",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Names look like "msg_" plus a 14-digit second-resolution timestamp. Two captures
			// within the same second get the same file name.
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			String fileName = "msg_" + timeStamp + ".jpg";// 照片命名
			File out = new File(savePath, fileName);
			Uri uri = Uri.fromFile(out);
			theLarge = savePath + fileName;// 该照片的绝对路径
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, ACTION_TYPE_PHOTO);
			break;
		}
	}
	/**
	 * Makes one FileTouchImageView per file path, in tempFiles order, after clearing the old
	 * views.
	 */
	private void initListViews(List<File> list) {
		listViews.clear();
		for (int i = 0; i < list.size(); i++) {
			FileTouchImageView iv = new FileTouchImageView(this);
			iv.setUrl(list.get(i).getAbsolutePath());
			iv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			listViews.add(iv);
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		// Only RESULT_OK is handled, so a cancelled pick or capture changes nothing. The super
		// call still runs.
		switch (resultCode) {
		case RESULT_OK:
			// Image decoding and compression run off the main thread. The UI is updated only
			// through imgHandler.
			new Thread() {
				private String selectedImagePath;

				public void run() {
					Bitmap bitmap = null;

					// 从相册取图片
					if (requestCode == ACTION_TYPE_ALBUM) {
						if (data == null) {
							return;
						}

						Uri selectedImageUri = data.getData();
						if (selectedImageUri != null) {
							selectedImagePath = ImageUtils.getImagePath(selectedImageUri,
									MessageBoardActivity.this);
						}

						if (selectedImagePath != null) {
							theLarge = selectedImagePath;
						} else {
							theLarge = null;
							bitmap = ImageUtils.loadPicasaImageFromGalley(
									selectedImageUri, MessageBoardActivity.this);
						}

						// From ECLAIR_MR1 on, a MediaStore micro thumbnail is looked up by file
						// name. When the name is non-null, that thumbnail replaces any bitmap
						// loaded above.
						if (isMethodsCompat(Build.VERSION_CODES.ECLAIR_MR1)) {

							// 获取图片名称
							String imaName = FileUtil.getFileName(theLarge);
							if (imaName != null) {
								bitmap = ImageUtils.loadImgThumbnail(
										MessageBoardActivity.this, imaName,
										MediaStore.Images.Thumbnails.MICRO_KIND);
							}
						}

						// Last fallback: decode the file itself at 100x100.
						if (bitmap == null && !StringUtil.isEmpty(theLarge)) {
							bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
						}
						if (bitmap != null) {
							imagesList.add(bitmap);
						}

					} else if (requestCode == ACTION_TYPE_PHOTO) { // 拍照成功

						if (bitmap == null && !StringUtil.isEmpty(theLarge)) {
							bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
						}
						if (bitmap != null) {
							imagesList.add(bitmap);
						}
					}

					// A preview bitmap is required before a compressed file is made. Without one,
					// neither list grows and no redraw is sent.
					if (bitmap != null) {
						String savePath = Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/yunshang/Camera/";
						File savedir = new File(savePath);
						if (!savedir.exists()) {
							savedir.mkdirs();
						}

						// 得到大图的文件名
						String largeFileName = FileUtil.getFileName(theLarge);
						String largeFilePath = savePath + largeFileName;// 得到完整的大图地址
						// A file that is already a "thumb_" file in the save folder is reused as
						// is. Otherwise "IMG_1.jpg" maps to "thumb_IMG_1.jpg" under savePath,
						// which is reused if present or created at width 800 and quality 80.
						if (largeFileName.startsWith("thumb_")
								&& new File(largeFilePath).exists()) {

							theThumbnail = largeFilePath;
							tempFiles.add(new File(theThumbnail));
						} else {
							// 得到压缩图的SD绝对路径
							String thumbFileName = "thumb_" + largeFileName;
							theThumbnail = savePath + thumbFileName;
							File thumbFile = new File(theThumbnail);
							if (thumbFile.exists()) {
								tempFiles.add(new File(theThumbnail));
							} else {
								try {

									// 压缩图的大小
									int thumbWidth = 800;
									int thumbQuality = 80;

									// 通过对大图的处理,生成 压缩图片

									ImageUtils.createImageThumbnail(
											MessageBoardActivity.this, theLarge,
											theThumbnail, thumbWidth,
											thumbQuality);
									tempFiles.add(new File(theThumbnail));
								} catch (IOException e) {
									e.printStackTrace();
								}

							}

						}
						// what = 1 is the value imgHandler checks before redrawing.
						Message msg = new Message();
						msg.what = 1;
						imgHandler.sendMessage(msg);

					}
				}
			}.start();

			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing on resume brings the strip in line with the static lists whenever the screen
		// returns.
		notifyView(lay_img, inflater);
	}

	/**
	 * 判断当前系统版本是否不低于指定版本
	 */
	public static boolean isMethodsCompat(int VersionCode) {
		int currentVersion = android.os.Build.VERSION.SDK_INT;
		return currentVersion >= VersionCode;
	}
}
