// Compiling shell: issue 7 (people) fills it.
package com.ixvetec.model.beans;

public class Friend {

	public String getUserid() {
		return null;
	}

	public String getUsername() {
		return null;
	}

	public String getUsertitle() {
		return null;
	}

	public String getAvatarurl() {
		return null;
	}

	public boolean isAlreadyFriend() {
		return false;
	}

	public void setAlreadyFriend(boolean alreadyFriend) {
	}
}
