package com.telverel.bean;

/**
 * Push list response (getTuisongList); nothing reads its members.
 */
public class TuisongListBean {

}
