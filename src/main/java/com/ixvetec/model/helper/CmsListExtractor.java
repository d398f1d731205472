// Compiling shell: issue 5 (articles) fills it.
package com.ixvetec.model.helper;

import com.ixvetec.model.beans.Article;
import com.ixvetec.model.beans.CmsListResponse;

import java.util.Collections;
import java.util.List;

public class CmsListExtractor implements ListExtractor<Article, CmsListResponse> {

	@Override
	public List<Article> extract(CmsListResponse response) {
		return Collections.emptyList();
	}
}
