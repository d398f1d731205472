package com.ixvetec.model.factories;

import com.ixvetec.model.beans.Blog;

import org.json.JSONObject;

/**
 * Builds a Blog from one entry of a blog list, a search or blog_blog; null for a null object.
 */
public class BlogFactory implements ModelFactory<Blog> {

	private static BlogFactory factory = new BlogFactory();

	public static BlogFactory getFactory() {
		return factory;
	}

	@Override
	public Blog create(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		// Only avatarurl stays null when absent; the other strings default to empty, and a missing
		// dateline becomes the epoch date.
		return new Blog(jsonObject.optString("blogid"), jsonObject.optString("title"), jsonObject.optString("message"),
				jsonObject.optString("userid"), jsonObject.optString("username"), jsonObject.optString("avatarurl", null),
				JsonUtil.optDate(jsonObject.optLong("dateline")));
	}
}
