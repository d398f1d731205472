package com.ixvetec.model.factories;

import com.ixvetec.model.beans.ArticlePageInfo;

import org.json.JSONObject;

/**
 * Builds an ArticlePageInfo from one entry of cms_view's pages; null for a null object.
 */
public class ArticlePageInfoFactory implements ModelFactory<ArticlePageInfo> {

	private static ArticlePageInfoFactory factory = new ArticlePageInfoFactory();

	public static ArticlePageInfoFactory getFactory() {
		return factory;
	}

	@Override
	public ArticlePageInfo create(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		// Missing fields give page 0, an empty title and not selected.
		return new ArticlePageInfo(jsonObject.optInt("number"), jsonObject.optString("title"), jsonObject.optBoolean("selected"));
	}
}
