/*
 * Starts a thread with a new_thread POST and gives Boolean.TRUE only when the server answers with
 * the post-thanks redirect code, as CmsPostCommentServerRequest does.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import org.json.JSONObject;

/**
 * new_thread: posts a thread (POST params forumid, subject, message); the server thanks with
 * redirect_postthanks.
 */
public class NewThreadServerRequest extends ServerRequest<Boolean> {

	public NewThreadServerRequest() {
		super("new_thread", HTTPMethod.POST);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		// equals on the constant is case-sensitive and never matches null, so a reply with no code
		// is a failure.
		return ErrorCodes.REDIRECT_POSTTHANKS_ERROR_CODE.equals(errorCode);
	}

	@Override
	protected ServerRequestResponse<Boolean> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) {
		return new ServerRequestResponse<Boolean>(Boolean.TRUE, null);
	}
}
