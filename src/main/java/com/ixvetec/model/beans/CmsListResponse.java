package com.ixvetec.model.beans;

import java.util.List;

/**
 * One page of cms_list: a category's articles.
 */
public class CmsListResponse {

	/**
	 * The articles of one page, in the order the server gave them.
	 */
	private final List<Article> articles;

	public CmsListResponse(List<Article> articles) {
		this.articles = articles;
	}

	public List<Article> getArticles() {
		return articles;
	}
}
