/*
 * Lets the user pick one picture from the device, or take a new one, and hands its path back to
 * the caller. onCreate first shows an empty grid, then scans the media store on a worker thread,
 * grouping pictures by parent folder into mFolderBeans. A message to mHandler, which runs on the
 * main thread where the activity created it, then shows the folder with the most pictures. The
 * bottom bar opens a drop-down list of all folders for switching the grid. Tapping a picture, or a
 * photo the camera app returns, ends the screen through returnPath.
 */
package com.dd.peachMall.android.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.IamgeAdapter;
import com.dd.peachMall.android.mobile.adapter.ListDirAdapter;
import com.dd.peachMall.android.mobile.bean.FolderBean;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择图片: the pictures of one folder (the one with the most, at first) and a camera cell. The
 * chosen picture's path goes back to the caller as result 1002, extra "CROP_PIC_URI".
 */
public class GridActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Request code for the camera app, matched again in onActivityResult.
	 */
	private static final int TAKE_PHOTO = 1;
	/**
	 * Only names ending in .jpg, .jpeg or .png, in any letter case, count as pictures, both for
	 * folder counts and for the grid; IMG.PNG passes, photo.gif does not.
	 */
	private static final FilenameFilter IMAGE_FILTER = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String name) {
			String n = name.toLowerCase();
			return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png");
		}
	};

	private GridView mGridView;
	private TextView mDirName;
	private TextView mDirCount;
	private IamgeAdapter mImgAdapter;
	private List<FolderBean> mFolderBeans = new ArrayList<FolderBean>();
	private PopupWindow mPopupWindow;
	private File mCameraFile;

	// 扫描完成后显示图片最多的文件夹
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With no folders found, max stays null and showFolder(null) shows an empty grid
			// again. On a tie the first folder found is kept, because only a strictly larger count
			// replaces it.
			FolderBean max = null;
			for (FolderBean fb : mFolderBeans) {
				if (max == null || fb.getCount() > max.getCount()) {
					max = fb;
				}
			}
			showFolder(max);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);
		mGridView = (GridView) findViewById(R.id.id_gridview);
		mDirName = (TextView) findViewById(R.id.id_dir_name);
		mDirCount = (TextView) findViewById(R.id.id_dir_count);
		mGridView.setOnItemClickListener(this);
		findViewById(R.id.id_bottom_ly).setOnClickListener(this);
		// The grid stays empty, with a count of 0张, until the scan finishes.
		showFolder(null);
		scanImages();
	}

	/**
	 * 扫描手机中的图片, one FolderBean per folder that holds any.
	 */
	private void scanImages() {
		new Thread() {
			@Override
			public void run() {
				// Rows come sorted by modification time in ascending order, so a folder's first
				// path is the earliest-modified picture the media store lists for it.
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, null, null,
						MediaStore.Images.Media.DATE_MODIFIED);
				Set<String> dirs = new HashSet<String>();
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String path = cursor.getString(0);
						File parent = new File(path).getParentFile();
						// A folder is looked at only the first time one of its pictures is seen,
						// because dirs.add returns false for repeats; each folder yields at most
						// one FolderBean.
						if (parent == null || !dirs.add(parent.getAbsolutePath())) {
							continue;
						}
						// The count comes from listing the folder on disk with IMAGE_FILTER, not
						// from the media store, so it can differ from the number of rows the
						// folder has.
						String[] names = parent.list(IMAGE_FILTER);
						if (names == null || names.length == 0) {
							continue;
						}
						FolderBean fb = new FolderBean();
						fb.setFirstPath(path);
						fb.setName(parent.getName());
						fb.setCount(names.length);
						mFolderBeans.add(fb);
					}
					cursor.close();
				}
				// Sent even when the query returns null, so the handler runs once per scan.
				mHandler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Rebuilds the grid from a fresh disk listing of the parent folder of fb's first path. With
	 * null the grid is empty and the folder name keeps its last text.
	 */
	private void showFolder(FolderBean fb) {
		List<String> names = new ArrayList<String>();
		String dirPath = null;
		if (fb != null) {
			File dir = new File(fb.getFirstPath()).getParentFile();
			dirPath = dir.getAbsolutePath();
			names.addAll(Arrays.asList(dir.list(IMAGE_FILTER)));
			mDirName.setText(fb.getName());
		}
		// IamgeAdapter gets the bare file names and the folder path separately.
		mImgAdapter = new IamgeAdapter(this, names, dirPath);
		mGridView.setAdapter(mImgAdapter);
		mDirCount.setText(names.size() + "张");
	}

	@Override
	public void onClick(View v) {
		// The popup is built once, on the first click, and reused after that; its list adapter is
		// given mFolderBeans itself rather than a snapshot.
		if (mPopupWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.pup_main, null);
			ListView listView = (ListView) view.findViewById(R.id.id_list_puply);
			listView.setAdapter(new ListDirAdapter(this, mFolderBeans));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					showFolder(mFolderBeans.get(position));
					mPopupWindow.dismiss();
				}
			});
			mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background drawable is set together with outside-touchable so that a touch outside
			// the popup dismisses it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOutsideTouchable(true);
		}
		mPopupWindow.showAsDropDown(v);
	}

	// 第一格拍照, 其余为图片
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			// The photo goes to a .jpg in a Camera folder on external storage, named by the
			// current time in milliseconds; mkdirs does nothing if the folder already exists.
			File dir = new File(Environment.getExternalStorageDirectory(), "yunshang/Camera");
			dir.mkdirs();
			// Kept in a field because the camera app writes to EXTRA_OUTPUT and returns no path;
			// onActivityResult reads this file back.
			mCameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
			startActivityForResult(intent, TAKE_PHOTO);
		} else {
			returnPath((String) mImgAdapter.getItem(position));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture, meaning any result other than RESULT_OK, leaves the screen open so
		// the user can choose again.
		if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
			returnPath(mCameraFile.getAbsolutePath());
		}
	}

	/**
	 * Sets the result and finishes straight away, so one visit returns at most one path.
	 */
	private void returnPath(String path) {
		Intent data = new Intent();
		data.putExtra("CROP_PIC_URI", path);
		setResult(1002, data);
		finish();
	}
}
