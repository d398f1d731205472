/*
 * Publishes a blog entry with a blog_postnewentry POST. The server answers with a redirect code
 * rather than data, and only that code counts as success.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import org.json.JSONObject;

/**
 * blog_postnewentry (POST title, message, blogcategoryid): publishes a new entry in the caller's blog;
 * succeeds with redirect_blog_entrythanks.
 */
public class BlogPostNewEntryServerRequest extends ServerRequest<Boolean> {

	public BlogPostNewEntryServerRequest() {
		super("blog_postnewentry", HTTPMethod.POST);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		// Called on the constant, equalsIgnoreCase returns false for a null code, so a reply
		// without any error code is a failure here.
		return ErrorCodes.REDIRECT_BLOG_ENTRYTHANKS_ERROR_CODE.equalsIgnoreCase(errorCode);
	}

	@Override
	protected ServerRequestResponse<Boolean> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) {
		return new ServerRequestResponse<Boolean>(Boolean.TRUE, null);
	}
}
