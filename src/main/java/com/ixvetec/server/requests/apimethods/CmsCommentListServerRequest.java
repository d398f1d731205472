/*
 * Lists the comments on an article with cms_commentlist and returns the list
 * CommentFactory.createList builds from response.comments. Only a null error code counts as
 * success.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.Comment;
import com.ixvetec.model.factories.CommentFactory;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cms_commentlist (GET contentid): an article's comments, oldest first.
 */
public class CmsCommentListServerRequest extends ServerRequest<List<Comment>> {

	public CmsCommentListServerRequest() {
		super("cms_commentlist", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<List<Comment>> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		// A reply lacking response or comments throws JSONException, so an article with no
		// comments must arrive with an empty array.
		List<Comment> comments = CommentFactory.getFactory().createList(jsonObject.getJSONObject(RESPONSE_JSON_FIELD).getJSONArray("comments"));
		return new ServerRequestResponse<List<Comment>>(comments, null);
	}
}
