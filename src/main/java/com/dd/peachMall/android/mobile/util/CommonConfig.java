/*
 * Holds the server base addresses and every endpoint the app calls as string constants; most
 * endpoints append a path to WebUrl, and the crowdfunding group at the end spells the same host
 * out in full. Every field is a static final String with a constant value, so other classes
 * compile the text in directly and a change here only reaches callers that are recompiled.
 * PREFERENCE_NAME is the one entry that is not a URL.
 */
package com.dd.peachMall.android.mobile.util;

public class CommonConfig {
    /**
     * Base for nearly all endpoints below; it has no trailing slash, so each appended path starts
     * with one to form host, port and path.
     */
    public static final String WebUrl = "https://api.mall.example:8070";
    /**
     * Unlike WebUrl, ImgUrl, INDEXImgUrl and payUrl already end with a slash, so text appended to
     * them must not add another.
     */
    public static final String ImgUrl = "https://media.shop.example/";
    public static final String INDEXImgUrl = "https://img.mall.example:8070/";
    public static final String payUrl = "https://pay.shop.example/";


    public static final String INDEX_API = WebUrl +""+ "/shopapp/app/index.api";

    public static final String INDEX_GROUP = WebUrl +""+ "/shopapp/app/group.api";

    /**
     * The SharedPreferences file name that every SharePreference getter and setter opens, so
     * renaming it leaves earlier saved values behind in the old file.
     */
    public static final String PREFERENCE_NAME = "LoginCloud";

    /**
     * RegisterLoginUtil.GetCode posts the phone number here as field tel.
     */
    public static final String SEND_CODE = WebUrl +""+ "/shopapp/app/getIdentifyingCode.api";
    /**
     * Both RegisterLoginUtil.Revice and RegisterLoginUtil.Register post here, but with different
     * field names for phone and invitation code.
     */
    public static final String REGISTER = WebUrl +""+ "/shopapp/app/register.api";
    /**
     * RegisterLoginUtil.Login posts tel and code here, the same tel field that GetCode sends to
     * SEND_CODE.
     */
    public static final String LOGIN_URL = WebUrl  +  "/shopapp/app/login.api";
    public static final String WXLOGIN_URL = WebUrl  +  "/shopapp/app/otherLogin.api";


    /**
     * The step numbers in these comments give the order of the distributor flow as labelled;
     * nothing in this class enforces that order.
     */
    public static final String DISTRIBUTOR_INVITECODE = WebUrl  +  "/shopapp/app/checkInvite.api";//第一步  输入邀请码
    public static final String DISTRIBUTOR_ISBUG = WebUrl  +  "/shopapp/app/checkUserIsBuy.api";  //第二步  是否购买了商品
    public static final String DISTRIBUTOR_QRCODE = WebUrl  +  "/shopapp/app/qrCode.api";//第三步  获取二维码

    public static final String DISTRIBUTOR_DATA = WebUrl  +  "/shopapp/app/distributionCenter.api";  //直接分销首页
    public static final String DISTRIBUTOR_SUERINVITECODE = WebUrl  +  "/shopapp/app/invite.api";  //确认邀请码
    public static final String DISTRIBUTOR_WITHDEAW = WebUrl  +  "/shopapp/app/shouyitongji.api";  //提现统计



    /**
     * ORDER and ORDER_LIST carry the same label but call different paths, info.api and
     * orderList.api.
     */
    public static final String ORDER = WebUrl  +"/shopapp/app/info.api";//订单查询url
    public static final String ORDER_LIST = WebUrl  +"/shopapp/app/orderList.api";//订单查询url
    public static final String ORDER_GOODS = WebUrl+"/shopapp/app/goodsList.api";//订单商品
    public static final String ORDER_RT= WebUrl+"/shopapp/app/rtOrder.api";//退货url
    public static final String ORDER_CONFIRM= WebUrl+"/shopapp/app/shouhuo.api";//确认收货
    public static final String ORDER_DELETE= WebUrl+"/shopapp/app/delOrder.api";//删除订单
    public static final String ORDER_COMMENT= WebUrl+"/shopapp/app/saveDiscuss.api";  //保存评价
    public static final  String USEMYCOUPONS = WebUrl+"/shopapp/app/useMycoupons.api";  //使用优惠劵


