/*
 * Runs a search_complete GET for one content type and turns response.results into a list through
 * the ModelFactory the caller supplies. T is not tied to the factory's type, so the caller must
 * choose a T that matches what createList returns. ServerRequestBuilder pairs List<Blog> with
 * BlogFactory and List<Article> with ArticleFactory. The params are built by the static helper and
 * set on the request separately.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.BasicNameValuePair;
import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.factories.ModelFactory;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestParams;
import com.ixvetec.server.requests.ServerRequestResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * search_complete (GET query, contenttype): the items of one content type that hold the query, from
 * response.results, each built by the given factory; T is the list of them.
 */
public class SearchCompleteServerRequest<T> extends ServerRequest<T> {

	/**
	 * The wildcard type means nothing at compile time links this factory's output to T.
	 */
	private final ModelFactory<?> factory;

	public SearchCompleteServerRequest(ModelFactory<?> factory) {
		super("search_complete", HTTPMethod.GET);
		this.factory = factory;
	}

	/**
	 * Both values go into the URI pairs and there is no POST body; for example, query "tips" with
	 * contentType "blog" gives the pairs query=tips and contenttype=blog.
	 */
	public static ServerRequestParams createServerRequestParams(String query, String contentType) {
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		uriParams.add(new BasicNameValuePair("query", query));
		uriParams.add(new BasicNameValuePair("contenttype", contentType));
		return new ServerRequestParams(uriParams, null, null);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		// Success only when the server sent no error code at all.
		return errorCode == null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ServerRequestResponse<T> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		// The cast is unchecked because of erasure, so a T that does not match the factory fails
		// with a ClassCastException only where the value is later used as T. The call throws
		// JSONException if response or results is missing.
		return new ServerRequestResponse<T>((T) factory.createList(jsonObject.getJSONObject(RESPONSE_JSON_FIELD).getJSONArray("results")), null);
	}
}
