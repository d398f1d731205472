/*
 * Loads the forum home with forum_forum and puts response.notifications_total and the
 * notifications built by NotificationFactory into an ApiForumResponse. Only a null error code
 * succeeds.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.ApiForumResponse;
import com.ixvetec.model.beans.Notification;
import com.ixvetec.model.factories.NotificationFactory;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * forum_forum: the forum home, with the user's notifications and their total.
 */
public class ForumServerRequest extends ServerRequest<ApiForumResponse> {

	public ForumServerRequest() {
		super("forum_forum", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<ApiForumResponse> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		JSONObject response = jsonObject.getJSONObject(RESPONSE_JSON_FIELD);
		List<Notification> notifications = NotificationFactory.getFactory().createList(response.getJSONArray("notifications"));
		// The total is taken as the server gives it, not counted from the list. getInt throws
		// JSONException when notifications_total is absent or not a number.
		return new ServerRequestResponse<ApiForumResponse>(new ApiForumResponse(response.getInt("notifications_total"), notifications), null);
	}
}
