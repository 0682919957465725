package com.telverel.fragment;

import com.telverel.bean.HuoDong;

/**
 * An event detail, parsed from data.activity (getHUOdongitem): the event with the link and
 * picture used to share it.
 */
public class HUOdongitem extends HuoDong {

	/**
	 * These are extra to HuoDong's fields; either one is null when the reply leaves it out.
	 */
	private String share_url;
	private String share_pic;

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_pic() {
		return share_pic;
	}

	public void setShare_pic(String share_pic) {
		this.share_pic = share_pic;
	}
}
