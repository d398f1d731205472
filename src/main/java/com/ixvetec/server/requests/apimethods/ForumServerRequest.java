package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.ApiForumResponse;
import com.ixvetec.model.beans.Notification;
import com.ixvetec.model.factories.NotificationFactory;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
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
		List<Notification> notifications = new ArrayList<Notification>();
		JSONArray array = response.getJSONArray("notifications");
		for (int i = 0; i < array.length(); i++) {
			notifications.add(NotificationFactory.getFactory().create(array.getJSONObject(i)));
		}
		return new ServerRequestResponse<ApiForumResponse>(new ApiForumResponse(response.getInt("notifications_total"), notifications), null);
	}
}
