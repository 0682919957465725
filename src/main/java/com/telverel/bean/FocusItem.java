/*
 * Describes one feed entry. String fields hold the title, thumbnail, source, dates and counters,
 * while nested objects (subject, comMes, huodong, yuluItem) and lists hold related items and
 * media. Only YuluType and isGuanzhu are booleans; every other value is text or a reference and is
 * null until set. No method derives one field from another, so YuluType and yuluItem are set
 * independently and the class never checks that they agree.
 */
package com.telverel.bean;

import java.util.List;

public class FocusItem {

	private String ID;
	private String post_title;
	private String post_thumbnail;
	private String source_name;
	private String post_date;
	private String post_date_gmt;
	/**
	 * fav_count and hits_count are stored as Strings, so any numeric use or sorting needs parsing
	 * by the caller.
	 */
	private String fav_count;
	private String hits_count;
	private String share_pic;
	/**
	 * Kept as a String, not a boolean, unlike YuluType and isGuanzhu.
	 */
	private String is_hot;
	private ZhuanjiItem subject;//专辑
	private String original;

	private YuluItem yuluItem;
	/**
	 * Explicitly set to false, the same as Java's default. The field name is capitalised, so
	 * setYuluType can assign it from the lowercase parameter without this.
	 */
	private boolean YuluType = false;
	
	private List<FocusHeaderItem> rec_list;//相关推荐
	
	private ADDFocusItem comMes;

	private HuoDong huodong;
	/**
	 * The accessors isGuanzhu() and setGuanzhu() expose this as the bean property guanzhu.
	 */
	private boolean isGuanzhu;
	private String tags;//文章tag
	
	
	/**
	 * Has no access modifier, so classes in the same package can reach media directly.
	 */
	List<MediaItem> media;

	

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public boolean isGuanzhu() {
		return isGuanzhu;
	}

	public void setGuanzhu(boolean isGuanzhu) {
		this.isGuanzhu = isGuanzhu;
	}

	public HuoDong getHuodong() {
		return huodong;
	}

	public void setHuodong(HuoDong huodong) {
		this.huodong = huodong;
	}

	public boolean isYuluType() {
		return YuluType;
	}

	public void setYuluType(boolean yuluType) {
		YuluType = yuluType;
	}

	public YuluItem getYuluItem() {
		return yuluItem;
	}

	public void setYuluItem(YuluItem yuluItem) {
		this.yuluItem = yuluItem;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

	public List<MediaItem> getMedia() {
		return media;
	}

	public void setMedia(List<MediaItem> media) {
		this.media = media;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public List<FocusHeaderItem> getRec_list() {
		return rec_list;
	}

	public void setRec_list(List<FocusHeaderItem> rec_list) {
		this.rec_list = rec_list;
	}

	public ADDFocusItem getComMes() {
		return comMes;
	}

	public void setComMes(ADDFocusItem comMes) {
		this.comMes = comMes;
	}

	public String getPost_date_gmt() {
		return post_date_gmt;
	}

	public void setPost_date_gmt(String post_date_gmt) {
		this.post_date_gmt = post_date_gmt;
	}

	public ZhuanjiItem getSubject() {
		return subject;
	}

	public void setSubject(ZhuanjiItem subject) {
		this.subject = subject;
	}

	public String getFav_count() {
		return fav_count;
	}

	public void setFav_count(String fav_count) {
		this.fav_count = fav_count;
	}

	public String getHits_count() {
		return hits_count;
	}

	public void setHits_count(String hits_count) {
		this.hits_count = hits_count;
	}

	public String getShare_pic() {
		return share_pic;
	}

	public void setShare_pic(String share_pic) {
		this.share_pic = share_pic;
	}

	public String getID() {
		return ID;
	}

	/**
	 * The parameter iD differs in case from the field ID, so the plain assignment needs no this.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public String getPost_thumbnail() {
		return post_thumbnail;
	}

	public void setPost_thumbnail(String post_thumbnail) {
		this.post_thumbnail = post_thumbnail;
	}

	public String getSource_name() {
		return source_name;
	}

	public void setSource_name(String source_name) {
		this.source_name = source_name;
	}

	public String getPost_date() {
		return post_date;
	}

	public void setPost_date(String post_date) {
		this.post_date = post_date;
	}

}
