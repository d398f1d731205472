/*
 * Lists the private messages of one folder with private_messagelist. It reuses
 * ProfileVisitorMessagesServerRequest.parseMessages because both replies carry response.messages.
 * A null error code is success.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.UserMessage;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * private_messagelist (folderid: 0 the inbox, -1 the sent messages): the user's private messages
 * of that folder.
 */
public class PrivateMessageListServerRequest extends ServerRequest<List<UserMessage>> {

	public static final String FOLDER_INBOX = "0";
	public static final String FOLDER_SENT = "-1";

	public PrivateMessageListServerRequest() {
		super("private_messagelist", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<List<UserMessage>> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		// parseMessages is static and package-private, so this call depends on both classes
		// staying in the same package. It throws JSONException when response.messages is missing.
		return new ServerRequestResponse<List<UserMessage>>(ProfileVisitorMessagesServerRequest.parseMessages(jsonObject), null);
	}
}
