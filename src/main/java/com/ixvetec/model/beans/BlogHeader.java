package com.ixvetec.model.beans;

/**
 * The owner of a listed blog: who they are and the blog's title.
 */
public class BlogHeader {

	/**
	 * All four fields are fixed at construction, and none of them is checked for null.
	 */
	private final String userid;
	private final String username;
	private final String avatarurl;
	private final String title;

	public BlogHeader(String userid, String username, String avatarurl, String title) {
		this.userid = userid;
		this.username = username;
		this.avatarurl = avatarurl;
		this.title = title;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public String getTitle() {
		return title;
	}
}
