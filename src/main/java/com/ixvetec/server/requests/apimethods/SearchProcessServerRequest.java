/*
 * Starts a forum-wide search with a search_process GET and returns only the id the server gives
 * that search; a later search_showresults request uses the id to fetch pages.
 * createServerRequestParams flattens a GlobalSearchOptions into URI pairs. The three search-mode
 * flags become "1" or "0". The selected content type ids are joined into one comma-separated
 * string. The date, before/after, sort and order values pass through as they are. Only a null
 * error code counts as success.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.activity.GlobalSearchOptionsActivity.GlobalSearchOptions;
import com.ixvetec.client.httprequest.BasicNameValuePair;
import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestParams;
import com.ixvetec.server.requests.ServerRequestResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * search_process (GET query, keyword, username and tag as 1 or 0, contenttypeids comma-separated or
 * empty for all, searchdate in days (0 any), beforeafter, sortby, order): runs a search over the
 * whole forum and gives its id (response.searchid) for search_showresults.
 */
public class SearchProcessServerRequest extends ServerRequest<String> {

	public SearchProcessServerRequest() {
		super("search_process", HTTPMethod.GET);
	}

	public static ServerRequestParams createServerRequestParams(String query, GlobalSearchOptions options) {
		// Holds the joined ids. An empty selection leaves it empty, and it is still sent as an
		// empty contenttypeids value.
		StringBuilder contentTypeIds = new StringBuilder();
		for (Integer contentTypeId : options.getSearchFor()) {
			// The comma is added only after something has been appended, so ids 1, 5 and 7 give
			// "1,5,7" with no leading or trailing comma.
			contentTypeIds.append(contentTypeIds.length() == 0 ? "" : ",").append(contentTypeId);
		}
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		uriParams.add(new BasicNameValuePair("query", query));
		// Each flag is always sent, as "1" when set and "0" when not, so an option that is off is
		// still present in the request rather than left out.
		uriParams.add(new BasicNameValuePair("keyword", options.isKeywordSearch() ? "1" : "0"));
		uriParams.add(new BasicNameValuePair("username", options.isUsernameSearch() ? "1" : "0"));
		uriParams.add(new BasicNameValuePair("tag", options.isTagSearch() ? "1" : "0"));
		uriParams.add(new BasicNameValuePair("contenttypeids", contentTypeIds.toString()));
		// These four values are taken straight from the options and are not checked or converted
		// here.
		uriParams.add(new BasicNameValuePair("searchdate", options.getSearchDate()));
		uriParams.add(new BasicNameValuePair("beforeafter", options.getBeforeAfter()));
		uriParams.add(new BasicNameValuePair("sortby", options.getSortBy()));
		uriParams.add(new BasicNameValuePair("order", options.getOrder()));
		return new ServerRequestParams(uriParams, null, null);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<String> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		// Only searchid is read, and any other field of the response is ignored; getString throws
		// JSONException if searchid is absent.
		return new ServerRequestResponse<String>(jsonObject.getJSONObject(RESPONSE_JSON_FIELD).getString("searchid"), null);
	}
}
