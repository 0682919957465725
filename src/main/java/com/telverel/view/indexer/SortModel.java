package com.telverel.view.indexer;

/**
 * A city or station of the city picker. sortLetters is not sent by the server: the
 * screens fill it with the upper-case first pinyin letter, or "#".
 */
public class SortModel {

	private String region_id;
	private String region_name;
	private String mappic;
	/**
	 * Only its first character is read by SortAdapter. Null or empty counts as "#".
	 */
	private String sortLetters;

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getMappic() {
		return mappic;
	}

	public void setMappic(String mappic) {
		this.mappic = mappic;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
