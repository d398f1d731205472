package com.ixvetec.model.factories;

import com.ixvetec.model.beans.Comment;

import org.json.JSONObject;

/**
 * Builds a Comment from one entry of cms_commentlist's comments; null for a null object.
 */
public class CommentFactory implements ModelFactory<Comment> {

	private static CommentFactory factory = new CommentFactory();

	public static CommentFactory getFactory() {
		return factory;
	}

	@Override
	public Comment create(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		// Here a missing avatarurl reads as an empty string, unlike the blog factories; a missing
		// dateline becomes the epoch date.
		return new Comment(jsonObject.optString("userid"), jsonObject.optString("username"), jsonObject.optString("avatarurl"),
				JsonUtil.optDate(jsonObject.optLong("dateline")), jsonObject.optString("message"));
	}
}
