package com.ixvetec.model.beans;

/**
 * Reply of blog_posteditblog: the limits an edited entry must keep.
 */
public class BlogPostEditBlogResponse {

	/**
	 * Limits as the server sends them: a title at most maxTitleLength long, a text at least
	 * minPostLength long.
	 */
	private final int maxTitleLength;
	private final int minPostLength;

	public BlogPostEditBlogResponse(int maxTitleLength, int minPostLength) {
		this.maxTitleLength = maxTitleLength;
		this.minPostLength = minPostLength;
	}

	public int getMaxTitleLength() {
		return maxTitleLength;
	}

	public int getMinPostLength() {
		return minPostLength;
	}
}
