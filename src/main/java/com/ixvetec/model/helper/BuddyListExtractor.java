package com.ixvetec.model.helper;

import com.ixvetec.model.beans.Friend;
import com.ixvetec.model.beans.ProfileBuddylistResponse;

import java.util.List;

/**
 * The friends and friend requests of one page of the buddy list.
 */
public class BuddyListExtractor implements ListExtractor<Friend, ProfileBuddylistResponse> {

	@Override
	public List<Friend> extract(ProfileBuddylistResponse response) {
		// Each row may be a friend or a pending request; a null response throws
		// NullPointerException.
		return response.getBuddylist();
	}
}
