// Compiling shell: issue 4 (blogs) fills it.
package com.ixvetec.model.helper;

import com.ixvetec.model.beans.Blog;
import com.ixvetec.model.beans.BlogListResponse;

import java.util.Collections;
import java.util.List;

public class BlogListExtractor implements ListExtractor<Blog, BlogListResponse> {

	@Override
	public List<Blog> extract(BlogListResponse response) {
		return Collections.emptyList();
	}
}
