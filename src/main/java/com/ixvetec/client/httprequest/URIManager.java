package com.ixvetec.client.httprequest;

import com.ixvetec.server.requests.ServerRequestSigner;

import java.util.List;

/**
 * Builds the api.php URLs of the forum: method, API version and URI parameters, plus client id,
 * access token and signature for signed calls.
 */
public class URIManager {

	private final String forumUrl;
	private final String apiVersion;
	private final ServerRequestSigner signer;

	public URIManager(String forumUrl, String apiVersion, ServerRequestSigner signer) {
		// Trailing slashes are dropped so the path does not get a doubled slash, e.g. "a/b//"
		// becomes "a/b".
		this.forumUrl = Util.nz(forumUrl).replaceAll("/+$", "");
		this.apiVersion = apiVersion;
		this.signer = signer;
	}

	/**
	 * Unsigned call.
	 */
	public String buildFullURL(String method, List<BasicNameValuePair> params) {
		// The method and the API version go in as given, without encoding.
		StringBuilder url = new StringBuilder(forumUrl).append("/api.php?api_m=").append(method).append("&api_v=").append(apiVersion);
		if (params != null) {
			for (BasicNameValuePair param : params) {
				// Parameter names go in as given; only the values are encoded, and a null value
				// becomes empty.
				url.append('&').append(param.getName()).append('=').append(Util.urlEncode(param.getValue()));
			}
		}
		return url.toString();
	}

	/**
	 * Signed call; a null authInfo signs with empty client id, access token and secret.
	 */
	public String buildFullURL(String method, AuthenticationInfo authInfo, List<BasicNameValuePair> params) {
		StringBuilder url = new StringBuilder(buildFullURL(method, params));
		// A null client id or token leaves its parameter out, but the signature is added in every
		// case.
		if (authInfo != null && authInfo.getApiClientId() != null) {
			url.append("&api_c=").append(Util.urlEncode(authInfo.getApiClientId()));
		}
		if (authInfo != null && authInfo.getApiAccessToken() != null) {
			url.append("&api_s=").append(Util.urlEncode(authInfo.getApiAccessToken()));
		}
		// The signer gets the method and the parameters unencoded. The signature always comes
		// last.
		return url.append("&api_sig=").append(signer.sign(method, params, authInfo)).toString();
	}
}
