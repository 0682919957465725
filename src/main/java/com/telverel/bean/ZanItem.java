package com.telverel.bean;

/**
 * Likes-received list response of the mine page (getZanMeData); nothing reads its members.
 */
public class ZanItem {

}
