/*
 * Plain serializable holder for one channel. Its id, name, orderId and selected fields match the
 * channel table's columns.
 */
package com.telverel.view.topnewgrid;

import java.io.Serializable;

/**
 * One news channel: its server id, name and place in the user's channel bar.
 */
public class ChannelItem implements Serializable {

	/**
	 * A fixed id keeps earlier serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int orderId;
	/**
	 * Stored as an int in the selected column; the default channels are saved with 1.
	 */
	private int selected;
	private String all_id;
	/**
	 * Used by OtherAdapter to draw the cell in red and to collect the picked channels.
	 */
	private boolean check;

	public ChannelItem() {
	}

	/**
	 * Leaves all_id null and check false.
	 */
	public ChannelItem(int id, String name, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public String getAll_id() {
		return all_id;
	}

	public void setAll_id(String all_id) {
		this.all_id = all_id;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
