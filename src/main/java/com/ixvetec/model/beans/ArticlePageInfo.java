// Compiling shell: issue 5 (articles) fills it.
package com.ixvetec.model.beans;

public class ArticlePageInfo {

	public int getNumber() {
		return 0;
	}

	public String getTitle() {
		return null;
	}

	public boolean isSelected() {
		return false;
	}
}
