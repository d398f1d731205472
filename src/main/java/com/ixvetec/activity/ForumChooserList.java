package com.ixvetec.activity;

import android.app.Activity;

import com.ixvetec.model.beans.Forum;
import com.ixvetec.view.ForumListAdapter;
import com.ixvetec.view.ForumSimpleItemViewAdapter;
import com.ixvetec.view.UpdatableArrayAdapter;
import com.ixvetec.view.ViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a forum: the whole forum tree, every depth indented; a tapped forum is the result, in
 * the extra com.ixvetec.activity.INTENT_EXTRA.forum.
 */
public class ForumChooserList extends ForumsMainList {

	/**
	 * Rows use ForumSimpleItemViewAdapter, one row per forum of the flattened tree.
	 */
	@Override
	protected UpdatableArrayAdapter<Forum> createListAdapter() {
		return new ForumListAdapter(this) {

			@Override
			protected ViewAdapter<Forum> createItemViewAdapter(Activity activity) {
				return new ForumSimpleItemViewAdapter(activity);
			}
		};
	}

	/**
	 * Each forum is followed by its subforums, and each of them by its own, at every depth.
	 */
	@Override
	protected List<Forum> getFlattenedForumList(List<Forum> data) {
		// Depth first, each parent before its children: A with subforums B (which has C) and D
		// gives A, B, C, D.
		List<Forum> flattenedForums = new ArrayList<Forum>();
		for (Forum forum : data) {
			flattenedForums.add(forum);
			// A forum with no subforums may give null; it is then a leaf.
			if (forum.getSubforums() != null) {
				flattenedForums.addAll(getFlattenedForumList(forum.getSubforums()));
			}
		}
		return flattenedForums;
	}
}
