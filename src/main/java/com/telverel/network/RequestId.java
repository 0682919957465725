/*
 * Integer ids that tag requests, matching the id parameter that AppCallback methods receive.
 * Values are compared as plain ints, so a new id must not equal an existing one unless, as with
 * 2016, no single callback receives both requests.
 */
package com.telverel.network;

public class RequestId {
	
	public static final int USER_LOGIN_ID = 1000;
	/**
	 * Offsets from USER_LOGIN_ID cover 1001 and 1003 to 1024; 1002 is taken by FOCUS_LIST_ID,
	 * declared as a literal near the end.
	 */
	public static final int GET_TOKEN_ID = USER_LOGIN_ID+1;
	public static final int SEARCH_KEY_ID = USER_LOGIN_ID+3;
	public static final int GET_SEARCH_LIST_ID = USER_LOGIN_ID+4;
	public static final int WEEKLY_LIST_ID = USER_LOGIN_ID+5;
	public static final int GET_DETAIL_ID = USER_LOGIN_ID+6;
	public static final int GET_DETAIL_FAV_ID = USER_LOGIN_ID+7;
	public static final int GET_DETAIL_COMMENTS_ID = USER_LOGIN_ID+8;
	public static final int GET_DETAIL_more_ID = USER_LOGIN_ID+9;
	public static final int PRIVATE_LIST_ID = USER_LOGIN_ID+10;
	public static final int PRIVATE_CUSTOM_ID = USER_LOGIN_ID+11;
	public static final int GET_CATES_EDIT_ID = USER_LOGIN_ID+12;
	public static final int USER_AUTHORIZE_LOGIN_ID = USER_LOGIN_ID+13;
	public static final int FAV_LIST_ID = USER_LOGIN_ID+14;
	public static final int DELETE_FAV_LIST_ID = USER_LOGIN_ID+15;
	public static final int MSG_LIST_ID = USER_LOGIN_ID+16;
	public static final int DELETE_MSG_LIST_ID = USER_LOGIN_ID+17;
	public static final int RDMSG_ID = USER_LOGIN_ID+18;
	public static final int GET_msg_list_ID = USER_LOGIN_ID+19;
	public static final int SEND_COMMENT_ID = USER_LOGIN_ID+20;
	public static final int PRIVATE_CUSTOM_ALL_ID = USER_LOGIN_ID+21;
	/**
	 * A literal 2008 placed among the offset constants; its value falls in the 2001–2039 block.
	 */
	public static final int GET_CATES_ID = 2008;
	/**
	 * Offsets 23 and 22 are declared out of order here, giving 1023 and 1022.
	 */
	public static final int GET_CATES_EDIT_ID2 = USER_LOGIN_ID+23;
	public static final int PRIVATE_CUSTOM_ID2 = USER_LOGIN_ID+22;
	public static final int add_PRIVATE_CUSTOM_ID = USER_LOGIN_ID+24;
	public static final int USER_FEEDBACK_ID = 2001;
	public static final int GET_VERSION_ID = 2002;
	public static final int Dingyue_zhuanji_LIST_ID = 2003;
	public static final int Difang_LIST_ID = 2004;
	public static final int SEND_PHOTO = 2005;
	public static final int Difang_citylist_ID = 2006;
	public static final int FOCUS_header_LIST_ID = 2007;
	public static final int zhuanji_LIST_ID = 2009;
	public static final int GET_subject_detail_LIST_ID = 2010;
	public static final int user_comment_id = 2011;
	public static final int MyDingyueView_LIST_ID= 2012;
	public static final int custom_cat_LIST_ID = 2013;
	public static final int Add_dingyue_LIST_ID = 2014;
	public static final int Rongzi_LIST_ID = 2015;
	/**
	 * GET_subject_detail_ID and Dingyue_jigou_LIST_ID are both 2016: the topic page
	 * (ZhuanjiDetailActivity) and the subscribed institutions list (DingyueJIgouFragment) each send
	 * it to their own callback, which gets no other request under that id.
	 */
	public static final int GET_subject_detail_ID = 2016;
	public static final int Dingyue_jigou_LIST_ID = 2016;
	public static final int Difang_cmap_ID = 2017;
	public static final int Difang_cmap_markers_ID = 2018;
	public static final int Difang_cmap_map_item_ID = 2019;
	public static final int HUODONG_LIST_ID = 2020;
	/**
	 * Declared before 2021 and 2022; the 2020 to 2024 run is complete but not in source order.
	 */
	public static final int GET_activity_LIST_ID = 2023;
	public static final int GET_activity_DETAIL_ID = 2021;
	public static final int GET_act_signup_ID = 2022;
	public static final int GET_company_LIST_ID = 2024;
	public static final int GET_SEARCH_act_search_ID = 2025;
	public static final int GET_SEARCH_sub_search_ID = 2026;
	public static final int GET_SEARCH_com_search_ID = 2027;
	public static final int post_dig_ID = 2028;
	/**
	 * 3005 sits in the 3000s block while its neighbours are in the 2000s; no constant uses 2029.
	 */
	public static final int GET_PHONE_NUMBER = 3005;
	public static final int get_prepay_id = 2030;
	public static final int USER_LOGIN_GET_ID = 3001;//登陆
	public static final int GET_search_recommends_ID =2031;//搜索
	public static final int GET_quotation_ID =2032;
	public static final int USER_REG_ID=3000;
	public static final int USER_MSG=3008;//我的消息
	public static final int USER_NAME=3009;//修改名字
	/**
	 * 30010 and 30011 are five-digit values, so USER_SEX and ZAN lie outside the 3000–3011 run,
	 * and ZAN does not clash with USER_IDENTIFY at 3011.
	 */
	public static final int USER_SEX=30010;//修改性别
	public static final int ZAN=30011;//赞
	public static final int hot_posts_LIST_ID= 2033;
	public static final int Rongzi_data_LIST_ID= 2034;
	public static final int Rongzi_dlist_LIST_ID= 2035;
	public static final int quotation_LIST_ID= 2036;
	public static final int FOUND_LIST= 2037;
	/**
	 * BANNER is 2039, placed after 2037, while 2038 is PING_YULU below.
	 */
	public static final int BANNER= 2039;
	/**
	 * Literal 1002, between GET_TOKEN_ID (1001) and SEARCH_KEY_ID (1003).
	 */
	public static final int FOCUS_LIST_ID = 1002;
	public static final int PING_YULU= 2038;
	public static final int USER_IDENTIFY=3011;
}
