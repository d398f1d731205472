/*
 * Parses an album's title and description from JSON. optString turns missing keys into empty
 * strings rather than null.
 */
package com.ixvetec.model.beans;

import org.json.JSONObject;

/**
 * A photo album of the user.
 */
public class Album {

	private String title;
	private String description;

	/**
	 * From {"title":..,"description":..}.
	 */
	public static Album fromJSON(JSONObject json) {
		Album album = new Album();
		album.title = json.optString("title");
		album.description = json.optString("description");
		return album;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
