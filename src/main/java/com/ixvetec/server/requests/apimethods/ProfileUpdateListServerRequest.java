/*
 * Answers a friend request with a profile_updatelist POST and returns Boolean.TRUE whenever the
 * server replies with one of three updatelist codes.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import org.json.JSONObject;

/**
 * profile_updatelist (POST userid, incomingaction accept or decline): answers a friend request; the
 * server's updatelist_* codes mean done.
 */
public class ProfileUpdateListServerRequest extends ServerRequest<Boolean> {

	public ProfileUpdateListServerRequest() {
		super("profile_updatelist", HTTPMethod.POST);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		// Any of the incoming, buddy or ignore codes counts as success. The match is
		// case-sensitive, and a null code matches none of them.
		return ErrorCodes.UPDATELIST_INCOMING_ERROR_CODE.equals(errorCode) || ErrorCodes.UPDATELIST_BUDDY_ERROR_CODE.equals(errorCode)
				|| ErrorCodes.UPDATELIST_IGNORE_ERROR_CODE.equals(errorCode);
	}

	@Override
	protected ServerRequestResponse<Boolean> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) {
		return new ServerRequestResponse<Boolean>(Boolean.TRUE, null);
	}
}
