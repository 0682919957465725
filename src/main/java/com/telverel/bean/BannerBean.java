package com.telverel.bean;

/**
 * The banner of the discovery response (FoundItems.adv); nothing reads its members.
 */
public class BannerBean {

}
