/*
 * Loads a member's profile fields with profile_member and returns the list
 * CustomProfileFieldFactory builds from response.fields. Success is a null error code.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.CustomProfileField;
import com.ixvetec.model.factories.CustomProfileFieldFactory;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * profile_member (userid): the member's profile fields, each a title and its current value.
 */
public class ProfileMemberServerRequest extends ServerRequest<List<CustomProfileField>> {

	public ProfileMemberServerRequest() {
		super("profile_member", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<List<CustomProfileField>> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		// fields is read with getJSONArray, so a reply without it throws JSONException rather than
		// giving an empty list. No other part of response is read.
		List<CustomProfileField> fields = CustomProfileFieldFactory.getFactory().createList(jsonObject.getJSONObject(RESPONSE_JSON_FIELD).getJSONArray("fields"));
		return new ServerRequestResponse<List<CustomProfileField>>(fields, null);
	}
}
