package com.dd.peachMall.android.mobile;

public final class R {
	public static final class id {
        public static final int LinearLayout=0x7f0b016f;

        public static final int access_content=0x7f0b0282;

        public static final int access_time=0x7f0b0281;

        public static final int access_user=0x7f0b0280;

        public static final int accordion=0x7f0b0000;

        public static final int action_settings=0x7f0b02e9;

        public static final int actionbarLayout=0x7f0b02ae;

        public static final int add_error_layout=0x7f0b001e;

        public static final int add_lay_img=0x7f0b0129;

        public static final int add_select_listView=0x7f0b0026;

        public static final int addlinfer=0x7f0b001f;

        public static final int address_error_layout=0x7f0b0028;

        public static final int address_manager=0x7f0b022b;

        public static final int agreement_tv=0x7f0b0029;

        public static final int all_productsy=0x7f0b0102;

        public static final int allproimg=0x7f0b0255;

        public static final int animProgress=0x7f0b02cd;

        public static final int atDescTextView=0x7f0b02ba;

        public static final int atLayout=0x7f0b02b5;

        public static final int atTextView=0x7f0b02b9;

        public static final int avatarImg=0x7f0b02a1;

        public static final int backImageView=0x7f0b02bd;

        public static final int balance_balance=0x7f0b002a;

        public static final int balance_btn_cho=0x7f0b002c;

        public static final int balance_btn_det=0x7f0b002d;

        public static final int balance_profit=0x7f0b002b;

        public static final int become_distributor_tv=0x7f0b002e;

        public static final int blankView=0x7f0b01c9;

        public static final int bt_all_ranking=0x7f0b00e8;

        public static final int bt_cash=0x7f0b01e1;

        public static final int bt_going_shop=0x7f0b0030;

        public static final int bt_message=0x7f0b0094;

        public static final int bt_month_ranking=0x7f0b00e7;

        public static final int bt_receive=0x7f0b0180;

        public static final int btn_add=0x7f0b0253;

        public static final int btn_add_address=0x7f0b0027;

        public static final int btn_add_img=0x7f0b012a;

        public static final int btn_add_return=0x7f0b0135;

        public static final int btn_delOrder=0x7f0b0162;

        public static final int btn_delete=0x7f0b0040;

        public static final int btn_friends_sure=0x7f0b006d;

        public static final int btn_in_app=0x7f0b013b;

        public static final int btn_jian=0x7f0b0251;

        public static final int btn_login_getCode=0x7f0b014a;

        public static final int btn_payAll=0x7f0b016b;

        public static final int btn_payOrder=0x7f0b0163;

        public static final int btn_rcancel=0x7f0b02a0;

        public static final int btn_search=0x7f0b0100;

        public static final int btn_search_friends=0x7f0b00cf;

        public static final int btn_searchyu=0x7f0b0263;

        public static final int btn_sureAdd=0x7f0b001d;

        public static final int btn_sureEdit=0x7f0b00a7;

        public static final int btn_surePay=0x7f0b01d0;

        public static final int cancelBtn=0x7f0b0139;

        public static final int canshu_error_layout=0x7f0b027e;

        public static final int canshu_listView=0x7f0b024f;

        public static final int canshu_style=0x7f0b022f;

        public static final int canshu_values=0x7f0b0231;

        public static final int cb_01=0x7f0b003a;

        public static final int cb_ischeck_friend=0x7f0b00d4;

        public static final int checkedImageView=0x7f0b02c2;

        public static final int chip_share=0x7f0b005f;

        public static final int chips_llfm=0x7f0b00f3;

        public static final int choose_btn=0x7f0b02d5;

        public static final int choose_name_edt=0x7f0b02cf;

        public static final int choose_number_edt=0x7f0b02d3;

        public static final int choose_phone_edt=0x7f0b02d2;

        public static final int choose_price_edt=0x7f0b02d4;

        public static final int choose_tv=0x7f0b02d1;

        public static final int clipboard_img=0x7f0b0210;

        public static final int closeImageView=0x7f0b02b2;

        public static final int collection_btn=0x7f0b003f;

        public static final int collection_lv=0x7f0b0041;

        public static final int content=0x7f0b0089;

        public static final int content_edt=0x7f0b00ab;

        public static final int corwd_scrollView=0x7f0b004b;

        public static final int couponNum=0x7f0b0195;

        public static final int coupon_rl=0x7f0b01c3;

        public static final int crowd_ProgressBar=0x7f0b0084;

