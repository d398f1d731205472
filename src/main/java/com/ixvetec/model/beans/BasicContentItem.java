/*
 * Mutable holder for one search result, filled field by field through setters. Type says what kind
 * of content the id refers to, so read id and type together.
 */
package com.ixvetec.model.beans;

import java.util.Date;

/**
 * One search result: a thread (type 1), a blog entry (2) or an article (3), with its author, time and counts.
 */
public class BasicContentItem {

	private String avatarurl;
	private String id;
	/**
	 * Stays null until setTime is called; nothing here supplies a default.
	 */
	private Date time;
	/**
	 * Both counts are 0 until their setters run.
	 */
	private int replycount;
	private String title;
	private int type;
	private String userid;
	private String username;
	private int viewcount;

	public String getAvatarurl() {
		return avatarurl;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public int getReplycount() {
		return replycount;
	}

	public void setReplycount(int replycount) {
		this.replycount = replycount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getViewcount() {
		return viewcount;
	}

	public void setViewcount(int viewcount) {
		this.viewcount = viewcount;
	}
}
