package com.ixvetec.model.beans;

import java.util.List;

/**
 * One page of a blog list: its entries, the blog's owner when one member's blog is listed (else
 * null) and the category bits (that blog's categories, or the listed category).
 */
public class BlogListResponse {

	private final List<Blog> blogs;
	/**
	 * Null unless one member's blog is listed, so check it before use.
	 */
	private final BlogHeader blogHeader;
	/**
	 * Holds that blog's categories or the listed category, depending on the request.
	 */
	private final List<BlogCategory> categorybits;

	public BlogListResponse(List<Blog> blogs, BlogHeader blogHeader, List<BlogCategory> categorybits) {
		this.blogs = blogs;
		this.blogHeader = blogHeader;
		this.categorybits = categorybits;
	}

	public List<Blog> getBlogs() {
		return blogs;
	}

	public BlogHeader getBlogHeader() {
		return blogHeader;
	}

	public List<BlogCategory> getCategorybits() {
		return categorybits;
	}
}
