package com.ixvetec.server.requests;

import com.ixvetec.model.beans.PageNav;

/**
 * The content of one page and where that page stands (page number, pages).
 */
public class PaginableServerResponse<T> {

	private final T responseContent;
	private final PageNav pageNav;

	/**
	 * pageNav is never null when built by PaginableServerRequest.parseOutput.
	 */
	public PaginableServerResponse(T responseContent, PageNav pageNav) {
		this.responseContent = responseContent;
		this.pageNav = pageNav;
	}

	public T getResponseContent() {
		return responseContent;
	}

	public PageNav getPageNav() {
		return pageNav;
	}
}
