package com.telverel.bean;

/**
 * Like list response (getZanItems); nothing reads its members.
 */
public class ZanBean {

}
