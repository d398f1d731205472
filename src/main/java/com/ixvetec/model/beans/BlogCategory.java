/*
 * Immutable pair of a blog category's id and display title, both stored as given.
 */
package com.ixvetec.model.beans;

/**
 * A category of a member's blog.
 */
public class BlogCategory {

	private final String blogcategoryid;
	private final String title;

	public BlogCategory(String blogcategoryid, String title) {
		this.blogcategoryid = blogcategoryid;
		this.title = title;
	}

	public String getBlogcategoryid() {
		return blogcategoryid;
	}

	public String getTitle() {
		return title;
	}
}
