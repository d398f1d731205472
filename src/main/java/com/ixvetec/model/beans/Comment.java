/*
 * Immutable comment data whose date is exposed only as text formatted for the default locale.
 */
package com.ixvetec.model.beans;

import java.text.DateFormat;
import java.util.Date;

/**
 * A comment on an article.
 */
public class Comment {

	private final String userid;
	private final String username;
	private final String avatarurl;
	private final Date date;
	private final String message_plain;

	public Comment(String userid, String username, String avatarurl, Date date, String message_plain) {
		this.userid = userid;
		this.username = username;
		this.avatarurl = avatarurl;
		this.date = date;
		this.message_plain = message_plain;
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

	/**
	 * Formats on every call with a medium date and a short time in the default locale; it needs a
	 * non-null date.
	 */
	public String getFormattedDate() {
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
	}

	public String getMessage_plain() {
		return message_plain;
	}
}
