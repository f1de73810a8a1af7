/*
 * Shows the home screen. On creation it inflates the main_interface layout, then puts a
 * HomeMainFragment into the ly_content container with one support-library fragment transaction.
 */
package com.dd.peachMall.android.mobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.GridView;
import android.widget.ListView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.HomeSmallGoodShowAdapter;
import com.dd.peachMall.android.mobile.adapter.HomeWeekSellAdapter;
import com.dd.peachMall.android.mobile.fragment.HomeMainFragment;

import java.util.List;

/**
 * 首页Activity
 */

public class HomeMainActivity extends FragmentActivity {

    private List<String> list;
    private HomeSmallGoodShowAdapter hAdapter;
    private HomeWeekSellAdapter wAdapter;
    private GridView mView;
    private ListView wlistView;
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because the transaction below places the fragment into
        // ly_content, and that container only exists once main_interface is inflated.
        setContentView(R.layout.main_interface);
        //默认加载首页Fragment
        showFragment(new HomeMainFragment());
    }

    /**
     * 显示的Fragment
     *
     * @param f
     */
    private void showFragment(Fragment f) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in ly_content before adding f, so a later call
        // swaps the screen instead of stacking it. No back-stack entry is added, so Back leaves
        // the activity rather than undoing the swap.
        fragmentTransaction.replace(R.id.ly_content, f);
        fragmentTransaction.commit();
    }
}
