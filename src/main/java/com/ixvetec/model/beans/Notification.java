package com.ixvetec.model.beans;

import java.io.Serializable;

/**
 * One notification counter of the forum home: its name (e.g. pmunread), the server's phrase and the count.
 * Serializable: the list travels in NotificationsListActivity's intent extra.
 */
public class Notification implements Serializable {

	/**
	 * Keep fixed so notification lists written into intent extras still read back.
	 */
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String phrase;
	/**
	 * The count stays the server's string and is not parsed.
	 */
	private final String total;

	public Notification(String name, String phrase, String total) {
		this.name = name;
		this.phrase = phrase;
		this.total = total;
	}

	public String getName() {
		return name;
	}

	public String getPhrase() {
		return phrase;
	}

	public String getTotal() {
		return total;
	}
}
