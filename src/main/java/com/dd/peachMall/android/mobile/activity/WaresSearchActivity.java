/*
 * Shows a product list with four sort tabs (combined, sales count, price, rating), a layout toggle
 * and a search button, all handled by one onClick. Each tap opens a fragment transaction and
 * clears every tab's highlight through setSelected. It then marks the tapped tab and replaces the
 * R.id.search_fragments container with a new fragment. That fragment's arguments carry sortId and
 * titleId from the launching Intent plus the current text of the search box. The isChange and
 * isCheck flags persist between taps: the first tracks price direction, the second the layout
 * toggle that is broadcast to listeners.
 */
package com.dd.peachMall.android.mobile.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.ProductSearchAdapter;
import com.dd.peachMall.android.mobile.fragment.GoodsSearchFragment;
import com.dd.peachMall.android.mobile.fragment.OrderByNiceAccessFragment;
import com.dd.peachMall.android.mobile.fragment.OrderByPriceFragment;
import com.dd.peachMall.android.mobile.fragment.OrderBySellCountFragment;
import com.dd.peachMall.android.mobile.fragment.OrderByZongheFragment;
import com.dd.peachMall.android.mobile.util.StringUtil;
import com.dd.peachMall.android.mobile.util.ToastUtil;

import java.util.List;

public class WaresSearchActivity extends FragmentActivity implements View.OnClickListener {
	
	private RelativeLayout zonghe_ll,orientation_ll;
	private RelativeLayout sellcount_tv;//销量排序
	private RelativeLayout priceOrder_tv;//价格排序
	private RelativeLayout niceAccess_tv;//好评排序
	private TextView search_zonghetv,search_selltv,search_pricetv,search_niceaccesstv;
	private ImageView search_orientationtv;
	private ImageView priceImg,zongheImg;
	private View redView1,redView2,redView3,redView4;
	/**
	 * Price sort direction: flipped on each price-tab tap, reset to false by every other tab, and
	 * passed to the price fragment as Hprice.
	 */
	private boolean isChange=false;
	/**
	 * Layout toggle state sent in the "state" broadcast; every sort tab resets it to true along
	 * with the all_product2 icon, without broadcasting.
	 */
	private boolean isCheck=true;
	private ImageButton id_iv_angle_left;
	private EditText editText;
	private Button btn_searchyu;
	private Context mContext;
	private OrderByZongheFragment zongheFragment;
	private OrderBySellCountFragment sellFragment;
	private OrderByNiceAccessFragment niceFragment;
	private OrderByPriceFragment priceFragment;
	private GoodsSearchFragment searchFragment;
	private FragmentManager fragManger;
	private ListView listView;
	private ProductSearchAdapter pAdapter;
	private List<String> list;
	/**
	 * Read from the launching Intent and forwarded unchanged into every sort fragment's arguments.
	 */
	private int sortId;
	private int titleId;//一级分类Id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_search_main);
		
