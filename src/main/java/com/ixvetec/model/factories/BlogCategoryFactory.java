/*
 * Maps a blog-category JSON object to a BlogCategory through a single shared factory instance.
 */
package com.ixvetec.model.factories;

import com.ixvetec.model.beans.BlogCategory;

import org.json.JSONObject;

/**
 * Builds a BlogCategory from {"blogcategoryid":..,"title":..}; null for a null object.
 */
public class BlogCategoryFactory implements ModelFactory<BlogCategory> {

	private static BlogCategoryFactory factory = new BlogCategoryFactory();

	public static BlogCategoryFactory getFactory() {
		return factory;
	}

	@Override
	public BlogCategory create(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		// A missing id or title becomes an empty string.
		return new BlogCategory(jsonObject.optString("blogcategoryid"), jsonObject.optString("title"));
	}
}
