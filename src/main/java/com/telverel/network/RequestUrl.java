/*
 * Builds endpoint strings once at class load by appending a path to COMMEN_URL, itself a host
 * prefix joined to a shared API root. Every endpoint ends with "?" so callers append query
 * parameters directly. The fields are public and non-final, but each derived string is computed
 * once, so reassigning COMMEN_URL later leaves them unchanged.
 */
package com.telverel.network;

public class RequestUrl {
	private static String COMMEN_CESHI="https://betaapi";
	private static String COMMEN_ZHENGSHI="https://api";
	/**
	 * Uses COMMEN_ZHENGSHI; putting COMMEN_CESHI here instead would move every derived endpoint to
	 * the other host prefix. It must stay above its users, since static fields are initialised in
	 * source order.
	 */
	private static String COMMEN_URL=COMMEN_ZHENGSHI+".app.service.example/api/app/v1";
	/**
	 * Not built on COMMEN_URL: a separate host over plain http.
	 */
	public static String HOTS_URL = "http://www.service.example/appv2.2.php?";
	public static String THREELOGIN = COMMEN_URL+"/user/login?";
	//短信验证码
	public static String YANZHENGMA = COMMEN_URL+"/user/register?";
	public static String LOGIN_PHONE = COMMEN_URL+"/user/sign?";
	public static String USER_MESSAGE = COMMEN_URL+"/user/get?";
	public static String LOGINE_FORGOT = COMMEN_URL+"/user/forgot?";
	public static String MESSAGE_ATME = COMMEN_URL+"/user/atMe?";
	public static String MESSAGE_ZAN = COMMEN_URL+"/user/praise?";
	public static String MESSAGE_TONGZHI = COMMEN_URL+"/user/msg?";
	public static String MESSAGE_NUM = COMMEN_URL+"/user/unreadCount?";
	public static String DELETE_TONGZHI = COMMEN_URL+"/user/rmmsg?";
	public static String TONGZHI_DETAIL = COMMEN_URL+"/user/rdmsg?";
	public static String MINE_COLLECTION = COMMEN_URL+"/user/fav?";
	public static String DELETE_COLLECT = COMMEN_URL+"/user/rmfav?";
	public static String MINE_ZILIAO = COMMEN_URL+"/user/getPersonal?";
	public static String MINE_ZILIAO_GAI = COMMEN_URL+"/user/modifyPersonal?";
	public static String YIJIAN = COMMEN_URL+"/user/sgt?";
	/**
	 * Shares its name with RequestId.USER_IDENTIFY, which is a request id, not this URL.
	 */
	public static String USER_IDENTIFY = COMMEN_URL+"/user/getposition?";
	public static String YULU_LIST = COMMEN_URL+"/quotation/getLasted?";
	public static String YULU_ZAN = COMMEN_URL+"/quotation/yuludig?";
	/**
	 * The reply, comment list and like endpoints for sayings sit under /article, not /quotation.
	 */
	public static String YULU_PING = COMMEN_URL+"/article/reply?";
	public static String YULU_PING_LIST = COMMEN_URL+"/article/cmt?";
	public static String YULU_PING_ZAN = COMMEN_URL+"/article/dig?";
	
	
	public static String FOUND_LIST = COMMEN_URL+"/discover/index?";
	public static String TONGHANG_BIAOQIAN = COMMEN_URL+"/cate/cates?";
	public static String UPLOAD_TONGHANG = COMMEN_URL+"/user/user_category?";//编辑个人信息同行用
	
	//文章接口
	public static String ACTICAL_DETAILS =	COMMEN_URL+"/article/detail?";
	public static String ACTICAL_TOUTIAO = COMMEN_URL+"/newarticle/products?";
	public static String ACTICAL_TOUTIAO_BANNER = COMMEN_URL+"/article/focus?";
	
	public static String ACTICAL_DELETE = COMMEN_URL+"/user/user_no_interest?";
	public static String SHOUYE_GUANZHU = COMMEN_URL+"/custom/index?";
	
	//活动接口
	public static String ACTIVITY_LIST = COMMEN_URL+"/activity/index?";
	public static String ACTIVITY_DETAILS = COMMEN_URL+"/activity/detail?";
	public static String ACTIVITY_BAOMING = COMMEN_URL+"/activity/act_signup?";
	
	//搜索历史接口
	public static String SEARCH_HISTORY = COMMEN_URL+"/article/postsHistory?";
	public static String SEARCH_DELETE_HISTORY = COMMEN_URL+"/article/postsHistoryDel?";
	
	
	
}
