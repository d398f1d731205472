package com.ixvetec.model.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of cms_view: the article with the text of one page, and the list of its pages.
 * Serializable: it travels to the comments screen and the edit form.
 */
public class CmsViewResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The content id that was asked for, kept apart from the article's own node id.
	 */
	private final String contentId;
	private final Article content;
	private final List<ArticlePageInfo> articlePages;

	public CmsViewResponse(String contentId, Article content, List<ArticlePageInfo> articlePages) {
		this.contentId = contentId;
		this.content = content;
		this.articlePages = articlePages;
	}

	public Article getContent() {
		return content;
	}

	public List<ArticlePageInfo> getArticlePages() {
		return articlePages;
	}

	public String getContentId() {
		return contentId;
	}

	/**
	 * Forwards to the article, and throws when content is null.
	 */
	public boolean isPublished() {
		return content.isPublished();
	}
}
