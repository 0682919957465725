package com.telverel.bean;

/**
 * Home carousel response (getBannerData); nothing reads its members.
 */
public class StartBannerBean {

}
