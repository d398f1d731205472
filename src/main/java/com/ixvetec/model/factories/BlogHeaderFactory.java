package com.ixvetec.model.factories;

import com.ixvetec.model.beans.BlogHeader;

import org.json.JSONObject;

/**
 * Builds a BlogHeader from a blog list's blogheader; null for a null object (no member's blog listed).
 */
public class BlogHeaderFactory implements ModelFactory<BlogHeader> {

	private static BlogHeaderFactory factory = new BlogHeaderFactory();

	public static BlogHeaderFactory getFactory() {
		return factory;
	}

	@Override
	public BlogHeader create(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		// avatarurl is null when absent; the other strings default to empty.
		return new BlogHeader(jsonObject.optString("userid"), jsonObject.optString("username"),
				jsonObject.optString("avatarurl", null), jsonObject.optString("title"));
	}
}
