/*
 * Fetches the article categories with a cms_categorylist GET and hands the response.categories
 * array to CmsCategoryFactory.createList. Success means no error code.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.CmsCategory;
import com.ixvetec.model.factories.CmsCategoryFactory;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cms_categorylist: the article categories.
 */
public class CmsCategoryListServerRequest extends ServerRequest<List<CmsCategory>> {

	public CmsCategoryListServerRequest() {
		super("cms_categorylist", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<List<CmsCategory>> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		// Unlike the blog category list, this uses getJSONArray, so a reply without categories
		// throws JSONException instead of passing null to the factory.
		List<CmsCategory> categories = CmsCategoryFactory.getFactory().createList(jsonObject.getJSONObject(RESPONSE_JSON_FIELD).getJSONArray("categories"));
		return new ServerRequestResponse<List<CmsCategory>>(categories, null);
	}
}
