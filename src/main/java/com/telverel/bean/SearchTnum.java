/*
 * Holds five String values: four *_tnum fields, the same set FocusFragmentItem.SearchTotal
 * carries, plus a separate tnum. The class neither computes tnum from the other four nor checks
 * them against it, so any relation between them is left to the caller.
 */
package com.telverel.bean;

public class SearchTnum {

	String post_tnum;
	String subject_tnum;
	String acts_tnum;
	String comMes_tnum;
	String tnum;

	public String getPost_tnum() {
		return post_tnum;
	}

	public void setPost_tnum(String post_tnum) {
		this.post_tnum = post_tnum;
	}

	public String getActs_tnum() {
		return acts_tnum;
	}

	public void setActs_tnum(String acts_tnum) {
		this.acts_tnum = acts_tnum;
	}

	public String getComMes_tnum() {
		return comMes_tnum;
	}

	public void setComMes_tnum(String comMes_tnum) {
		this.comMes_tnum = comMes_tnum;
	}

	public String getSubject_tnum() {
		return subject_tnum;
	}

	public void setSubject_tnum(String subject_tnum) {
		this.subject_tnum = subject_tnum;
	}

	public String getTnum() {
		return tnum;
	}

	public void setTnum(String tnum) {
		this.tnum = tnum;
	}

}
