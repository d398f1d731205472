package com.ixvetec.model.helper;

import com.ixvetec.model.beans.Article;
import com.ixvetec.model.beans.CmsListResponse;

import java.util.List;

/**
 * The articles of one page of cms_list.
 */
public class CmsListExtractor implements ListExtractor<Article, CmsListResponse> {

	@Override
	public List<Article> extract(CmsListResponse response) {
		// A null response throws NullPointerException here.
		return response.getArticles();
	}
}
