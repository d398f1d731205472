/*
 * Requests one page of a category's articles with cms_list as a PaginableServerRequest, supplying
 * parseContent to turn response.articles into a CmsListResponse.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.model.beans.Article;
import com.ixvetec.model.beans.CmsListResponse;
import com.ixvetec.model.factories.ArticleFactory;
import com.ixvetec.server.requests.PaginableServerRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cms_list (GET categoryid, pagenumber): one page of a category's articles.
 */
public class CmsListServerRequest extends PaginableServerRequest<CmsListResponse> {

	public CmsListServerRequest() {
		super("cms_list", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected CmsListResponse parseContent(JSONObject jsonObject) throws JSONException {
		// The articles array is required: getJSONArray throws JSONException when it is missing,
		// rather than giving an empty page.
		List<Article> articles = ArticleFactory.getFactory().createList(jsonObject.getJSONObject(RESPONSE_JSON_FIELD).getJSONArray("articles"));
		return new CmsListResponse(articles);
	}
}
