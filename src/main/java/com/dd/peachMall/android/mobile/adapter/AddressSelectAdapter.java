/*
 * Lists the user's delivery addresses, each row with a check box plus edit and delete actions. The
 * checked state is stored on each acceptList item: getView reads it back, and the toggle and clear
 * methods change it and then refresh. Tapping a row's check box makes that address the only
 * checked one, returns it to the hosting activity as a result, and asks the server to make it the
 * default. Tapping delete posts to the server and removes the item once the reply reports success.
 * The addressMoren string decides whether the activity also finishes after a selection.
 */
package com.dd.peachMall.android.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.activity.AddressSelectActivity;
import com.dd.peachMall.android.mobile.activity.EditAddressActivity;
import com.dd.peachMall.android.mobile.api.CloudApi;
import com.dd.peachMall.android.mobile.bean.SelectAddressBean;
import com.dd.peachMall.android.mobile.bean.SelectAddressBean.acceptList;
import com.dd.peachMall.android.mobile.util.HttpHelper;
import com.dd.peachMall.android.mobile.util.SharePreference;
import com.dd.peachMall.android.mobile.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSelectAdapter extends BaseAdapter {

	private Context mcontext;
	/**
	 * List shared with the caller and changed in place. getCount tolerates null, but the other
	 * methods assume the list is non-null.
	 */
	private List<acceptList> list;
	private acceptList bean;
	private String addressMoren;
	private Boolean isCheck = true;
	protected static final int ADD = 3333;
	private HashMap<Integer, View> map = new HashMap<Integer, View>();
	private List<Map<String, String>> mdata = null;

	/**
	 * One holder field shared by all rows and reassigned on every getView. The click listeners
	 * read list and index, not this field.
	 */
	HolderView holder = null;

	public static class HolderView {// 列表
		public TextView id_add_userName;
		public TextView id_add_userTel;
		public TextView id_add_userAdd;

		public ImageButton addselect_editor_img;
		public TextView id_add_editor;
		public TextView edit_addressll;

		public ImageButton addselect_del_img;
		public TextView id_add_del;
		public TextView delete_addressll;
		public CheckBox id_add_selectbtn;
	}

	/**
	 * addressMoren must be non-null because the check-box click calls equals on it. Only "other"
	 * and "dda" trigger a result. Any other value changes the checked state only.
	 */
	public AddressSelectAdapter(Context context, List<acceptList> list,
			String addressMoren) {
		this.mcontext = context;
		this.list = list;
		this.addressMoren = addressMoren;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 此方法描述的是：CheckBox选择后，获得选中的条目
	/*
	 * getCheckItems()会循环调用 getItem（） ，getItem（） 是获取 数组的位置的，
	 * 所以在自定义的数组中只要将它的状态变掉就可以
	 */
	public List<acceptList> getCheckItems() {
		// Walks every position through getItem and keeps the items whose isCheck flag is set.
		// Returns a new list, which is empty when nothing is checked.
		List<acceptList> addressBeans = new ArrayList<SelectAddressBean.acceptList>();
		int count = getCount();
		for (int i = 0; i < count; i++) {
			acceptList addressBean = (acceptList) getItem(i);
			if (addressBean.isCheck) {
				addressBeans.add(addressBean);
			}
		}
		return addressBeans;
	}

	// 改变CheckBox的选中状态,更改isCheck值
	public void toggleItemCheckedState(int position) {
		// Throws if position is outside the list.
		acceptList info = list.get(position);
		// 改变选中状态
		info.isCheck = !info.isCheck;
		notifyDataSetChanged();
	}

	// 清除所有选中
	public void clearAllCheck() {
		// Clears every item's flag and then refreshes. The check-box click calls this first so
		// that only one address ends up checked.
		for (int i = 0; i < list.size(); i++) {
			acceptList acceptList = list.get(i);
			acceptList.setCheck(false);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int index, View view, ViewGroup arg2) {

		// Rows are recycled. A new row inflates the layout and caches its subviews in a HolderView
		// tag. Only six holder fields are filled here; the image buttons, id_add_editor and
		// id_add_del stay null.
		if (view == null) {
			holder = new HolderView();
			view = LayoutInflater.from(mcontext).inflate(
					R.layout.address_item_select, arg2, false);
			holder.id_add_userName = (TextView) view
					.findViewById(R.id.id_add_userName);
			holder.id_add_userTel = (TextView) view
					.findViewById(R.id.id_add_userTel);
			holder.id_add_userAdd = (TextView) view
					.findViewById(R.id.id_add_userAdd);
			holder.delete_addressll = (TextView) view
					.findViewById(R.id.delete_addressll);
			holder.edit_addressll = (TextView) view
					.findViewById(R.id.edit_addressll);
			holder.id_add_selectbtn = (CheckBox) view
					.findViewById(R.id.id_add_selectbtn);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		// Overwritten on each bind, so it only holds the row bound most recently.
		bean = list.get(index);
		if (bean != null) {
			holder.id_add_userName.setText(bean.getName());
			holder.id_add_userTel.setText(bean.getMobile());
			// Formats province, city and region joined by dashes, then the street address with no
			// separator. For example, A, B, C and "12 Road" give "A-B-C12 Road".
			holder.id_add_userAdd.setText(bean.getProvince() + "-"
					+ bean.getCity() + "-" + bean.getRegion()
					+ bean.getAddress());
			// 当改变CheckBox的选中状态之后，判断当前位置CheckBox的选中状态
			// list.get(index).isCheck 是true ，还是false
			// true： CheckBox处于选中
			// false：CheckBox不处于选中
			holder.id_add_selectbtn.setChecked(list.get(index).isCheck());
		}

		// Listeners are recreated on each bind and capture the current index. A recycled row
		// therefore acts on the item that is now at that position.
		holder.edit_addressll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int addId = list.get(index).getId();
				Intent i = new Intent(mcontext, EditAddressActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.putExtra("addId", addId);
				// Key pairing to note: userDistrict carries getRegion and userRegion carries
				// getAddress.
				i.putExtra("userName", list.get(index).getName());
				i.putExtra("userTel", list.get(index).getMobile());
				i.putExtra("userProvince", list.get(index).getProvince());
				i.putExtra("userCity", list.get(index).getCity());
				i.putExtra("userDistrict", list.get(index).getRegion());
				i.putExtra("userRegion", list.get(index).getAddress());
				mcontext.startActivity(i);
			}
		});
		// 设置默认地址多选框
		holder.id_add_selectbtn
				.setOnClickListener(new View.OnClickListener() {
					// A single handler per check-box listener, reused for every default-address
					// request from that row. It only logs the UTF-8 body or a failure line and
					// never changes the list.
					AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							try {
								String ret = new String(arg2, "utf-8");
								Log.i("YU", "ret---"
										+ ret);

							} catch (Exception e1) {
								e1.printStackTrace();
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Log.i("YU", "设置默认地址失败");
						}
					};

					@Override
					public void onClick(View arg0) {
						// Clearing every flag and then setting this one leaves exactly one item
						// checked.
						clearAllCheck();
						list.get(index).setCheck(true);

						Intent intent = new Intent();
						// The item is passed as Serializable, so acceptList must implement it.
						intent.putExtra("com.dd.yunshang.addresssel",
								list.get(index));

						// 设为默认地址
						if (addressMoren.equals("other")) {

							((Activity) mcontext).setResult(AddressSelectActivity.OtherCode, intent);
							// In "other" mode the result is set and the default request is sent,
							// but the activity stays open and a toast confirms the change.
							setMorenAdd(list.get(index).getId());
							ToastUtil.show(mcontext, "已把该地址设为默认收货地址",
									1200);
						} else if (addressMoren.equals("dda")) {
							((Activity) mcontext).setResult(AddressSelectActivity.AddressResultCode, intent);
							// In "dda" mode the address is returned with AddressResultCode and the
							// activity finishes right after the default request is sent.
							setMorenAdd(list.get(index).getId());
							((Activity) mcontext).finish();
						}
					}

					private void setMorenAdd(int id) {
						// The order number is always null here. The call passes the address id,
						// that null and the stored user id.
						String ordernum = null;
						String userId = SharePreference.getStringData(mcontext,
								"id");
						CloudApi.setMorenAdd(id, ordernum, userId, handler);
					}
				});

		holder.delete_addressll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String userId = SharePreference.getStringData(mcontext, "id");
				// The item at this position when tapped is the one removed from list once the
				// server confirms the delete.
				int addId = list.get(index).getId();
				// Passes the position so that delete can take the item object before the
				// asynchronous request starts.
				delete(userId, addId, index);
			}
		});

		return view;
	}

	private void delete(String userid, int addId, final int index) {
		// The success path removes this object with list.remove(Object), which drops the first
		// element equal to it. Removal therefore does not depend on positions that may shift while
		// the request is pending.
		final acceptList acceptList = list.get(index);
		String url = "https://api.shop.example:8070/shop/app/delAccept.api";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("id", String.valueOf(addId));
		HttpHelper.getUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("删除收货地址失败了");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String con = arg0.result;
						String mobile = acceptList.getMobile();
						// 解析成功后移除，刷新列表时已不含被删除的地址
						parseDelete(con, acceptList);

					}
				});

	}

	/**
	 * Only a "ret" of "200" removes the item, shows a toast and refreshes. Any other code leaves
	 * the list unchanged with no message. Malformed JSON also leaves it unchanged and only prints
	 * the stack trace.
	 */
	private void parseDelete(String con, acceptList acceptList) {
		try {
			JSONObject object = new JSONObject(con);
			String ret = object.getString("ret");
			if (ret.equals("200")) {
				list.remove(acceptList);
				ToastUtil.show(mcontext, "已删除成功", 1000);
				notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
