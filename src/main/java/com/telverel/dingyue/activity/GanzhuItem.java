/*
 * Pairs a display name with a User_avatar object, each exposed through a plain getter and setter,
 * with no checks on either.
 */
package com.telverel.dingyue.activity;

import com.telverel.dingyue.User_avatar;

public class GanzhuItem {
	
	String display_name;
	
	
	User_avatar user_avatar;


	public String getDisplay_name() {
		return display_name;
	}


	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}


	public User_avatar getUser_avatar() {
		return user_avatar;
	}


	public void setUser_avatar(User_avatar user_avatar) {
		this.user_avatar = user_avatar;
	}
}
