// Compiling shell: issues 4 (blogs) and 5 (articles) fill it.
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.server.requests.ServerRequest;

public class SearchCompleteServerRequest<T> extends ServerRequest<T> {

	public SearchCompleteServerRequest() {
		super("search_complete", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}
}