        public static final int crowd_btn=0x7f0b007d;

        public static final int crowd_date=0x7f0b0083;

        public static final int crowd_img=0x7f0b007e;

        public static final int crowd_info=0x7f0b0085;

        public static final int crowd_jindu=0x7f0b0082;

        public static final int crowd_limitnum=0x7f0b0081;

        public static final int crowd_taget=0x7f0b0080;

        public static final int crowd_title=0x7f0b007c;

        public static final int crowd_type=0x7f0b007b;

        public static final int crowd_yichou=0x7f0b007f;

        public static final int crowdfound_add_address=0x7f0b0067;

        public static final int crowdfound_cb=0x7f0b0062;

        public static final int crowdfound_content=0x7f0b012c;

        public static final int crowdfound_date=0x7f0b012e;

        public static final int crowdfound_det_ProgressBar=0x7f0b0054;

        public static final int crowdfound_det_date=0x7f0b0058;

        public static final int crowdfound_det_des=0x7f0b02ac;

        public static final int crowdfound_det_info=0x7f0b0051;

        public static final int crowdfound_det_like=0x7f0b0059;

        public static final int crowdfound_det_linearlayout=0x7f0b02ab;

        public static final int crowdfound_det_pbtext1=0x7f0b0053;

        public static final int crowdfound_det_pbtext2=0x7f0b0055;

        public static final int crowdfound_det_price0=0x7f0b0061;

        public static final int crowdfound_det_price3=0x7f0b0063;

        public static final int crowdfound_det_recontent=0x7f0b0064;

        public static final int crowdfound_det_status=0x7f0b004f;

        public static final int crowdfound_det_support=0x7f0b005a;

        public static final int crowdfound_det_taget=0x7f0b0057;

        public static final int crowdfound_det_title=0x7f0b0050;

        public static final int crowdfound_det_yichou=0x7f0b0056;

        public static final int crowdfound_det_zhankai=0x7f0b0065;

        public static final int crowdfound_name=0x7f0b012b;

        public static final int crowdfound_product=0x7f0b0078;

        public static final int crowdfound_project=0x7f0b0079;

        public static final int crowdfound_scrollView=0x7f0b0075;

        public static final int crowdfound_shipping=0x7f0b006b;

        public static final int crowdfound_slideShowView=0x7f0b0076;

        public static final int crowdfound_support_btn=0x7f0b005e;

        public static final int crowdfound_sure_aprice=0x7f0b006c;

        public static final int crowdfound_sure_recontent=0x7f0b0069;

        public static final int crowdfound_sure_shuo=0x7f0b006a;

        public static final int crowdfound_taget=0x7f0b012d;

        public static final int crowdfound_tel=0x7f0b0132;

        public static final int crowdfound_user=0x7f0b012f;

        public static final int crowdfund_detial_lv=0x7f0b005b;

        public static final int crowdfund_listView=0x7f0b0077;

        public static final int crowdfund_listView2=0x7f0b007a;

        public static final int cubein=0x7f0b0001;

        public static final int cubeout=0x7f0b0002;

        public static final int daifahuo_img=0x7f0b0219;

        public static final int daifukuan_img=0x7f0b0216;

        public static final int daishouhuo_img=0x7f0b021c;

        public static final int delete_addressll=0x7f0b0025;

        public static final int detailscanshu_error_layout=0x7f0b023e;

        public static final int dindan_tv=0x7f0b0211;

        public static final int discount_listView=0x7f0b01c7;

        public static final int discounthaved=0x7f0b0194;

        public static final int distribitor_head_img=0x7f0b01db;

        public static final int distribution_scrollview=0x7f0b01da;

        public static final int distributor_director_bottom1=0x7f0b01ef;

        public static final int distributor_director_top2=0x7f0b01ea;

        public static final int distributor_director_top3=0x7f0b01eb;

        public static final int distributor_director_top4=0x7f0b01ec;

        public static final int distributor_director_top5=0x7f0b01ed;

        public static final int distributor_head_level=0x7f0b01dc;

        public static final int distributor_head_time=0x7f0b01de;

        public static final int distributor_head_user=0x7f0b01dd;

        public static final int distributor_llfm=0x7f0b00f2;

        public static final int distributor_main_lv=0x7f0b01ee;

        public static final int distributor_priceAll=0x7f0b01df;

        public static final int distributor_priceFy=0x7f0b01e0;

        public static final int div_tab_bar=0x7f0b0073;

