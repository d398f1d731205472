/*
 * Fetches the forum tree with forum_list. Unlike the other requests here, the top level of the
 * reply is a JSON array, so this class overrides the parseOutput that takes a JSONArray.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.Forum;
import com.ixvetec.model.factories.ForumFactory;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * forum_list: the forum tree, as the array of the top-level forums with their subforums.
 */
public class ForumListServerRequest extends ServerRequest<List<Forum>> {

	public ForumListServerRequest() {
		super("forum_list", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<List<Forum>> parseOutput(JSONArray jsonArray, IHTTPRequest httpRequest) throws JSONException {
		return new ServerRequestResponse<List<Forum>>(ForumFactory.getFactory().createList(jsonArray), null);
	}
}
