/*
 * Sends the sign-up form as a POST to register_addmember and wraps the server's reply code in a
 * RegisterAddMemberResponse. isSuccessErrorCode accepts three codes as success. parseOutput reads
 * that same code back from the response object, so the caller can tell which success outcome came
 * back.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.RegisterAddMemberResponse;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * register_addmember (POST username, email, password, month, day, year, userfield[NAME]): succeeds
 * with registration_complete, moderateuser or registeremail, which the response carries.
 */
public class RegisterAddMemberServerRequest extends ServerRequest<RegisterAddMemberResponse> {

	public RegisterAddMemberServerRequest() {
		super("register_addmember", HTTPMethod.POST);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		// A null code is not a success here, because each equals call returns false for null; only
		// one of these three exact strings passes.
		return "registration_complete".equals(errorCode) || "moderateuser".equals(errorCode) || "registeremail".equals(errorCode);
	}

	@Override
	protected ServerRequestResponse<RegisterAddMemberResponse> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		// getJSONObject and getString throw JSONException when the response object or its message
		// field is absent, rather than returning null.
		String code = jsonObject.getJSONObject(RESPONSE_JSON_FIELD).getString(ERROR_MESSAGE_JSON_FIELD);
		// The code is kept exactly as received, so all three success codes reach the caller.
		return new ServerRequestResponse<RegisterAddMemberResponse>(new RegisterAddMemberResponse(code), null);
	}
}