        public static final int divider=0x7f0b02b3;

        public static final int dongshihui_img=0x7f0b01e9;

        public static final int dotLayout=0x7f0b00f8;

        public static final int dot_layout=0x7f0b02c5;

        public static final int edit_addressll=0x7f0b0024;

        public static final int edit_select_chengshi=0x7f0b00a2;

        public static final int edit_select_diqu=0x7f0b00a4;

        public static final int edit_select_shengfen=0x7f0b00a0;

        public static final int edit_shuru_jiedao=0x7f0b00a6;

        public static final int edit_shuru_name=0x7f0b009e;

        public static final int edit_shuru_phone=0x7f0b009f;

        public static final int edit_tv_cityy=0x7f0b00a3;

        public static final int edit_tv_diquy=0x7f0b00a5;

        public static final int edit_tv_shengfeny=0x7f0b00a1;

        public static final int error_layout=0x7f0b0042;

        public static final int et_board_content=0x7f0b0151;

        public static final int et_count=0x7f0b0252;

        public static final int et_search_friends=0x7f0b00ce;

        public static final int et_searchyu=0x7f0b00ff;

        public static final int et_userInvitation=0x7f0b02a7;

        public static final int exchage_btn=0x7f0b00b2;

        public static final int exchange_Integral=0x7f0b00b1;

        public static final int exchange_head_img=0x7f0b00b4;

        public static final int exchange_head_name=0x7f0b00b5;

        public static final int exchange_img=0x7f0b00ad;

        public static final int exchange_integeral=0x7f0b00b7;

        public static final int exchange_integralUsable=0x7f0b00b8;

        public static final int exchange_integralUsed=0x7f0b00b9;

        public static final int exchange_lv=0x7f0b00ba;

        public static final int exchange_name=0x7f0b00ae;

        public static final int exchange_price=0x7f0b00b0;

        public static final int exchange_specifications=0x7f0b00af;

        public static final int exchange_sv=0x7f0b00b3;

        public static final int exlist_launchType1=0x7f0b0130;

        public static final int exlist_launchType2=0x7f0b0131;

        public static final int expension_=0x7f0b00c1;

        public static final int expension_detail=0x7f0b00c7;

        public static final int expension_detail_gridview=0x7f0b00bf;

        public static final int expension_detail_head=0x7f0b00bb;

        public static final int expension_detail_time=0x7f0b00c0;

        public static final int expension_detail_title=0x7f0b00bd;

        public static final int expension_head=0x7f0b00c5;

        public static final int expension_title=0x7f0b00c6;

        public static final int expshare_head=0x7f0b00bc;

        public static final int extension_content=0x7f0b00c3;

        public static final int extension_detail_lv=0x7f0b00c4;

        public static final int extension_lv=0x7f0b00c8;

        public static final int extension_title=0x7f0b00c2;

        public static final int fa_invitingCode=0x7f0b0292;

        public static final int fanxianrl=0x7f0b0097;

        public static final int fl_gramement=0x7f0b0185;

        public static final int fliphorizontal=0x7f0b0003;

        public static final int flipvertical=0x7f0b0004;

        public static final int follow=0x7f0b005d;

        public static final int fragment_cycle_viewpager_content=0x7f0b004d;

        public static final int gallery01=0x7f0b00d5;

        public static final int goodName_listView=0x7f0b01c0;

        public static final int goods_img=0x7f0b0039;

        public static final int goods_name=0x7f0b00a8;

        public static final int goods_price=0x7f0b00a9;

        public static final int goto_shop=0x7f0b0165;

        public static final int goto_shopll=0x7f0b0164;

        public static final int gridView=0x7f0b02bf;

        public static final int gridview_img=0x7f0b00d8;

        public static final int groud_goodCount=0x7f0b00de;

        public static final int groud_goodDiscount=0x7f0b00dd;

        public static final int groud_goodNowPrice=0x7f0b00db;

        public static final int groud_goodPrePrice=0x7f0b00dc;

        public static final int groud_goodTitle=0x7f0b00da;

        public static final int groud_img=0x7f0b00d9;

        public static final int groud_listView=0x7f0b0109;

        public static final int groupListView=0x7f0b010e;

        public static final int gv_img_details=0x7f0b02c6;

        public static final int hScrollView=0x7f0b02b7;

        public static final int haved_listview=0x7f0b01c8;

        public static final int head_view=0x7f0b0296;

        public static final int home_goodListView=0x7f0b0107;

