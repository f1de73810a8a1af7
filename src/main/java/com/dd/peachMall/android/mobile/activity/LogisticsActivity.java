/*
 * Opens a web page for one order's shipment by appending the logistics code from the Intent extra
 * directly to CommonConfig.ORDER_LOGISTICS and loading it in a WebView with JavaScript on.
 */
package com.dd.peachMall.android.mobile.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.base.BaseActivity;
import com.dd.peachMall.android.mobile.util.CommonConfig;

/**
 * 查看物流: the tracking page of the order's logistics code (extra com.dd.yunshang.order.postid).
 */
public class LogisticsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics);
		initBackup();
		setTitle("查看物流");
		WebView webView = (WebView) findViewById(R.id.logistics_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links and redirects inside this WebView rather than handing
		// them to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(CommonConfig.ORDER_LOGISTICS + getIntent().getStringExtra("com.dd.yunshang.order.postid"));
	}
}
