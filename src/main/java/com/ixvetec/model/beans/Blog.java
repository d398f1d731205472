/*
 * Immutable value for one blog entry, built in a single constructor call and passed around by Java
 * serialization, so every field must stay a Serializable type.
 */
package com.ixvetec.model.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * One blog entry: its id, title, text, author and publishing date. Serializable: it travels inside a
 * BlogBlogResponse to the edit form.
 */
public class Blog implements Serializable {

	/**
	 * Keep this unchanged while the field layout stays compatible; changing it stops older
	 * serialized forms from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	private final String blogid;
	private final String title;
	private final String message;
	private final String userid;
	private final String username;
	private final String avatarurl;
	/**
	 * The constructor stores this Date as given and the getter returns it directly, so callers
	 * share one instance.
	 */
	private final Date dateline;

	public Blog(String blogid, String title, String message, String userid, String username, String avatarurl, Date dateline) {
		this.blogid = blogid;
		this.title = title;
		this.message = message;
		this.userid = userid;
		this.username = username;
		this.avatarurl = avatarurl;
		this.dateline = dateline;
	}

	public String getBlogid() {
		return blogid;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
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

	public Date getDateline() {
		return dateline;
	}
}
