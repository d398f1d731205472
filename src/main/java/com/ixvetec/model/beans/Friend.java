package com.ixvetec.model.beans;

import org.json.JSONObject;

/**
 * A row of the buddy list: a friend, or a member whose friend request waits for an answer.
 */
public class Friend {

	private String userid;
	private String username;
	private String usertitle;
	private String avatarurl;
	private boolean alreadyFriend;

	/**
	 * From {"userid":..,"username":..,"usertitle":..,"avatarurl":..,"friend":true|false}.
	 */
	public static Friend fromJSON(JSONObject json) {
		Friend friend = new Friend();
		// optString gives an empty string for a missing key, and optBoolean gives false, so an
		// entry without "friend" reads as a pending request.
		friend.userid = json.optString("userid");
		friend.username = json.optString("username");
		friend.usertitle = json.optString("usertitle");
		friend.avatarurl = json.optString("avatarurl");
		friend.alreadyFriend = json.optBoolean("friend");
		return friend;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getUsertitle() {
		return usertitle;
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public boolean isAlreadyFriend() {
		return alreadyFriend;
	}

	/**
	 * alreadyFriend is the only field that can change after fromJSON builds the object.
	 */
	public void setAlreadyFriend(boolean alreadyFriend) {
		this.alreadyFriend = alreadyFriend;
	}
}
