package com.telverel.bean;

/**
 * Events-page banner response (getHuoDongBanner); nothing reads its members.
 */
public class HuoDongBaner {

}