    //商品url
    public static final String  GOOD_CARTLIST=WebUrl+"/shopapp/app/shopcar.api";   //购物车列表
    public static final String  GOOD_INCART=WebUrl+"/shopapp/app/shopping.api";   //添加进购物车
    public static final String  DELECT_GOOD=WebUrl+"/shopapp/app/shopcarEdit.api";   //编辑购物车
    public static final String  GOOD_DETAILS=WebUrl+"/shopapp/app/goods_info.api";  //商品详情
    public static final String  GOOD_CANSHU=WebUrl+"/shopapp/app/showBuyHis.api";  //购买记录
    public static final String  GOOD_ACCESS=WebUrl+"/shopapp/app/showGDis.api";
    public static final String  GOOD_COLLECTION=WebUrl+"/shopapp/app/saveKeep.api";
    /**
     * Moves from the cart to order confirmation; creating the order itself goes through CREATORDER
     * further down.
     */
    public static final String  CART_TOORDER = WebUrl + "/shopapp/app/chooseCar.api";  //购物车跳转确认订单


    //个人中心
    public static final String PERSONAL_INFORMATION = WebUrl + "/shopapp/app/getUser.api";  //获取个人资料
    public static final String PERSONAL_INFORMATION_EDT = WebUrl + "/shopapp/app/editUser.api";  //修改个人资料
    public static final String HEADIMG = WebUrl + "/shopapp/app/editUserHeadImg.api";  //请求上传头像
    public static final String  PERSONAL_MYMESSAGE=WebUrl+"/shopapp/app/mymessage.api";  //我的消息
    public static final String QIANDAO = WebUrl + "/shopapp/app/qiandao.api";  //签到
    public static final String PERSONL_INTEGRAL = WebUrl + "/shopapp/app/integralBuy.api";  //积分信息
    public static final String  PERSONL_COLLECTION=WebUrl+"/shopapp/app/listKepp.api";
    public static final String  DEL_COLLECTION=WebUrl+"/shopapp/app/delKeep.api";
    public static final String PERSONL_DATA = WebUrl + "/shopapp/app/userIndex.api";  //我的：所有个人中心的接口
    public static final String PERSONL_BALANCE = WebUrl + "/shopapp/app/withdrawals.api";  //可提现金额
    public static final String PERSONL_RECORD = WebUrl + "/shopapp/app/withdrawalsLog.api";  //提现记录
    public static final String PERSONL_APPLY = WebUrl + "/shopapp/app/wdApply.api";  //提现申请
    public static final String PERSONAL_DISCOUNT = WebUrl + "/shopapp/app/mycouponsother.api";  //优惠劵
    // 我的团队-----直接股东
    public static final String PERSONL_ONE_DIRECTOR = WebUrl + "/shopapp/app/toUserGudong.api";
    public static final String DIRECTOR_CONSUM = WebUrl + "/shopapp/app/loadConsume.api";
    public static final String PERSONL_ONE_MESSAGE = WebUrl + "/shopapp/app/savemessage.api";
    //收货地址
    public static final String ADDMOREN_ADDRESS = WebUrl + "/shopapp/app/defaltAdd.api";//默认地址
    public static final String ADD_ADDRESS = WebUrl + "/shopapp/app/saveOrUpdate.api";//新增地址
    /**
     * Same URL as ADD_ADDRESS, since adding and editing both post to saveOrUpdate; a change to one
     * should be mirrored in the other to keep them the same endpoint.
     */
    public static final String EDIT_ADDRESS = WebUrl + "/shopapp/app/saveOrUpdate.api";//编辑地址
    public static final String GET_ADDRESS = WebUrl + "/shopapp/app/acceptList.api";//获取收货地址列表
    /**
     * Same URL as ADDMOREN_ADDRESS, so reading the default address and choosing a default share
     * one endpoint.
     */
    public static final String SELECT_ADDRESS = WebUrl + "/shopapp/app/defaltAdd.api";//选择默认收货地址
    public static final String INTEGRAL_EXCHANGE = WebUrl + "/shopapp/app/giftExchange.api";//积分兑换
    public static final String DELETE_ADDRESS = WebUrl + "/shopapp/app/delAccept.api";// 删除收货地址
    // 立即创建订单
    public static final String CREATORDER = WebUrl+"/shopapp/app/createTorder.api";

