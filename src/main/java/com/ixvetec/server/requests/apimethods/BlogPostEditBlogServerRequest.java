/*
 * Loads the edit form of a blog entry with blog_posteditblog and keeps only the two limits, in a
 * BlogPostEditBlogResponse. Success is a null error code.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.BlogPostEditBlogResponse;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * blog_posteditblog (GET blogid): the edit form of the caller's own entry, its title and post length
 * limits (response.maxtitlelength, response.minpostlength).
 */
public class BlogPostEditBlogServerRequest extends ServerRequest<BlogPostEditBlogResponse> {

	public BlogPostEditBlogServerRequest() {
		super("blog_posteditblog", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<BlogPostEditBlogResponse> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest)
			throws JSONException {
		JSONObject response = jsonObject.getJSONObject(RESPONSE_JSON_FIELD);
		// getInt throws JSONException when maxtitlelength or minpostlength is missing or not a
		// number, so both limits must be present for parsing to succeed.
		return new ServerRequestResponse<BlogPostEditBlogResponse>(new BlogPostEditBlogResponse(response.getInt("maxtitlelength"),
				response.getInt("minpostlength")), null);
	}
}
