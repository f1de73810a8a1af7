/*
 * Sends registration, verification-code and login requests as form POSTs through xUtils; each
 * method builds a new HttpUtils and parameter set, and the server's reply goes to the caller's
 * callBack rather than being returned.
 */
package com.dd.peachMall.android.mobile.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.InputStream;

public class RegisterLoginUtil {

    /**
     *
     * 注册
     * @param name 用户姓名
     * @param age 年龄
     * @param tel 电话号码
     * @param code 验证码
     * @param invitationCode 邀请码
     */
    public static void Revice(String name ,String age,String tel,String code,String invitationCode,RequestCallBack<String> callBack){
        // Posts to the same REGISTER endpoint as Register but names the phone field mobile and the
        // invite field invitationCode, where Register uses tel and invitingCodeTg.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("name",name);
        requestParams.addBodyParameter("age",age);
        requestParams.addBodyParameter("mobile",tel);
        requestParams.addBodyParameter("code",code);
        requestParams.addBodyParameter("invitationCode",invitationCode);
        httpUtils.send(HttpRequest.HttpMethod.POST, CommonConfig.REGISTER, requestParams,callBack);
    }
    /**
     * 获取验证码
     * @param tel 电话号码
     * @param callBack
     */
    public static void GetCode(String tel,RequestCallBack<String> callBack){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The phone goes out as tel, the same field Login sends, so the number that receives the
        // code must be passed unchanged to Login.
        params.addBodyParameter("tel", tel);
        httpUtils.send(HttpRequest.HttpMethod.POST, CommonConfig.SEND_CODE, params, callBack);
    }
    /**
     * 根据验证码完成注册
     * @param file
     * @param name
     * @param age
     * @param tel
     * @param code
     * @param invitationCode
     * @param callBack
     */
    public static void Register(InputStream file,String name , String age,String tel,String code,String invitationCode,RequestCallBack<String> callBack){
        // Calling toString on file throws when file is null, before any request is made.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", file.toString());
        params.addBodyParameter("name", name);
        params.addBodyParameter("age", age);
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("code", code);
        params.addBodyParameter("invitingCodeTg", invitationCode);
        httpUtils.send(HttpRequest.HttpMethod.POST, CommonConfig.REGISTER, params, callBack);
    }

    /**
     * 登录
     * @param tel 手机号
     * @param code 验证码
     * @param callBack
     */
    public static void Login(String tel,String code,RequestCallBack<String> callBack){
        // No password field: login is by phone plus the code obtained through GetCode.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("code", code);
        httpUtils.send(HttpRequest.HttpMethod.POST, CommonConfig.LOGIN_URL, params, callBack);
    }


}
