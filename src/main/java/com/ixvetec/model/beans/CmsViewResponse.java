// Compiling shell: issue 5 (articles) fills it.
package com.ixvetec.model.beans;

import java.io.Serializable;
import java.util.List;

public class CmsViewResponse implements Serializable {

	public Article getContent() {
		return null;
	}

	public List<ArticlePageInfo> getArticlePages() {
		return null;
	}

	public String getContentId() {
		return null;
	}

	public boolean isPublished() {
		return false;
	}
}
