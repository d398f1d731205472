package com.ixvetec.model.beans;

import java.io.Serializable;

/**
 * An article category. Serializable: it travels in the new-article form's intent.
 */
public class CmsCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String categoryId;
	private final String title;

	public CmsCategory(String categoryId, String title) {
		this.categoryId = categoryId;
		this.title = title;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The title, as list rows show it.
	 */
	@Override
	public String toString() {
		// List adapters use toString for the row text, so changing it changes what the rows show.
		return title;
	}
}
