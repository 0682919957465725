/*
 * Holds one string value, big, with a getter and setter.
 */
package com.telverel.dingyue;

public class User_avatar  {
	String big;
	public String getBig() {
		return big;
	}
	public void setBig(String big) {
		this.big = big;
	}

}
