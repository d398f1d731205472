// Compiling shell: issue 7 (people) fills it.
package com.ixvetec.model.beans;

import java.util.List;

public class ProfileBuddylistResponse {

	public List<Friend> getBuddylist() {
		return null;
	}
}
