/*
 * Builds and parses api_init: a GET with the init request type, very urgent priority and default
 * signature and retry settings. createServerRequestParams assembles the client and device URI
 * params. getAuthenticationInfo returns null, so no token, client id or secret goes into the
 * signature. The whole JSON body becomes an InitData.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.AuthenticationInfo;
import com.ixvetec.client.httprequest.BasicNameValuePair;
import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.InitData;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestParams;
import com.ixvetec.server.requests.ServerRequestResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api_init: registers the client and gets an anonymous access token. Signed without credentials.
 */
public class ApiInitServerRequest extends ServerRequest<InitData> {

	public ApiInitServerRequest() {
		this("api_init");
	}

	/**
	 * Lets a subclass keep these init settings under another method name, as
	 * AccessTokenRenewalServerRequest does with access_tokenrenewal.
	 */
	protected ApiInitServerRequest(String apiMethod) {
		super(apiMethod, HTTPMethod.GET, REQUEST_TYPE_INIT, DEFAULT_SIGNATURE_REQUIRED, DEFAULT_RESPONSE_SIGNATURE_REQUIRED,
				VERY_URGENT_PRIORITY, DEFAULT_MAX_NUMBER_OF_RETRIES);
	}

	/**
	 * userName and md5Password are sent only when not null.
	 */
	public static ServerRequestParams createServerRequestParams(String clientName, String clientVersion, String platformName,
			String platformVersion, String deviceId, String userName, String md5Password) {
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		uriParams.add(new BasicNameValuePair("clientname", clientName));
		uriParams.add(new BasicNameValuePair("clientversion", clientVersion));
		uriParams.add(new BasicNameValuePair("platformname", platformName));
		uriParams.add(new BasicNameValuePair("platformversion", platformVersion));
		uriParams.add(new BasicNameValuePair("uniqueid", deviceId));
		// Both must be non-null for either to be sent, so passing only one of them gives an
		// anonymous init.
		if (userName != null && md5Password != null) {
			uriParams.add(new BasicNameValuePair("username", userName));
			uriParams.add(new BasicNameValuePair("md5password", md5Password));
		}
		return new ServerRequestParams(uriParams, null, null);
	}

	@Override
	protected AuthenticationInfo getAuthenticationInfo(ServerRequestParams serverRequestParams) {
		// Returns null whatever the params hold, so this method is never signed with an access
		// token, client id or secret.
		return null;
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<InitData> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		// InitData is built from the whole body, not from a response field.
		return new ServerRequestResponse<InitData>(InitData.fromJSON(jsonObject), null);
	}
}
