/*
 * Loads one page of an article with cms_view as a PaginableServerRequest. The CmsViewResponse is
 * built from the content id, the article and its page list, all found under response.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.model.beans.ArticlePageInfo;
import com.ixvetec.model.beans.CmsViewResponse;
import com.ixvetec.model.factories.ArticleFactory;
import com.ixvetec.model.factories.ArticlePageInfoFactory;
import com.ixvetec.server.requests.PaginableServerRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cms_view (GET contentid, pagenumber): one page of an article and the list of its pages.
 */
public class CmsViewServerRequest extends PaginableServerRequest<CmsViewResponse> {

	public CmsViewServerRequest() {
		super("cms_view", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected CmsViewResponse parseContent(JSONObject jsonObject) throws JSONException {
		JSONObject response = jsonObject.getJSONObject(RESPONSE_JSON_FIELD);
		List<ArticlePageInfo> pages = ArticlePageInfoFactory.getFactory().createList(response.getJSONArray("pages"));
		// contentid, article and pages are all read with get methods, so a missing one throws
		// JSONException and fails the page.
		return new CmsViewResponse(response.getString("contentid"), ArticleFactory.getFactory().create(response.getJSONObject("article")),
				pages);
	}
}
