package com.dd.peachMall.android.mobile;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
