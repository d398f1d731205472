/*
 * Fetches one blog entry with blog_blog and wraps what BlogFactory builds from response.blog in a
 * BlogBlogResponse. Only a null error code counts as success.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.BlogBlogResponse;
import com.ixvetec.model.factories.BlogFactory;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * blog_blog (GET blogid): one blog entry, in response.blog.
 */
public class BlogBlogServerRequest extends ServerRequest<BlogBlogResponse> {

	public BlogBlogServerRequest() {
		super("blog_blog", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<BlogBlogResponse> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		// Both getJSONObject calls throw JSONException if response or blog is missing, so there is
		// no empty result.
		JSONObject blog = jsonObject.getJSONObject(RESPONSE_JSON_FIELD).getJSONObject("blog");
		return new ServerRequestResponse<BlogBlogResponse>(new BlogBlogResponse(BlogFactory.getFactory().create(blog)), null);
	}
}
