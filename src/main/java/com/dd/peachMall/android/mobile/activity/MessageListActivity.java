/*
 * Shows a list view filled by MessageListAdapter from a fixed list of two strings. Nothing is
 * loaded from the server or from the intent.
 */
package com.dd.peachMall.android.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言列表界面
 * 
 * @ClassName MessageListActivity
 * 
 */
public class MessageListActivity extends Activity {

	private ListView listView;
	private List<String> list;
	private MessageListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list);
		listView = (ListView) findViewById(R.id.lv_show_message_list);
		// The adapter gets the application context and the same two hard-coded entries on every
		// creation.
		list  = new ArrayList<String>();
		list.add("name");
		list.add("xiaoming");
		listAdapter = new MessageListAdapter(getApplicationContext(), list);
		listView.setAdapter(listAdapter);
		Log.i("AAA","ddddsssdd");
		
	}

}
