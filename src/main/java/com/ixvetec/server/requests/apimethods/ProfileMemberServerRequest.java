package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.CustomProfileField;
import com.ixvetec.model.factories.CustomProfileFieldFactory;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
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
		JSONArray array = jsonObject.getJSONObject(RESPONSE_JSON_FIELD).getJSONArray("fields");
		List<CustomProfileField> fields = new ArrayList<CustomProfileField>();
		for (int i = 0; i < array.length(); i++) {
			fields.add(CustomProfileFieldFactory.getFactory().create(array.getJSONObject(i)));
		}
		return new ServerRequestResponse<List<CustomProfileField>>(fields, null);
	}
}
