package com.ixvetec.model.beans;

import java.util.List;

/**
 * Reply of forum_forum (the forum home): the user's notifications and their total count.
 */
public class ApiForumResponse {

	/**
	 * The total as the server reports it, kept apart from the size of the list.
	 */
	private final int notificationsTotal;
	private final List<Notification> notifications;

	public ApiForumResponse(int notificationsTotal, List<Notification> notifications) {
		this.notificationsTotal = notificationsTotal;
		this.notifications = notifications;
	}

	public int getNotificationsTotal() {
		return notificationsTotal;
	}

	public List<Notification> getNotifications() {
		return notifications;
	}
}
