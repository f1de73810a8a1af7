/*
 * Uploads form data as a multipart HTTP POST and returns the response body as text. postImg adds
 * one text part per map entry plus one file part, postImgs adds the same text parts plus each path
 * as a text part, and both hand the finished entity to post. post sends it with the session id as
 * a JSESSIONID cookie and, only on status 200, reads the body through read.
 */
package com.dd.peachMall.android.mobile.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class PostSendFile {

    /**
     * 上传文件和数据（单文件上传）
     *
     * @param url      网址
     * @param id       JESSION
     * @param map      提交的参数
     * @param imgKey   图片json串的key
     * @param imgpath  图片路径
     * @return 上传结果，请求失败时为null
     * @throws Exception
     */
    public static String postImg(String url, String id, HashMap<String, Object> map, String imgKey, String imgpath) throws Exception {
        // Concatenating onto a string means a null id is sent as the text null instead of failing.
        String JSESSIONID = "" + id;
        String string = null;
        Log.d("yong", "---map = " + (map == null ? 0 : map.size()));
        // 前半截表单参数的准备
        MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // A null value in the map makes toString throw, aborting the upload before any
                // request is sent.
                string = entry.getValue().toString();
                Log.d("yong", "---string = " + string);
                StringBody par = new StringBody(string, Charset.forName("UTF-8"));
                mpEntity.addPart(entry.getKey(), par);
            }
        }
        // 后半截以文件的形式向服务器端发送图片
        if (!imgpath.equals("")) {
            FileBody file = new FileBody(new File(imgpath));
            mpEntity.addPart(imgKey, file);
        }
        // 调用上面准备好的表单参数数据
        return post(url, JSESSIONID, mpEntity);
    }

    /**
     * 上传数据和多个图片路径
     *
     * @param url
     * @param id
     * @param map
     * @param imgKey
     * @param imgpath（多个图片路径）
     * @return 上传结果，请求失败时为null
     * @throws Exception
     */

    public static String postImgs(String url, String id, HashMap<String, Object> map, String imgKey, List<String> imgpath) throws Exception {
        String JSESSIONID = "" + id;
        String string = null;
        Log.d("yong", "---map = " + (map == null ? 0 : map.size()));
        // 前半截表单参数的准备
        MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                string = entry.getValue().toString();
                Log.d("yong", "---string = " + string);
                StringBody par = new StringBody(string, Charset.forName("UTF-8"));
                mpEntity.addPart(entry.getKey(), par);
            }
        }
        // 后半截以文本的形式向服务器端发送图片路径
        if (!imgpath.equals("")) {
            // Every path is added under the same imgKey, so the server receives one repeated field
            // with a value per path.
            for (int i = 0; i < imgpath.size(); i++) {
                StringBody file = new StringBody(imgpath.get(i));
                mpEntity.addPart(imgKey, file);
            }
        }
        // 调用上面准备好的表单参数数据
        return post(url, JSESSIONID, mpEntity);
    }

    /**
     * 数据上传
     *
     * @param url
     * @param JSESSIONID
     * @param mpEntity
     * @return 上传结果，请求失败时为null
     * @throws Exception
     */
    public static String post(String url, String JSESSIONID, MultipartEntity mpEntity) throws Exception {
        // 设置表单相关配置
        HttpPost httpPost = new HttpPost(url);
        // Each call builds a fresh client with no stored cookies, so this header is the only way
        // the session id reaches the server.
        httpPost.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
        httpPost.setEntity(mpEntity);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // 发送网络请求
        HttpResponse response = httpClient.execute(httpPost);
        // Any status other than 200 returns null without reading the body; network failures
        // surface as exceptions from execute instead.
        if (response.getStatusLine().getStatusCode() == 200) { // 说明提交成功
            HttpEntity responseEntity = response.getEntity();
            // 获取cookie
            CookieStore mCookieStore = httpClient.getCookieStore();
            List<Cookie> cookies = mCookieStore.getCookies();
            for (int i = 0; i < cookies.size(); i++) {
                if ("JSESSIONID".equals(cookies.get(i).getName())) {
                    cookies.get(i).getValue();
                    break;
                }
            }
            InputStream is = responseEntity.getContent();
            String s = read(is);
            System.out.println("上传结果：" + s);
            return s;
        }
        return null;
    }

    /**
     * 读取数据
     *
     * @param is
     * @return 读取到的字符串
     * @throws Exception
     */
    public static String read(InputStream is) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;
        // Copies the whole body into memory in chunks of up to 1024 bytes, for example 1024, 1024
        // and 452 for a 2500-byte body when each read fills the buffer.
        while ((len = is.read(buf)) != -1) { // 将数据写入到内存中
            baos.write(buf, 0, len);
        }
        baos.close();
        is.close();
        byte[] data = baos.toByteArray();
        // Decoding uses the platform default charset, not the UTF-8 used for the outgoing text
        // parts.
        String string = new String(data);
        return string;
    }
}
