package com.ixvetec.server.requests;

import com.ixvetec.client.httprequest.AuthenticationInfo;
import com.ixvetec.client.httprequest.BasicNameValuePair;
import com.ixvetec.client.httprequest.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs requests and checks the signature of responses with the forum's API key.
 */
public class ServerRequestSigner {

	/**
	 * Appended last to every signature base. It is never null, because the constructor passes the
	 * key through Util.nz.
	 */
	private final String apiKey;

	public ServerRequestSigner(String apiKey) {
		this.apiKey = Util.nz(apiKey);
	}

	/**
	 * md5 of "api_m=METHOD" and "&name=value" for the URI params sorted by name, then access token,
	 * client id, secret and API key.
	 */
	public String sign(String method, List<BasicNameValuePair> uriParams, AuthenticationInfo authInfo) {
		StringBuilder base = new StringBuilder("api_m=").append(method);
		if (uriParams != null) {
			// The list is copied, so the caller's parameter order stays as given. Sorting uses the
			// name only, with case-sensitive comparison, so "B" sorts before "a".
			List<BasicNameValuePair> sorted = new ArrayList<BasicNameValuePair>(uriParams);
			sorted.sort((a, b) -> a.getName().compareTo(b.getName()));
			for (BasicNameValuePair param : sorted) {
				base.append('&').append(param.getName()).append('=').append(Util.nz(param.getValue()));
			}
		}
		// For example, method "x" with params b=2 and a=1 gives "api_m=x&a=1&b=2", followed by the
		// keys string.
		return Util.md5(base + keys(authInfo));
	}

	/**
	 * The server signs the body the same way (its "Authorization" header).
	 */
	public boolean checkServerResponseSignature(String responseBody, String serverSignature, AuthenticationInfo authInfo) {
		// Case is ignored when comparing. A null server signature always fails the check.
		return Util.md5(Util.nz(responseBody) + keys(authInfo)).equalsIgnoreCase(serverSignature);
	}

	private String keys(AuthenticationInfo authInfo) {
		// Without auth info, only the API key is appended, as for api_init.
		if (authInfo == null) {
			return apiKey;
		}
		return Util.nz(authInfo.getApiAccessToken()) + Util.nz(authInfo.getApiClientId()) + Util.nz(authInfo.getSecret()) + apiKey;
	}
}