        public static final int home_llfm=0x7f0b00f1;

        public static final int home_scrollView=0x7f0b0066;

        public static final int home_searchll=0x7f0b00fd;

        public static final int homeer=0x7f0b0105;

        public static final int homeerror_layout=0x7f0b010a;

        public static final int homefragment_cycle_viewpager_content=0x7f0b00fb;

        public static final int ib_back=0x7f0b000d;

        public static final int id_add_selectbtn=0x7f0b0023;

        public static final int id_add_userAdd=0x7f0b0022;

        public static final int id_add_userName=0x7f0b0020;

        public static final int id_add_userTel=0x7f0b0021;

        public static final int id_bottom_ly=0x7f0b0010;

        public static final int id_btn_getCode=0x7f0b02a6;

        public static final int id_btn_mane=0x7f0b024d;

        public static final int id_btn_shareman=0x7f0b024e;

        public static final int id_cuxiao=0x7f0b024c;

        public static final int id_detail_show=0x7f0b025c;

        public static final int id_dir_count=0x7f0b0012;

        public static final int id_dir_item_count=0x7f0b0123;

        public static final int id_dir_item_iamge=0x7f0b0121;

        public static final int id_dir_item_name=0x7f0b0122;

        public static final int id_dir_name=0x7f0b0011;

        public static final int id_fragment=0x7f0b0013;

        public static final int id_gridview=0x7f0b000f;

        public static final int id_ib_allselect=0x7f0b0168;

        public static final int id_itemImage=0x7f0b0119;

        public static final int id_iv_angle_left=0x7f0b0260;

        public static final int id_list_puply=0x7f0b028c;

        public static final int id_ll_moretaocan=0x7f0b00e5;

        public static final int id_loginBtn=0x7f0b014b;

        public static final int id_lv_user_assess=0x7f0b027c;

        public static final int id_mcart_list=0x7f0b0166;

        public static final int id_order_g=0x7f0b01c1;

        public static final int id_order_goodName=0x7f0b01bf;

        public static final int id_order_userAdd=0x7f0b01be;

        public static final int id_order_userName=0x7f0b01bc;

        public static final int id_order_userTel=0x7f0b01bd;

        public static final int id_order_yu=0x7f0b01c4;

        public static final int id_register_btn=0x7f0b02a8;

        public static final int id_title=0x7f0b000e;

        public static final int id_toregister=0x7f0b014c;

        public static final int id_tv_allselect=0x7f0b0169;

        public static final int id_tv_user=0x7f0b027f;

        public static final int im_show_message_img=0x7f0b0157;

        public static final int imageRemoveBtn=0x7f0b02bc;

        public static final int imageView=0x7f0b02bb;

        public static final int image_indicator=0x7f0b02ca;

        public static final int imagesLinearLayout=0x7f0b02b8;

        public static final int img=0x7f0b0115;

        public static final int img_error_layout=0x7f0b02cc;

        public static final int indexBanner=0x7f0b00fc;

        public static final int index_notice=0x7f0b0106;

        public static final int info_img=0x7f0b025e;

        public static final int info_text=0x7f0b025f;

        public static final int information_adress=0x7f0b01fe;

        public static final int information_city_ll=0x7f0b01fa;

        public static final int information_city_tv=0x7f0b01fb;

        public static final int information_dis_ll=0x7f0b01fc;

        public static final int information_dis_tv=0x7f0b01fd;

        public static final int information_email=0x7f0b01f6;

        public static final int information_head_img=0x7f0b01f1;

        public static final int information_head_level=0x7f0b01f3;

        public static final int information_head_name=0x7f0b01f2;

        public static final int information_name=0x7f0b01f4;

        public static final int information_province_ll=0x7f0b01f8;

        public static final int information_province_tv=0x7f0b01f9;

        public static final int information_qq=0x7f0b01f7;

        public static final int information_sure=0x7f0b01ff;

        public static final int information_tel=0x7f0b01f5;

        public static final int invitingCode_btn=0x7f0b0293;

        public static final int isdis_agreement=0x7f0b0035;

        public static final int isdis_applybtn=0x7f0b0036;

        public static final int isdis_cb=0x7f0b0034;

        public static final int isdis_nameEdt=0x7f0b0032;

        public static final int isdis_passbtn=0x7f0b0038;

        public static final int isdis_phoneEdt=0x7f0b0033;

        public static final int item_popupwindow_reply=0x7f0b011c;

        public static final int item_popupwindow_save=0x7f0b011a;

