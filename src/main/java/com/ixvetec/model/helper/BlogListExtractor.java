package com.ixvetec.model.helper;

import com.ixvetec.model.beans.Blog;
import com.ixvetec.model.beans.BlogListResponse;

import java.util.List;

/**
 * The entries of one page of a blog list.
 */
public class BlogListExtractor implements ListExtractor<Blog, BlogListResponse> {

	@Override
	public List<Blog> extract(BlogListResponse response) {
		// A null response throws NullPointerException here.
		return response.getBlogs();
	}
}
