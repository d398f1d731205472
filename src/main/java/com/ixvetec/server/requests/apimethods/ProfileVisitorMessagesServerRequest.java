/*
 * Fetches a member's visitor messages with profile_visitormessages. The parsing lives in the
 * static parseMessages so that PrivateMessageListServerRequest can reuse it on a reply of the same
 * shape.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.UserMessage;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * profile_visitormessages (userid): the visitor messages left on the member's profile.
 */
public class ProfileVisitorMessagesServerRequest extends ServerRequest<List<UserMessage>> {

	public ProfileVisitorMessagesServerRequest() {
		super("profile_visitormessages", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<List<UserMessage>> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		return new ServerRequestResponse<List<UserMessage>>(parseMessages(jsonObject), null);
	}

	/**
	 * The messages of response.messages.
	 */
	static List<UserMessage> parseMessages(JSONObject jsonObject) throws JSONException {
		// PrivateMessageListServerRequest also calls this, so a change here affects both requests.
		// A missing response or messages throws JSONException.
		JSONArray array = jsonObject.getJSONObject(RESPONSE_JSON_FIELD).getJSONArray("messages");
		List<UserMessage> messages = new ArrayList<UserMessage>();
		for (int i = 0; i < array.length(); i++) {
			// Each element must be a JSON object, and UserMessage.fromJSON builds one message from
			// each, keeping the server's order.
			messages.add(UserMessage.fromJSON(array.getJSONObject(i)));
		}
		return messages;
	}
}
