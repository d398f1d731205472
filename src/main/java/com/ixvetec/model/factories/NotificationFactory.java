package com.ixvetec.model.factories;

import com.ixvetec.model.beans.Notification;

import org.json.JSONObject;

/**
 * Builds a Notification from one entry of forum_forum's notifications; null for a null object.
 */
public class NotificationFactory implements ModelFactory<Notification> {

	private static NotificationFactory factory = new NotificationFactory();

	public static NotificationFactory getFactory() {
		return factory;
	}

	@Override
	public Notification create(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		// total stays the server's string; missing keys read as empty strings.
		return new Notification(jsonObject.optString("name"), jsonObject.optString("phrase"), jsonObject.optString("total"));
	}
}
