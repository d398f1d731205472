/*
 * Posts a comment on an article with cms_postcomment and returns Boolean.TRUE when the server
 * replies with the post-thanks redirect code.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import org.json.JSONObject;

/**
 * cms_postcomment (POST contentid, message): a new comment on an article; succeeds with
 * redirect_postthanks.
 */
public class CmsPostCommentServerRequest extends ServerRequest<Boolean> {

	public CmsPostCommentServerRequest() {
		super("cms_postcomment", HTTPMethod.POST);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		// Unlike the blog requests, this match is case-sensitive, so a null or differently cased
		// code is not success.
		return ErrorCodes.REDIRECT_POSTTHANKS_ERROR_CODE.equals(errorCode);
	}

	@Override
	protected ServerRequestResponse<Boolean> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) {
		return new ServerRequestResponse<Boolean>(Boolean.TRUE, null);
	}
}
