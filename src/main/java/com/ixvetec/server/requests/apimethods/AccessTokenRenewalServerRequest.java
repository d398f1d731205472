package com.ixvetec.server.requests.apimethods;

/**
 * access_tokenrenewal: a new client id, token and secret, logged in when user name and md5
 * password are given (createServerRequestParams).
 */
public class AccessTokenRenewalServerRequest extends ApiInitServerRequest {

	/**
	 * Uses api_init's params, parsing and credential-free signing; only the method name differs.
	 */
	public AccessTokenRenewalServerRequest() {
		super("access_tokenrenewal");
	}
}