        public static final int item_popupwindow_send=0x7f0b011d;

        public static final int item_popupwindows_Photo=0x7f0b011f;

        public static final int item_popupwindows_camera=0x7f0b011e;

        public static final int item_popupwindows_cancel=0x7f0b0120;

        public static final int item_reply=0x7f0b0173;

        public static final int item_send=0x7f0b0174;

        public static final int iv_group_name=0x7f0b0117;

        public static final int iv_order_img=0x7f0b0043;

        public static final int iv_smallgood_img=0x7f0b00f5;

        public static final int jiantou_img=0x7f0b0214;

        public static final int launch_crowdfound_btn=0x7f0b0128;

        public static final int launch_crowdfund_listView=0x7f0b0134;

        public static final int launch_return_rl=0x7f0b0133;

        public static final int lay_pay=0x7f0b018e;

        public static final int layout=0x7f0b016e;

        public static final int layout_viewager_content=0x7f0b02c8;

        public static final int layout_viewpager_indicator=0x7f0b02c9;

        public static final int leave_content=0x7f0b013d;

        public static final int leave_dividing=0x7f0b013f;

        public static final int leave_message=0x7f0b013e;

        public static final int leave_negativeButton=0x7f0b0141;

        public static final int leave_positiveButton=0x7f0b0140;

        public static final int leave_title=0x7f0b013c;

        public static final int linearlayout1=0x7f0b005c;

        public static final int listview=0x7f0b02c7;

        public static final int ll_First_director=0x7f0b0200;

        public static final int ll_QR_code=0x7f0b01e7;

        public static final int ll_Raward=0x7f0b017e;

        public static final int ll_all_order1=0x7f0b0212;

        public static final int ll_bottomNavPoint=0x7f0b00d6;

        public static final int ll_can_cash=0x7f0b01e2;

        public static final int ll_choose_type=0x7f0b02d0;

        public static final int ll_collection=0x7f0b022a;

        public static final int ll_extension=0x7f0b01e8;

        public static final int ll_feedback=0x7f0b022c;

        public static final int ll_focus_indicator_container=0x7f0b00d7;

        public static final int ll_hero=0x7f0b01e4;

        public static final int ll_heroList=0x7f0b022d;

        public static final int ll_isdis_no=0x7f0b002f;

        public static final int ll_isdis_ok=0x7f0b0031;

        public static final int ll_isdis_pass=0x7f0b0037;

        public static final int ll_myRaward=0x7f0b0229;

        public static final int ll_my_Discount=0x7f0b01e5;

        public static final int ll_my_balance=0x7f0b020b;

        public static final int ll_my_discount=0x7f0b0226;

        public static final int ll_my_friends=0x7f0b0227;

        public static final int ll_my_message=0x7f0b0209;

        public static final int ll_personal_Integral=0x7f0b0207;

        public static final int ll_personal_infor=0x7f0b0202;

        public static final int ll_popup=0x7f0b011b;

        public static final int ll_show_message_list=0x7f0b0154;

        public static final int loadIg=0x7f0b0284;

        public static final int loading_icon=0x7f0b0144;

        public static final int loadmore_view=0x7f0b0142;

        public static final int loadstate_iv=0x7f0b0146;

        public static final int loadstate_tv=0x7f0b0145;

        public static final int login_code=0x7f0b0149;

        public static final int login_phone1=0x7f0b0148;

        public static final int logoImageView=0x7f0b02c0;

        public static final int logoImg=0x7f0b0101;

        public static final int logout_tv=0x7f0b022e;

        public static final int lv_Raward_list=0x7f0b017d;

        public static final int lv_all_discount=0x7f0b0099;

        public static final int lv_consumption_list=0x7f0b00c9;

        public static final int lv_director_list=0x7f0b00ca;

        public static final int lv_friends_list=0x7f0b00d0;

        public static final int lv_hero_liet=0x7f0b00eb;

        public static final int lv_join_list=0x7f0b00cb;

        public static final int lv_show_message_list=0x7f0b0155;

        public static final int ly_content=0x7f0b0074;

        public static final int ly_tab_bar=0x7f0b006e;

        public static final int mainLayout=0x7f0b029f;

        public static final int mainRelLayout=0x7f0b02af;

        public static final int message=0x7f0b008a;

        public static final int message_btn=0x7f0b0153;

        public static final int mine_llfm=0x7f0b00f4;

        public static final int mshopcart=0x7f0b0228;

