package com.ixvetec.model.beans;

/**
 * Reply of login (identifier: the user id) and logout (identifier: the new access token), with
 * the session hash.
 */
public class LoginInfo {

	private final String identifier;
	private final String session;

	/**
	 * What identifier holds depends on which request built this; see the class comment.
	 */
	public LoginInfo(String identifier, String session) {
		this.identifier = identifier;
		this.session = session;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getSession() {
		return session;
	}
}
