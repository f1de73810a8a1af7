/*
 * Reads and writes string and boolean values in the single private preferences file named by
 * CommonConfig.PREFERENCE_NAME, under the key names declared here. Setters commit each value right
 * away; getters return an empty string or false when a key is missing.
 */
package com.dd.peachMall.android.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreference {


    /**
     * These constants are the stored key names, so editing a constant's text makes values saved
     * under the old name unreachable.
     */
    public static  final  String ID="id";

    public static  final  String NAME="name";
    public static  final  String PWD="pwd";
    public static  final  String PHONE="phone";
    public static  final  String USERIMG="userImg";
    public static  final  String INTEGRAL="integral";
    public static  final  String REMEMBER="remember";
    public static  final  String REMEMBER_ADD="rememberadd";
    public static  final  String REMEMBER_START="remember_start";
    public static  final  String ADDNAME="aa";
    public static  final  String ADDPHONE="bb";
    public static  final  String ADDDETAI="cc";
    public static  final  String SEX="sex";
    public static  final  String LEVELNUMBER="levelnumber";
    public static  final  String VLEVELNUMBER="vlevelnumber";



    public static  final  String ADDR="addr";
    public static  final  String TOKEN="token";
    public static  final  String GOODID="goodsid";

    public static void setStringData(String id) {
    }

    public static void setStringData(Context mContext, String key, String value) {
        SharedPreferences share = mContext.getSharedPreferences(CommonConfig.PREFERENCE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }
    public static String getStringData(Context mContext, String key){
        SharedPreferences share =mContext.getSharedPreferences(CommonConfig.PREFERENCE_NAME, Context.MODE_PRIVATE);
        // A missing key and a stored empty string both come back as empty, so callers cannot tell
        // them apart.
        String value = share.getString(key,"");
        return value;
    }
    public static void setBooleanData(Context mContext,String key,boolean value){
        SharedPreferences share = mContext.getSharedPreferences(CommonConfig.PREFERENCE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static boolean getBooleanData(Context mContext,String key){
        SharedPreferences share =mContext.getSharedPreferences(CommonConfig.PREFERENCE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as false, the same as a stored false.
        boolean value = share.getBoolean(key, false);
        return value;
    }

}
