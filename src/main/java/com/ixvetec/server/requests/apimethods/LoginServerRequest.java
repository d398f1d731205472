/*
 * Logs a user in with a login_login POST at urgent priority. The login redirect code is the
 * success signal, and the session object gives the user id and session hash for a LoginInfo.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.model.beans.LoginInfo;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * login_login (POST vb_login_username, vb_login_md5password): succeeds with redirect_login and
 * gives the user id and session hash.
 */
public class LoginServerRequest extends ServerRequest<LoginInfo> {

	public LoginServerRequest() {
		super("login_login", HTTPMethod.POST);
		setDefaultPriority(URGENT_PRIORITY);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return ErrorCodes.REDIRECT_LOGIN_ERROR_CODE.equalsIgnoreCase(errorCode);
	}

	@Override
	protected ServerRequestResponse<LoginInfo> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		// session is read from the top level of the body, not from response.
		JSONObject session = jsonObject.getJSONObject("session");
		// userid is required, while optString gives an empty string when dbsessionhash is absent.
		return new ServerRequestResponse<LoginInfo>(new LoginInfo(session.getString("userid"), session.optString("dbsessionhash")), null);
	}
}
