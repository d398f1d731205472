package com.ixvetec.model.beans;

import java.io.Serializable;

/**
 * Reply of blog_blog: the entry. Serializable: the edit form gets it in its intent.
 */
public class BlogBlogResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Must be Serializable as well, which Blog is, for the intent to carry it.
	 */
	private final Blog blog;

	public BlogBlogResponse(Blog blog) {
		this.blog = blog;
	}

	public Blog getBlog() {
		return blog;
	}
}
