/*
 * Carries three ArrayList collections and one String through plain getters and setters, with no
 * logic between them; each field is null until set.
 */
package com.telverel.bean;

import java.util.ArrayList;

public class ApplayRongZiBean {

	private ArrayList<StateItem> state;
	/**
	 * Named category_name, but it holds HangYeItem objects, not a String.
	 */
	private ArrayList<HangYeItem> category_name;
	private ArrayList<MoneyItem> money;
	private String user_mobile;
	
	public String getUser_mobile() {
		return user_mobile;
	}

	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	public ArrayList<HangYeItem> getCategory_name() {
		return category_name;
	}

	public void setCategory_name(ArrayList<HangYeItem> category_name) {
		this.category_name = category_name;
	}

	public ArrayList<MoneyItem> getMoney() {
		return money;
	}

	public void setMoney(ArrayList<MoneyItem> money) {
		this.money = money;
	}

	public ArrayList<StateItem> getState() {
		return state;
	}

	/**
	 * The setters take ArrayList rather than List, so a caller holding another List type must copy
	 * it into an ArrayList first.
	 */
	public void setState(ArrayList<StateItem> state) {
		this.state = state;
	}

}
