// Compiling shell: issue 7 (people) fills it.
package com.ixvetec.model.helper;

import com.ixvetec.model.beans.Friend;
import com.ixvetec.model.beans.ProfileBuddylistResponse;

import java.util.Collections;
import java.util.List;

public class BuddyListExtractor implements ListExtractor<Friend, ProfileBuddylistResponse> {

	@Override
	public List<Friend> extract(ProfileBuddylistResponse response) {
		return Collections.emptyList();
	}
}
