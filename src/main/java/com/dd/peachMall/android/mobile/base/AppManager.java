/*
 * getAppManager creates the single instance lazily on its first call. The stack is static, so it
 * does not depend on that instance and lives as long as the class.
 */
package com.dd.peachMall.android.mobile.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈：调用者自己加入，finishActivity() 关闭最后加入的界面
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
