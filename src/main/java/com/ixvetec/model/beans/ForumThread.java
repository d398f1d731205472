package com.ixvetec.model.beans;

/**
 * A thread of a forum's thread list: its title and the name of the member who started it.
 */
public class ForumThread {

	private final String title;
	private final String username;

	/**
	 * Both values are kept as given; a null title or name stays null.
	 */
	public ForumThread(String title, String username) {
		this.title = title;
		this.username = username;
	}

	public String getTitle() {
		return title;
	}

	public String getUsername() {
		return username;
	}
}
