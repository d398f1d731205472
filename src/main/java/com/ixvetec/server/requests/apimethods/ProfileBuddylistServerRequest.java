/*
 * Requests one page of the user's friend list with profile_buddylist as a PaginableServerRequest.
 * parseContent turns each response.buddylist entry into a Friend inside a
 * ProfileBuddylistResponse.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.model.beans.Friend;
import com.ixvetec.model.beans.ProfileBuddylistResponse;
import com.ixvetec.server.requests.PaginableServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * profile_buddylist (paged): the user's incoming friend requests and friends.
 */
public class ProfileBuddylistServerRequest extends PaginableServerRequest<ProfileBuddylistResponse> {

	public ProfileBuddylistServerRequest() {
		super("profile_buddylist", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ProfileBuddylistResponse parseContent(JSONObject jsonObject) throws JSONException {
		JSONArray array = jsonObject.getJSONObject(RESPONSE_JSON_FIELD).getJSONArray("buddylist");
		List<Friend> buddylist = new ArrayList<Friend>();
		for (int i = 0; i < array.length(); i++) {
			// Entries keep the server's order. getJSONObject throws JSONException if an element is
			// not an object, which fails the whole page.
			buddylist.add(Friend.fromJSON(array.getJSONObject(i)));
		}
		return new ProfileBuddylistResponse(buddylist);
	}
}