    //分销（帮帮赚）
    public static final String EXTENSION_DATA = WebUrl + "/shopapp/app/materialList.api";//页面数据
    public static final String EXTENSION_DETAIL = WebUrl + "/shopapp/app/materialList_info.api";//详情
    public static final String EXTENSION_SHARE = WebUrl + "/shopapp/app/material_info.api";//分享

    public static final String PERSONAL_TODISTRIBUTION = WebUrl + "/shopapp/app/toDistribution.api";
    public static final String PERSONAL_APPLYDISTRIBUTION = WebUrl + "/shopapp/app/apply.api";

    public static final String RECEIVE_MYREWARD = WebUrl+"/shopapp/app/mycouponssave.api";


    public static final String PERSONAL_FRIENDS = WebUrl+"/shopapp/app/myFriend.api";

    /**
     * Unlike its neighbours this path has an extra segment under mycoupons, so it is not a sibling
     * of PERSONAL_MYREWARD's file.
     */
    public static final String FRIENDS_DISCOUNT = WebUrl+"/shopapp/app/mycoupons/give.api";

    public static final String PERSONAL_MYREWARD = WebUrl+"/shopapp/app/mycoupons.api";
    /**
     * Payment callbacks live under the weixin path rather than app; ZCWXPAY_CALLBACK below is the
     * crowdfunding counterpart.
     */
    public static final String GWXPAY_CALLBACK = WebUrl+"/shopapp/weixin/paycallback.api";//购买微信支付回调

    public static final  String PERSONAL_HERO = WebUrl+"/shopapp/app/heroRanking.api";//英雄或壕无敌榜
    public static final String PERSONAL_ISDISTRIBUTION = WebUrl + "/shopapp/app/isDistribution.api";


    public static final String PERSONAL_REPLY = WebUrl + "/shopapp/app/messagereply.api";
    public static final String PERSONAL_FEELBACK = WebUrl + "/shopapp/app/savefeekback.api";


    //ORDER_LOGISTICS物流查询
    public static final String ORDER_LOGISTICS= "http://m.kuaidi100.com/index_all.html?postid=";
    //公筹URL
    public static final String CROWDFOUND_INFO = "https://api.mall.example:8070/shopapp/app/chipInfo.api";//详情公筹接口
    /**
     * Like CROWDFOUND_INFO above, this and every constant below spell out the host instead of
     * joining WebUrl, so changing WebUrl leaves these nine URLs unchanged.
     */
    public static final String CROWDFOUND_LAUNCHTYPE = "https://api.mall.example:8070/shopapp/app/chippublish.api";//发起公筹接口
    /**
     * Carries the same label as CROWDFOUND_LAUNCHTYPE yet targets a different path; the two are
     * separate endpoints.
     */
    public static final String CROWDFOUND_SAVELAUNCH = "https://api.mall.example:8070/shopapp/app/starChipInsert4Android.api";//发起公筹接口
    public static final String CROWDFOUND_SURE = "https://api.mall.example:8070/shopapp/app/zcWaychiporderid.api";//确认订单
    public static final String CROWDFOUND_DATA = "https://api.mall.example:8070/shopapp/app/chipindex.api";  //公筹首页
    public static final String ZCWXPAY_CALLBACK = "https://api.mall.example:8070/shopapp/weixin/zcPaycallback.api";//公筹微信支付回调
    public static final String CROWDFOUND_MYCHIP = "https://api.mall.example:8070/shopapp/app/mychip.api";//我的公筹接口
    public static final String CROWFOUND_PAY = "https://api.mall.example:8070/shopapp/app/zcWay/getWeixinPay.api";//公筹详情点击购买
    public static final String CROWFOUND_LIKE = "https://api.mall.example:8070/shopapp/app/chipInfo/zcfollow.api";//公筹详情点击关注
}
