/*
 * Wraps the Friend rows of one buddy-list page, which BuddyListExtractor hands to list code.
 */
package com.ixvetec.model.beans;

import java.util.List;

/**
 * One page of the buddy list.
 */
public class ProfileBuddylistResponse {

	private final List<Friend> buddylist;

	public ProfileBuddylistResponse(List<Friend> buddylist) {
		this.buddylist = buddylist;
	}

	public List<Friend> getBuddylist() {
		return buddylist;
	}
}
