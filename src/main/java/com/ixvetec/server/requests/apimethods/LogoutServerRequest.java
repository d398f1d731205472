/*
 * Logs out with logout_logout at urgent priority and reads the top-level session object into a
 * LoginInfo. Success is a null error code.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.LoginInfo;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * logout_logout: gives the new anonymous access token (as identifier) and session hash.
 */
public class LogoutServerRequest extends ServerRequest<LoginInfo> {

	public LogoutServerRequest() {
		super("logout_logout", HTTPMethod.GET);
		setDefaultPriority(URGENT_PRIORITY);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<LoginInfo> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		JSONObject session = jsonObject.getJSONObject("session");
		// The access token takes the LoginInfo slot that login fills with the user id. A missing
		// dbsessionhash becomes an empty string through optString.
		return new ServerRequestResponse<LoginInfo>(new LoginInfo(session.getString("apiaccesstoken"), session.optString("dbsessionhash")), null);
	}
}
