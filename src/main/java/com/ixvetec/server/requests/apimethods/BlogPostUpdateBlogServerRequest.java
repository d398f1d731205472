/*
 * Saves an edited blog entry with a blog_postupdateblog POST and reports Boolean.TRUE when the
 * reply carries the edit-thanks redirect code.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import org.json.JSONObject;

/**
 * blog_postupdateblog (POST blogid, title, message): saves the caller's edited entry; succeeds with
 * redirect_blog_editthanks.
 */
public class BlogPostUpdateBlogServerRequest extends ServerRequest<Boolean> {

	public BlogPostUpdateBlogServerRequest() {
		super("blog_postupdateblog", HTTPMethod.POST);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		// The match ignores case and is made on the constant, so a null code never matches and a
		// reply with no code is a failure.
		return ErrorCodes.REDIRECT_BLOG_EDITTHANKS_ERROR_CODE.equalsIgnoreCase(errorCode);
	}

	@Override
	protected ServerRequestResponse<Boolean> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) {
		return new ServerRequestResponse<Boolean>(Boolean.TRUE, null);
	}
}
