// Compiling shell: issue 4 (blogs) fills it.
package com.ixvetec.model.beans;

public class BlogHeader {

	public String getUserid() {
		return null;
	}

	public String getUsername() {
		return null;
	}

	public String getAvatarurl() {
		return null;
	}

	public String getTitle() {
		return null;
	}
}
