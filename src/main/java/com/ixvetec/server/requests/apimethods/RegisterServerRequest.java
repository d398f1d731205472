/*
 * Fetches register_register with a GET and builds a RegisterResponse from the forum rules text and
 * the custom profile fields, each made by CustomProfileFieldFactory. Only a null error code counts
 * as success. ServerRequestBuilder later posts these same field objects back as userfield[NAME]
 * pairs when adding a member.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.CustomProfileField;
import com.ixvetec.model.beans.RegisterResponse;
import com.ixvetec.model.factories.CustomProfileFieldFactory;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * register_register: the sign-up settings, the forum rules text and the custom profile fields.
 */
public class RegisterServerRequest extends ServerRequest<RegisterResponse> {

	public RegisterServerRequest() {
		super("register_register", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<RegisterResponse> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		JSONObject response = jsonObject.getJSONObject(RESPONSE_JSON_FIELD);
		// customfields_profile is required: getJSONArray throws JSONException when it is missing
		// or is not an array.
		List<CustomProfileField> fields = CustomProfileFieldFactory.getFactory().createList(response.getJSONArray("customfields_profile"));
		// forumrules is optional, and optString gives an empty string, not null, when it is
		// missing.
		return new ServerRequestResponse<RegisterResponse>(new RegisterResponse(response.optString("forumrules"), fields), null);
	}
}
