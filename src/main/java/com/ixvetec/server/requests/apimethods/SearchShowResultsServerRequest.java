package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.BasicNameValuePair;
import com.ixvetec.model.factories.ModelFactory;
import com.ixvetec.server.requests.PaginableServerRequest;
import com.ixvetec.server.requests.ServerRequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * search_showresults (GET searchid, pagenumber): one page of the results of a search that
 * search_process ran; T is built by the given factory from the response object.
 */
public class SearchShowResultsServerRequest<T> extends PaginableServerRequest<T> {

	/**
	 * Unlike SearchCompleteServerRequest, the factory builds one T from the whole response object,
	 * not a list.
	 */
	private final ModelFactory<T> factory;

	public SearchShowResultsServerRequest(ModelFactory<T> factory) {
		super("search_showresults", HTTPMethod.GET);
		this.factory = factory;
	}

	/**
	 * Only searchid is set here; the page number is not part of these params.
	 */
	public static ServerRequestParams createServerRequestParams(String searchId) {
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		uriParams.add(new BasicNameValuePair("searchid", searchId));
		return new ServerRequestParams(uriParams, null, null);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected T parseContent(JSONObject jsonObject) throws JSONException {
		// The response object is required; getJSONObject throws JSONException without it.
		return factory.create(jsonObject.getJSONObject(RESPONSE_JSON_FIELD));
	}
}
