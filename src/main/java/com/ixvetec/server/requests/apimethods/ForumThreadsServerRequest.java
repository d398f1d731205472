/*
 * Requests one page of a forum's threads with forum_threads as a PaginableServerRequest.
 * parseContent maps each entry of response.threads to a ForumThread that holds only its title and
 * user name.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.model.beans.ForumThread;
import com.ixvetec.server.requests.PaginableServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * forum_threads: one page of a forum's threads, newest first (URI params forumid, pagenumber).
 */
public class ForumThreadsServerRequest extends PaginableServerRequest<List<ForumThread>> {

	public ForumThreadsServerRequest() {
		super("forum_threads", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected List<ForumThread> parseContent(JSONObject jsonObject) throws JSONException {
		JSONArray array = jsonObject.getJSONObject(RESPONSE_JSON_FIELD).getJSONArray("threads");
		List<ForumThread> threads = new ArrayList<ForumThread>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject thread = array.getJSONObject(i);
			// getString throws JSONException when a thread lacks title or username, which fails
			// the whole page, not just that entry.
			threads.add(new ForumThread(thread.getString("title"), thread.getString("username")));
		}
		return threads;
	}
}
