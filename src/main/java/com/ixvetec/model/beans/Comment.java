// Compiling shell: issue 5 (articles) fills it.
package com.ixvetec.model.beans;

public class Comment {

	public String getUserid() {
		return null;
	}

	public String getUsername() {
		return null;
	}

	public String getAvatarurl() {
		return null;
	}

	public String getFormattedDate() {
		return null;
	}

	public String getMessage_plain() {
		return null;
	}
}
