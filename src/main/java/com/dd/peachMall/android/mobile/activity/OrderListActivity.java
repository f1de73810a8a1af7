/*
 * Hosts a five-tab order list in which each tab is a TextView paired with an indicator View. A
 * click on a tab resets every tab, highlights the clicked one and swaps a newly created fragment
 * into the order_list_frament container. onCreate can preselect a tab from a string intent extra
 * by simulating a click. The statu field remembers the last tab so that onActivityResult can
 * re-click it to reload that list. initTextView must run before any click, because onClick and
 * setSelected read the fields it fills.
 */
package com.dd.peachMall.android.mobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.fragment.OrderAllFragment;
import com.dd.peachMall.android.mobile.fragment.OrderCommentFragment;
import com.dd.peachMall.android.mobile.fragment.OrderDeliveryFragment;
import com.dd.peachMall.android.mobile.fragment.OrderReceiptFragment;
import com.dd.peachMall.android.mobile.fragment.OrderTopayFragment;

/**
 * 全部订单
 *
 */
@SuppressLint("ResourceAsColor")
public class OrderListActivity extends BaseActivity implements View.OnClickListener {
    public static final String ORDER_TOPAY = "orderTopay";
    public static final String ORDER_TODELI = "orderTodeil";
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    /**
     * Each fragment field stays null until its tab is first clicked. After that it is overwritten
     * with a fresh instance on every click of that tab, so it always refers to the last one
     * created.
     */
    private OrderAllFragment orderAll;
    private OrderTopayFragment orderTopay;
    private OrderDeliveryFragment orderDelivery;
    private OrderReceiptFragment orderReceipt;
    private OrderCommentFragment orderComment;

    // 记录当前选中的页签，用于返回后的刷新
    private int statu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_main);
        setTitle(getString(R.string.my_order));
        initBackup();
        // This must come before the performClick calls below, which need the views found and the
        // listeners set here.
        initTextView();
        // A missing or empty extra, or a value other than the five checked below, selects no tab,
        // so the container stays empty and statu stays 0.
        String status = getIntent().getStringExtra("com.dd.yunshang.order.status");
        if (!TextUtils.isEmpty(status)) {
            if ("all".equals(status)) {
                // performClick calls onClick right away, and onClick already sets statu to the
                // same value that is assigned after it.
                textView1.performClick();
                statu = 1;
            } else if ("topay".equals(status)) {
                textView2.performClick();
                statu = 2;
            } else if ("deli".equals(status)) {
                textView3.performClick();
                statu = 3;
            } else if ("rece".equals(status)) {
                textView4.performClick();
                statu = 4;
            } else if ("comm".equals(status)) {
                textView5.performClick();
                statu = 5;
            }
        }
    }

    private void initTextView() {
        textView1 = (TextView) findViewById(R.id.order_list_all);
        textView2 = (TextView) findViewById(R.id.order_list_topay);
        textView3 = (TextView) findViewById(R.id.order_list_delivery);
        textView4 = (TextView) findViewById(R.id.order_list_receipt);
        textView5 = (TextView) findViewById(R.id.order_list_comment);
        view1 = findViewById(R.id.order_v_bg1);
        view2 = findViewById(R.id.order_v_bg2);
        view3 = findViewById(R.id.order_v_bg3);
        view4 = findViewById(R.id.order_v_bg4);
        view5 = findViewById(R.id.order_v_bg5);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textView4.setOnClickListener(this);
        textView5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every branch builds its change in one transaction that is committed at the end. A view
        // with any other id commits an empty transaction.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.order_list_all:
                statu = 1;
                // Hiding is put in the same transaction before replace, and replace then removes
                // whatever sits in the container and adds the new instance.
                hideAllFragment(ft);
                setSelected();
                textView1.setSelected(true);
                showSelected(textView1, view1);
                // A new fragment is created on every click, even on the tab already shown, so
                // clicking a tab again reloads its list from scratch.
                orderAll = new OrderAllFragment(); // 全部
                ft.replace(R.id.order_list_frament, orderAll);
                break;
            case R.id.order_list_topay:
                statu = 2;
                hideAllFragment(ft);
                setSelected();
                textView2.setSelected(true);
                showSelected(textView2, view2);
                orderTopay = new OrderTopayFragment();
                ft.replace(R.id.order_list_frament, orderTopay);
                break;
            case R.id.order_list_delivery:
                statu = 3;
                hideAllFragment(ft);
                setSelected();
                textView3.setSelected(true);
                showSelected(textView3, view3);
                orderDelivery = new OrderDeliveryFragment();
                ft.replace(R.id.order_list_frament, orderDelivery);
                break;
            case R.id.order_list_receipt:
                statu = 4;
                hideAllFragment(ft);
                setSelected();
                textView4.setSelected(true);
                showSelected(textView4, view4);
                orderReceipt = new OrderReceiptFragment();
                ft.replace(R.id.order_list_frament, orderReceipt);
                break;
            case R.id.order_list_comment:
                statu = 5;
                hideAllFragment(ft);
                setSelected();
                textView5.setSelected(true);
                showSelected(textView5, view5);
                orderComment = new OrderCommentFragment();
                ft.replace(R.id.order_list_frament, orderComment);
                break;
        }
        // Clicks can also be simulated from onActivityResult. Unlike commit,
        // commitAllowingStateLoss does not throw if state has already been saved, but the change
        // can be lost if the activity is then recreated.
        ft.commitAllowingStateLoss();
    }

    /**
     * Resets all five tabs to unselected, the text_color color and a hidden indicator, so the
     * caller only has to mark the one tab it wants active.
     */
    private void setSelected() {
        textView1.setSelected(false);
        textView1.setTextColor(getResources().getColor(R.color.text_color));
        view1.setVisibility(View.GONE);
        textView2.setSelected(false);
        textView2.setTextColor(getResources().getColor(R.color.text_color));
        view2.setVisibility(View.GONE);
        textView3.setSelected(false);
        textView3.setTextColor(getResources().getColor(R.color.text_color));
        view3.setVisibility(View.GONE);
        textView4.setSelected(false);
        textView4.setTextColor(getResources().getColor(R.color.text_color));
        view4.setVisibility(View.GONE);
        textView5.setSelected(false);
        textView5.setTextColor(getResources().getColor(R.color.text_color));
        view5.setVisibility(View.GONE);
    }

    /**
     * The null checks are needed because a fragment field stays null until its tab has been
     * clicked once.
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (null != orderAll) {
            fragmentTransaction.hide(orderAll);
        }
        if (null != orderTopay) {
            fragmentTransaction.hide(orderTopay);
        }
        if (null != orderDelivery) {
            fragmentTransaction.hide(orderDelivery);
        }
        if (null != orderReceipt) {
            fragmentTransaction.hide(orderReceipt);
        }
        if (null != orderComment) {
            fragmentTransaction.hide(orderComment);
        }
    }

    /**
     * Called after setSelected has cleared every tab, so exactly one tab ends up in text_red with
     * its indicator visible.
     */
    private void showSelected(TextView tv, View v) {
        tv.setTextColor(getResources().getColor(R.color.text_red));
        v.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only tabs 1 and 5 are reloaded, by re-clicking them to swap in a new fragment. With
        // statu 0, 2, 3 or 4, or any other result code, the current list is left as it is.
        if (resultCode == 10010) { // 返回后模拟点击以刷新
            if (statu == 1) { // 全部订单刷新
                textView1.performClick();
            } else if (statu == 5) { // 待评论刷新
                textView5.performClick();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
