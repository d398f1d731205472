package com.ixvetec.server.requests;

import com.ixvetec.client.httprequest.BasicNameValuePair;
import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.PageNav;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for one page of a list: the URI parameter "pagenumber" names the page, and the reply
 * carries its page navigation in response.pagenav ({"pagenumber":n,"totalpages":m}).
 */
public abstract class PaginableServerRequest<T> extends ServerRequest<PaginableServerResponse<T>> {

	protected static final String PAGE_NUMBER_PARAM = "pagenumber";
	protected static final String PAGE_NAV_JSON_FIELD = "pagenav";

	public PaginableServerRequest(String apiMethodTemplate, HTTPMethod httpRequestMethod) {
		super(apiMethodTemplate, httpRequestMethod);
	}

	/**
	 * The content of the page, from the whole JSON reply.
	 */
	protected abstract T parseContent(JSONObject jsonObject) throws JSONException;

	/**
	 * Sets the page in the request's own params (replacing any page set before) and runs it; the
	 * owner is the object that cancelRequestsForListener is given to cancel it.
	 */
	public void asyncExecute(int pageNumber, Object owner) {
		ServerRequestParams params = getServerRequestParams();
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		// Every URI parameter but an earlier page number is copied, so repeated calls never send
		// two pagenumber values.
		if (params != null && params.getUriParameters() != null) {
			for (BasicNameValuePair param : params.getUriParameters()) {
				if (!PAGE_NUMBER_PARAM.equals(param.getName())) {
					uriParams.add(param);
				}
			}
		}
		uriParams.add(new BasicNameValuePair(PAGE_NUMBER_PARAM, Integer.toString(pageNumber)));
		// POST and attachment parameters carry over unchanged; with no params set before, only the
		// page number is sent.
		setServerRequestParams(new ServerRequestParams(uriParams, params == null ? null : params.getPostParameters(),
				params == null ? null : params.getAttachParameters()));
		// The params are read back after setting them, so the scheduler gets the set that holds
		// the page.
		RequestServicesManager.getServerRequestScheduler().enqueueRequest(this, getServerRequestParams(), getServerRequestListener(), owner,
				getDefaultPriority());
	}

	@Override
	protected ServerRequestResponse<PaginableServerResponse<T>> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		// A missing response object or pagenav gives page 1 of 1.
		JSONObject response = jsonObject.optJSONObject(RESPONSE_JSON_FIELD);
		PageNav pageNav = PageNav.fromJSON(response == null ? null : response.optJSONObject(PAGE_NAV_JSON_FIELD));
		// The error is always null here; parseContent gets the whole reply, not just the response
		// object.
		return new ServerRequestResponse<PaginableServerResponse<T>>(new PaginableServerResponse<T>(parseContent(jsonObject), pageNav), null);
	}
}
