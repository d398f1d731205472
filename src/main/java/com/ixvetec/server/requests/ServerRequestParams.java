/*
 * Bundles the three parameter lists of one request call.
 */
package com.ixvetec.server.requests;

import com.ixvetec.client.httprequest.BasicNameValuePair;

import java.util.List;

/**
 * URI, POST and attachment (name, local file path) parameters of a request; each may be null.
 */
public class ServerRequestParams {

	/**
	 * The constructor stores the caller's lists themselves, so later changes to those lists show
	 * through. PaginableServerRequest builds fresh lists rather than editing old ones.
	 */
	private final List<BasicNameValuePair> uriParameters;
	private final List<BasicNameValuePair> postParameters;
	private final List<BasicNameValuePair> attachParameters;

	public ServerRequestParams(List<BasicNameValuePair> uriParameters, List<BasicNameValuePair> postParameters,
			List<BasicNameValuePair> attachParameters) {
		this.uriParameters = uriParameters;
		this.postParameters = postParameters;
		this.attachParameters = attachParameters;
	}

	public List<BasicNameValuePair> getUriParameters() {
		return uriParameters;
	}

	public List<BasicNameValuePair> getPostParameters() {
		return postParameters;
	}

	public List<BasicNameValuePair> getAttachParameters() {
		return attachParameters;
	}
}
