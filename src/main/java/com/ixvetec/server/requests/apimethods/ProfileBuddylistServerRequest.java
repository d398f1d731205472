// Compiling shell: issue 7 (people) fills it.
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.model.beans.ProfileBuddylistResponse;
import com.ixvetec.server.requests.PaginableServerRequest;

import org.json.JSONObject;

public class ProfileBuddylistServerRequest extends PaginableServerRequest<ProfileBuddylistResponse> {

	public ProfileBuddylistServerRequest() {
		super("profile_buddylist", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ProfileBuddylistResponse parseContent(JSONObject jsonObject) {
		return null;
	}
}
