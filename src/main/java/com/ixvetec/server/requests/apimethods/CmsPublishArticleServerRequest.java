package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import org.json.JSONObject;

/**
 * cms_publisharticle (POST categoryid, title, message, publish, and contentid with pagenumber for an
 * edit): a new article succeeds with redirect_postthanks, an edited one with redirect_editthanks.
 */
public class CmsPublishArticleServerRequest extends ServerRequest<Boolean> {

	public CmsPublishArticleServerRequest() {
		super("cms_publisharticle", HTTPMethod.POST);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		// Either redirect counts, for a new article or an edited one. The match is case-sensitive.
		return ErrorCodes.REDIRECT_POSTTHANKS_ERROR_CODE.equals(errorCode) || ErrorCodes.REDIRECT_EDITTHANKS_ERROR_CODE.equals(errorCode);
	}

	@Override
	protected ServerRequestResponse<Boolean> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) {
		return new ServerRequestResponse<Boolean>(Boolean.TRUE, null);
	}
}
