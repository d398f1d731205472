// Compiling shell: issue 4 (blogs) fills it.
package com.ixvetec.model.beans;

import java.util.List;

public class BlogListResponse {

	public BlogHeader getBlogHeader() {
		return null;
	}

	public List<BlogCategory> getCategorybits() {
		return null;
	}
}
