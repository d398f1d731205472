/*
 * Holds the four credentials a signed call needs. Client id and secret are fixed at construction,
 * while the access token and session have setters and can be replaced after the object is shared.
 */
package com.ixvetec.client.httprequest;

/**
 * Credentials of the API client: client id, access token, secret and the forum session hash.
 */
public class AuthenticationInfo {

	private String apiClientId;
	private String apiAccessToken;
	private String secret;
	private String session;

	public AuthenticationInfo(String apiClientId, String apiAccessToken, String secret, String session) {
		this.apiClientId = apiClientId;
		this.apiAccessToken = apiAccessToken;
		this.secret = secret;
		this.session = session;
	}

	public String getApiClientId() {
		return apiClientId;
	}

	public String getApiAccessToken() {
		return apiAccessToken;
	}

	/**
	 * Replaces the token in place, so every holder of this instance sees the new value on its next
	 * read.
	 */
	public void setApiAccessToken(String apiAccessToken) {
		this.apiAccessToken = apiAccessToken;
	}

	public String getSecret() {
		return secret;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}
}
