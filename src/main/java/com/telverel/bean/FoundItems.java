/*
 * Gathers retCode, msg, three ArrayList collections (posts, activity, region) and one BannerBean,
 * all passed through getters and setters without change. posts reuses FocusItem and region reuses
 * CityMapItem, so changes to those classes affect what this object carries.
 */
package com.telverel.bean;

import java.util.ArrayList;

public class FoundItems {

	private String retCode;
	private String msg;
	private ArrayList<FocusItem> posts;
	private ArrayList<HuoDong> activity;
	private ArrayList<CityMapItem> region;
	private BannerBean adv;
	

	public BannerBean getAdv() {
		return adv;
	}

	public void setAdv(BannerBean adv) {
		this.adv = adv;
	}

	public ArrayList<CityMapItem> getRegion() {
		return region;
	}

	public void setRegion(ArrayList<CityMapItem> region) {
		this.region = region;
	}

	/**
	 * Stored as text; the class does not compare it against any value.
	 */
	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ArrayList<FocusItem> getPosts() {
		return posts;
	}

	public void setPosts(ArrayList<FocusItem> posts) {
		this.posts = posts;
	}

	public ArrayList<HuoDong> getActivity() {
		return activity;
	}

	public void setActivity(ArrayList<HuoDong> activity) {
		this.activity = activity;
	}

}