		// Obtained before any click can arrive, because onClick starts every transaction from this
		// manager.
		fragManger=getSupportFragmentManager();
		
		
		initView();
		initData();
		// Simulates a tap on the combined tab so the screen opens with that tab highlighted and
		// its fragment loaded; it must come after initView, which wires the listener.
		zonghe_ll.performClick();
	}

	private void initView() {
		Intent i=getIntent();
		// sortId is -1 when the caller sends none, and titleId falls back to 1; both are passed
		// as-is to the fragments.
		sortId=i.getIntExtra("sortId", -1);
		titleId=i.getIntExtra("titleId", 1);
		// The application context is kept for sending the layout-toggle broadcast later.
		mContext=getApplicationContext();
		id_iv_angle_left = (ImageButton) findViewById(R.id.id_iv_angle_left);
		id_iv_angle_left.setOnClickListener(this);
		
		btn_searchyu=(Button) findViewById(R.id.btn_searchyu);
		btn_searchyu.setOnClickListener(this);
		
		zonghe_ll=(RelativeLayout) findViewById(R.id.zonghe_ll);
		orientation_ll=(RelativeLayout) findViewById(R.id.orientation_ll);
		sellcount_tv=(RelativeLayout) findViewById(R.id.sellcount_tv);
		priceOrder_tv=(RelativeLayout) findViewById(R.id.priceOrder_tv);
		niceAccess_tv=(RelativeLayout) findViewById(R.id.niceAccess_tv);
		
		search_zonghetv=(TextView) findViewById(R.id.search_zonghetv);
		search_selltv=(TextView) findViewById(R.id.search_selltv);
		search_pricetv=(TextView) findViewById(R.id.search_pricetv);
		search_niceaccesstv=(TextView) findViewById(R.id.search_niceaccesstv);
		
		search_orientationtv=(ImageView) findViewById(R.id.search_orientationtv);
		priceImg=(ImageView) findViewById(R.id.priceImg);
		zongheImg=(ImageView) findViewById(R.id.zongheImg);
		editText=(EditText) findViewById(R.id.rt_searchyuyu);
		
		redView1=findViewById(R.id.redView1);
		redView2=findViewById(R.id.redView2);
		redView3=findViewById(R.id.redView3);
		redView4=findViewById(R.id.redView4);
		
		// All five tab views share this activity's onClick, where the switch on view id picks the
		// action.
		zonghe_ll.setOnClickListener(this);
		sellcount_tv.setOnClickListener(this);
		priceOrder_tv.setOnClickListener(this);
		niceAccess_tv.setOnClickListener(this);
		orientation_ll.setOnClickListener(this);
		
		
	}
	private void initData() {
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// 开启Fragment事务  
		FragmentTransaction transaction = fragManger.beginTransaction();
		  // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况  
		hideFragment(transaction); 
		// Every branch shares the one transaction committed after the switch; the early return for
		// a repeated search tap leaves the method before that commit, so its hides are never
		// applied.
		switch (v.getId()) {
		case R.id.id_iv_angle_left:
			finish();
			break;
		case R.id.btn_searchyu:
			// When StringUtil.isMoreClick reports a repeated tap, a toast is shown and nothing
			// else happens.
			if (StringUtil.isMoreClick()) {
				ToastUtil.show(this, "请不要过于频繁操作", 1000);
				return;
			}
			setSelected();
			// Search results reuse the combined tab's highlight and arrow image.
			search_zonghetv.setSelected(true); 
			showSelectedImg(search_zonghetv, zongheImg, redView1);
			
			if(searchFragment==null){
				searchFragment=new GoodsSearchFragment();
				Bundle bundle=new Bundle();
				// Only the typed text is passed here; unlike the sort tabs, sortId and titleId are
				// not included.
				bundle.putString("editText", String.valueOf(editText.getText()));
				searchFragment.setArguments(bundle);
				transaction.replace(R.id.search_fragments, searchFragment);
				// Clearing the field right after replace means each tap builds a fresh fragment
				// that reads the current search text.
				searchFragment=null;
			}else{
				transaction.show(searchFragment);
			}
			break;
		case R.id.zonghe_ll:
			setSelected();
			search_zonghetv.setSelected(true); 
			showSelectedImg(search_zonghetv, zongheImg, redView1);
			// Resets the layout icon to match isCheck going back to true below.
			search_orientationtv.setBackground(getResources().getDrawable(R.drawable.all_product2));
			isCheck=true;
			isChange=false;
			if(zongheFragment==null){
				zongheFragment=new OrderByZongheFragment();
				Bundle bundle=new Bundle();
				bundle.putInt("sortId", sortId);
				bundle.putInt("titleId", titleId);
				bundle.putString("editText", String.valueOf(editText.getText()));
				zongheFragment.setArguments(bundle);
				transaction.replace(R.id.search_fragments, zongheFragment);
				zongheFragment=null;
			}else{
				transaction.show(zongheFragment);
			}
			break;
		case R.id.sellcount_tv:
			setSelected();
			search_selltv.setSelected(true);
			showSelected(search_selltv, redView2);
			search_orientationtv.setBackground(getResources().getDrawable(R.drawable.all_product2));
			isCheck=true;
			isChange=false;
			if(sellFragment==null){
				sellFragment= new OrderBySellCountFragment(); 
				Bundle bundle=new Bundle();
				bundle.putInt("sortId", sortId);
				bundle.putInt("titleId", titleId);
				bundle.putString("editText", String.valueOf(editText.getText()));
				sellFragment.setArguments(bundle);
				transaction.replace(R.id.search_fragments, sellFragment);
				sellFragment=null;
			}else{
				transaction.show(sellFragment);
			}
			break;
		case R.id.priceOrder_tv:
			Intent i = new Intent();
			
				setSelected();
				search_pricetv.setSelected(true);
				showSelected(search_pricetv, redView3);
				search_orientationtv.setBackground(getResources().getDrawable(R.drawable.all_product2));
				isCheck=true;
				// Worked trace: coming from another tab isChange is false, so the first price tap
				// sets it true and shows byprice; a second tap sets it false and shows bypriceup.
				if (isChange) {
					isChange=false;
					priceImg.setBackground(getResources().getDrawable(R.drawable.bypriceup));
				}else if(!isChange) {
					isChange=true;
					priceImg.setBackground(getResources().getDrawable(R.drawable.byprice));
				}
				if(priceFragment==null){
					priceFragment=new OrderByPriceFragment();
					
					Bundle bundle=new Bundle();
					bundle.putInt("sortId", sortId);
					bundle.putInt("titleId", titleId);
					bundle.putString("editText", String.valueOf(editText.getText()));
					// Read after the toggle above, so the fragment gets the direction that was
					// just chosen.
					bundle.putBoolean("Hprice", isChange);
					priceFragment.setArguments(bundle);
					transaction.replace(R.id.search_fragments, priceFragment);
					priceFragment=null;
				}else{
					transaction.show(priceFragment);
				}
			break;
		case R.id.niceAccess_tv:
			setSelected();
			search_niceaccesstv.setSelected(true);
			showSelected(search_niceaccesstv, redView4);
			search_orientationtv.setBackground(getResources().getDrawable(R.drawable.all_product2));
			isCheck=true;
			isChange=false;
			if(niceFragment==null){
				niceFragment= new OrderByNiceAccessFragment(); 
				Bundle bundle=new Bundle();
				bundle.putInt("sortId", sortId);
				bundle.putInt("titleId", titleId);
				bundle.putString("editText", String.valueOf(editText.getText()));
				niceFragment.setArguments(bundle);
				transaction.replace(R.id.search_fragments, niceFragment);
				niceFragment=null;
			}else{
				transaction.show(niceFragment);
			}
			break;
		case R.id.orientation_ll:
			Intent state = new Intent();
			// Flips isCheck and its icon (oopp when false, all_product2 when true) and broadcasts
			// the new value under action "state" with extra stateT; no fragment is replaced, so
			// the current list stays.
			if(!isCheck){
				search_orientationtv.setBackground(getResources().getDrawable(R.drawable.all_product2));
				isCheck=true;
				state.setAction("state");
				state.putExtra("stateT", isCheck);
					mContext.sendBroadcast(state);
			}else{
				search_orientationtv.setBackground(getResources().getDrawable(R.drawable.oopp));
				isCheck=false;
				state.setAction("state");
				state.putExtra("stateT", isCheck);
					mContext.sendBroadcast(state);
			}
			
				
			break;

		default:
			break;
		}
		transaction.commit(); 
	}

	/**
	 * Adds a hide for each sort fragment still referenced; the search fragment is not included.
	 */
	public void hideFragment(FragmentTransaction transaction) {
		
		if (zongheFragment != null) {  
			transaction.hide(zongheFragment);  
		}
		if(sellFragment != null){  
			transaction.hide(sellFragment);  
		}
		if(priceFragment!= null){  
			transaction.hide(priceFragment);  
		}
		if(niceFragment!= null){  
			transaction.hide(niceFragment);  
		}
	
	}
	
	@SuppressLint("NewApi")
	private void setSelected(){
		search_zonghetv.setSelected(false); 
		search_zonghetv.setTextColor(getResources().getColor(R.color.three_four));
		redView1.setBackgroundColor(getResources().getColor(R.color.di_background));
		zongheImg.setBackgroundResource(R.drawable.belownor);
		
		search_selltv.setSelected(false);
		search_selltv.setTextColor(getResources().getColor(R.color.three_four));
		redView2.setBackgroundColor(getResources().getColor(R.color.di_background));
		zongheImg.setBackgroundResource(R.drawable.belownor);
		
		search_pricetv.setSelected(false);
		search_pricetv.setTextColor(getResources().getColor(R.color.three_four));
		redView3.setBackgroundColor(getResources().getColor(R.color.di_background));
		zongheImg.setBackgroundResource(R.drawable.belownor);
		
		search_niceaccesstv.setSelected(false);
		search_niceaccesstv.setTextColor(getResources().getColor(R.color.three_four));
		redView4.setBackgroundColor(getResources().getColor(R.color.di_background));
		zongheImg.setBackgroundResource(R.drawable.belownor);
	}
	/**
	 * Highlights a tab that has no arrow image: text and underline turn hongdi_bg and the
	 * underline is made visible.
	 */
	private void showSelected(TextView tv, View v) {
		tv.setTextColor(getResources().getColor(
				R.color.hongdi_bg));
		v.setBackgroundColor(getResources().getColor(
				R.color.hongdi_bg));
		v.setVisibility(View.VISIBLE);
	}
	@SuppressLint("NewApi")
	private void showSelectedImg(TextView tv, ImageView iv, View v) {
		tv.setTextColor(getResources().getColor(
				R.color.hongdi_bg));
		iv.setBackground(getResources().getDrawable(R.drawable.belowunnor));
		v.setBackgroundColor(getResources().getColor(
				R.color.hongdi_bg));
		v.setVisibility(View.VISIBLE);
	}

	
	
}
