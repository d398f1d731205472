// Compiling shell: issue 4 (blogs) fills it.
package com.ixvetec.model.beans;

public class BlogCategory {

	public String getBlogcategoryid() {
		return null;
	}

	public String getTitle() {
		return null;
	}
}
