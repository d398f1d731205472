package com.ixvetec.model.beans;

import org.json.JSONObject;

/**
 * A visitor message or a private message: its title (private messages only), the other member's
 * name (the writer, or the recipient of a sent message) and the text.
 */
public class UserMessage {

	private String title;
	private String username;
	private String message;

	/**
	 * From {"title":..,"username":..,"message":..}.
	 */
	public static UserMessage fromJSON(JSONObject json) {
		// Missing keys read as empty strings, so a visitor message has an empty title rather than
		// null.
		UserMessage userMessage = new UserMessage();
		userMessage.title = json.optString("title");
		userMessage.username = json.optString("username");
		userMessage.message = json.optString("message");
		return userMessage;
	}

	public String getTitle() {
		return title;
	}

	public String getUsername() {
		return username;
	}

	public String getMessage() {
		return message;
	}
}
