/*
 * Serializable data holder for one `sub_` item: its id, title, description, time, pictures,
 * counts, check and type strings, and the share fields. Every value is a String set and read
 * through plain accessors, with no conversion. The fields are package-private, so code in the same
 * package can change them without going through the setters.
 */
package com.telverel.bean;

import java.io.Serializable;

public class ZhuanjiItem implements Serializable{
	
	/**
	 * Java serialization compares this value with the one recorded in a stream. Changing it makes
	 * previously serialized instances fail to deserialize with `InvalidClassException`.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These fields have no access modifier, so other classes in com.telverel.bean can read and
	 * write them directly, bypassing the setters.
	 */
	String id;
    String sub_desc;
    String sub_title;
    String sub_time;
    String sub_pic;
    /**
     * Counts are held as Strings, so callers must parse them and handle null or non-numeric text.
     */
    String hits_count;
    String post_num;
    String is_check;
    String sub_type;
    /**
     * `hit_count` is a separate field from `hits_count`. Each has its own accessor pair and
     * setting one leaves the other untouched.
     */
    String hit_count;
	String sub_pic_square;
	/**
	 * Five share-related strings declared together, each with its own getter and setter below.
	 */
	String share_url,share_pic,share_sina,share_other_title,share_other_content;
	

	
	  public String getShare_pic() {
		return share_pic;
	}
	public void setShare_pic(String  share_pic) {
		this.share_pic=share_pic;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url=share_url;
	}
	public String getShare_sina() {
		return share_sina;
	}
	public void setShare_sina(String share_sina) {
		this.share_sina=share_sina;
	}
	public String getShare_other_title() {
		return share_other_title;
	}
	public void setShare_other_title(String share_other_title) {
		this.share_other_title=share_other_title;
	}
	public String getShare_other_content() {
		return share_other_content;
	}
	public void setShare_other_content(String share_other_content) {
		this.share_other_content=share_other_content;
	}
	/**
	 * Static accessor that returns the constant 1 regardless of any instance.
	 */
	public static long getSerialVersionUID() {
			return serialVersionUID;
		}
	 public String getSub_pic_square() {
			return sub_pic_square;
		}
		public void setSub_pic_square(String sub_pic_square) {
			this.sub_pic_square = sub_pic_square;
		}


	
	 /**
	  * Writes only `hit_count`; `getHits_count` reads a different field and is not affected.
	  */
	 public void setHit_count(String hit_count) {	 
		 this.hit_count=hit_count;
	 
	}

	 
	 
	public  String getHit_count() {
		return hit_count;
	}




	
	public String getSub_type() {
		return sub_type;
	}
	public void setSub_type(String sub_type) {
		this.sub_type = sub_type;
	}




	
	
	public String getIs_check() {
		return is_check;
	}
	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}





	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}



	
	public String getSub_desc() {
		return sub_desc;
	}
	public void setSub_desc(String sub_desc) {
		this.sub_desc = sub_desc;
	}



	
	public String getSub_title() {
		return sub_title;
	}
	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}






	
	

	
	public String getSub_time() {
		return sub_time;
	}
	public void setSub_time(String sub_time) {
		this.sub_time = sub_time;
	}









	
	

	
	public String getSub_pic() {
		return sub_pic;
	}
	public void setSub_pic(String sub_pic) {
		this.sub_pic = sub_pic;
	}









	
	public String getHits_count() {
		return hits_count;
	}
	public void setHits_count(String hits_count) {
		this.hits_count = hits_count;
	}







	
	

	
	public String getPost_num() {
		return post_num;
	}
	public void setPost_num(String post_num) {
		this.post_num = post_num;
	}
}
