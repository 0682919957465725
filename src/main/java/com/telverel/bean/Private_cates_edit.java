/*
 * Pairs two lists, custom_keys and cates, of the same Private_cates_ietm type. The getters return
 * the stored lists themselves, so edits made through them change this object.
 */
package com.telverel.bean;

import java.util.List;

public class Private_cates_edit {

	List<Private_cates_ietm> custom_keys;
	List<Private_cates_ietm> cates;

	public List<Private_cates_ietm> getCustom_keys() {
		return custom_keys;
	}

	public void setCustom_keys(List<Private_cates_ietm> custom_keys) {
		this.custom_keys = custom_keys;
	}

	public List<Private_cates_ietm> getCates() {
		return cates;
	}

	public void setCates(List<Private_cates_ietm> cates) {
		this.cates = cates;
	}

}
