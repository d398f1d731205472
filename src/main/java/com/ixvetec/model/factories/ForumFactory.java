/*
 * Builds a Forum tree: create calls itself once for each entry of "subforums", so nesting depth in
 * the JSON becomes the depth of the Forum objects.
 */
package com.ixvetec.model.factories;

import com.ixvetec.model.beans.Forum;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a Forum, with its subforums, from one entry of forum_list's tree; null for a null object.
 */
public class ForumFactory implements ModelFactory<Forum> {

	private static ForumFactory factory = new ForumFactory();

	public static ForumFactory getFactory() {
		return factory;
	}

	@Override
	public Forum create(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		ArrayList<Forum> subforums = new ArrayList<Forum>();
		JSONArray array = jsonObject.optJSONArray("subforums");
		for (int i = 0; array != null && i < array.length(); i++) {
			// Subforums are built depth-first, before the parent Forum exists, and keep the
			// array's order.
			subforums.add(create(array.optJSONObject(i)));
		}
		// A missing parentid becomes -1. A missing depth, threadcount or replycount becomes 0, and
		// a missing category flag becomes false.
		return new Forum(jsonObject.optString("forumid"), jsonObject.optString("title"), jsonObject.optString("title_clean"),
				jsonObject.optString("description"), jsonObject.optInt("parentid", -1), jsonObject.optInt("depth"),
				jsonObject.optBoolean("category"), subforums, jsonObject.optInt("threadcount"), jsonObject.optInt("replycount"));
	}
}
