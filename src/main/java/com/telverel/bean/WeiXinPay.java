package com.telverel.bean;

/**
 * WeChat pay response (get_pay_weinxin_pay); nothing reads its members.
 */
public class WeiXinPay {

}
