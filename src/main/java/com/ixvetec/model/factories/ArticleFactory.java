/*
 * Maps an article JSON object, with its attachment list, to an Article through one shared factory
 * instance.
 */
package com.ixvetec.model.factories;

import com.ixvetec.model.beans.Article;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds an Article from one entry of cms_list's articles, cms_view's article or the article
 * search results; null for a null object.
 */
public class ArticleFactory implements ModelFactory<Article> {

	/**
	 * Created once at class load, so every getFactory call returns the same instance.
	 */
	private static ArticleFactory factory = new ArticleFactory();

	public static ArticleFactory getFactory() {
		return factory;
	}

	@Override
	public Article create(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		// With no "attachments" array, the loop never runs and the Article gets an empty list, not
		// null.
		List<Article.Attachment> attachments = new ArrayList<Article.Attachment>();
		JSONArray array = jsonObject.optJSONArray("attachments");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject attachment = array.optJSONObject(i);
			attachments.add(new Article.Attachment(attachment.optString("filename"), attachment.optString("url")));
		}
		// Missing string keys become empty strings, and a missing comments count becomes 0. A
		// missing publishdate gives optLong 0, so JsonUtil.optDate returns new Date(0), the start
		// of 1970.
		return new Article(jsonObject.optString("nodeid"), jsonObject.optString("categoryid"), jsonObject.optString("title"),
				jsonObject.optString("message"), jsonObject.optString("authorid"), jsonObject.optString("authorname"),
				JsonUtil.optDate(jsonObject.optLong("publishdate")), jsonObject.optBoolean("published"),
				jsonObject.optInt("comments"), attachments);
	}
}
