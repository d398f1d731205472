/*
 * Lists the categories of a blog with blog_categorylist and hands the response.categories array to
 * BlogCategoryFactory.createList. Success is a null error code.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.BlogCategory;
import com.ixvetec.model.factories.BlogCategoryFactory;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * blog_categorylist (GET userid): the categories of that member's blog.
 */
public class BlogCategoryListServerRequest extends ServerRequest<List<BlogCategory>> {

	public BlogCategoryListServerRequest() {
		super("blog_categorylist", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<List<BlogCategory>> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		// optJSONArray returns null when categories is absent, so createList gets null rather than
		// this call throwing. response itself must still be present.
		return new ServerRequestResponse<List<BlogCategory>>(BlogCategoryFactory.getFactory().createList(
				jsonObject.getJSONObject(RESPONSE_JSON_FIELD).optJSONArray("categories")), null);
	}
}