        public static final int mshopcart_count=0x7f0b0160;

        public static final int mshopcart_img=0x7f0b015b;

        public static final int mshopcart_ordernum=0x7f0b015e;

        public static final int mshopcart_price=0x7f0b015f;

        public static final int mshopcart_tvorder=0x7f0b015d;

        public static final int mshopcart_tvtitle=0x7f0b015c;

        public static final int my_invitingCode=0x7f0b0290;

        public static final int my_msg_btn=0x7f0b017b;

        public static final int my_msg_content=0x7f0b0178;

        public static final int my_msg_gridview=0x7f0b0179;

        public static final int my_msg_head=0x7f0b0175;

        public static final int my_msg_ll=0x7f0b0176;

        public static final int my_msg_listview=0x7f0b017c;

        public static final int my_msg_lv=0x7f0b0171;

        public static final int my_msg_rl=0x7f0b016d;

        public static final int my_msg_time=0x7f0b017a;

        public static final int my_msg_title=0x7f0b0177;

        public static final int mycrowdfound_btn=0x7f0b018d;

        public static final int mycrowdfound_createtime=0x7f0b018c;

        public static final int mycrowdfound_endtime=0x7f0b018a;

        public static final int mycrowdfound_img=0x7f0b0186;

        public static final int mycrowdfound_limitnum=0x7f0b018b;

        public static final int mycrowdfound_name=0x7f0b0187;

        public static final int mycrowdfound_taget=0x7f0b0188;

        public static final int mycrowdfound_yichou=0x7f0b0189;

        public static final int mymessage_count=0x7f0b0170;

        public static final int nameTextView=0x7f0b02c1;

        public static final int negativeButton=0x7f0b008d;

        public static final int niceAccess_tv=0x7f0b026f;

        public static final int notfound=0x7f0b01d6;

        public static final int okImageView=0x7f0b02be;

        public static final int order_error_layout=0x7f0b01d7;

        public static final int order_goods_item_lv=0x7f0b01a8;

        public static final int order_linearlayout=0x7f0b01b1;

        public static final int order_list_all=0x7f0b019b;

        public static final int order_list_comment=0x7f0b01a3;

        public static final int order_list_count=0x7f0b01b5;

        public static final int order_list_count2=0x7f0b01ab;

        public static final int order_list_delivery=0x7f0b019f;

        public static final int order_list_frament=0x7f0b01a5;

        public static final int order_list_head=0x7f0b01b0;

        public static final int order_list_lv=0x7f0b00cd;

        public static final int order_list_money=0x7f0b01a9;

        public static final int order_list_name=0x7f0b01b2;

        public static final int order_list_num=0x7f0b01a6;

        public static final int order_list_price=0x7f0b01b3;

        public static final int order_list_propertys=0x7f0b01b4;

        public static final int order_list_receipt=0x7f0b01a1;

        public static final int order_list_rl=0x7f0b01ac;

        public static final int order_list_topay=0x7f0b019d;

        public static final int order_list_trad=0x7f0b01a7;

        public static final int order_one_btn=0x7f0b01af;

        public static final int order_pay=0x7f0b01aa;

        public static final int order_pricePay=0x7f0b01c2;

        public static final int order_selectAddress=0x7f0b01bb;

        public static final int order_state_company=0x7f0b01b7;

        public static final int order_state_lv=0x7f0b01b9;

        public static final int order_state_number=0x7f0b01b6;

        public static final int order_state_time1=0x7f0b01b8;

        public static final int order_three_btn=0x7f0b01ad;

        public static final int order_two_btn=0x7f0b01ae;

        public static final int order_v_bg1=0x7f0b019c;

        public static final int order_v_bg2=0x7f0b019e;

        public static final int order_v_bg3=0x7f0b01a0;

        public static final int order_v_bg4=0x7f0b01a2;

        public static final int order_v_bg5=0x7f0b01a4;

        public static final int orderbyOrRefresh=0x7f0b01d4;

        public static final int orderbyRefresh=0x7f0b01d2;

        public static final int ordero_error_layout=0x7f0b01d9;

        public static final int orientation_groud_goodCount=0x7f0b00e4;

        public static final int orientation_groud_goodDiscount=0x7f0b00e3;

        public static final int orientation_groud_goodNowPrice=0x7f0b00e1;

        public static final int orientation_groud_goodPrePrice=0x7f0b00e2;

        public static final int orientation_groud_goodTitle=0x7f0b00e0;

	}
}
