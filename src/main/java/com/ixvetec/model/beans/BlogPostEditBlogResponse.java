// Compiling shell: issue 4 (blogs) fills it.
package com.ixvetec.model.beans;

public class BlogPostEditBlogResponse {

	public int getMaxTitleLength() {
		return 0;
	}

	public int getMinPostLength() {
		return 0;
	}
}
