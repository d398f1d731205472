package com.ixvetec.model.beans;

import java.io.Serializable;

/**
 * One page of a many-page article: its number (from 1), title and whether it is the page shown.
 */
public class ArticlePageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Counts from 1. selected marks the page whose text the CmsViewResponse holds.
	 */
	private final int number;
	private final String title;
	private final boolean selected;

	public ArticlePageInfo(int number, String title, boolean selected) {
		this.number = number;
		this.title = title;
		this.selected = selected;
	}

	public int getNumber() {
		return number;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSelected() {
		return selected;
	}
}
