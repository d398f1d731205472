package com.ixvetec.model.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A forum or a category of the forum tree, with its subforums. Serializable: it travels in the
 * intents of the thread list, the new-thread form and the forum chooser.
 */
public class Forum implements Serializable {

	/**
	 * Fixed at 1. The whole subforum tree is serialized together with the forum.
	 */
	private static final long serialVersionUID = 1L;

	private final String forumid;
	private final String title;
	private final String title_clean;
	private final String description;
	private final int parentid;
	private final int depth;
	private final boolean category;
	/**
	 * Must not be null, since getSubforumsText loops over it. Use an empty list when there are no
	 * subforums.
	 */
	private final List<Forum> subforums;
	private final int threadcount;
	private final int replycount;

	/**
	 * parentid is -1 for a top-level forum, whose depth is 0; subforums is a Serializable list.
	 */
	public Forum(String forumid, String title, String title_clean, String description, int parentid, int depth, boolean category,
			List<Forum> subforums, int threadcount, int replycount) {
		this.forumid = forumid;
		this.title = title;
		this.title_clean = title_clean;
		this.description = description;
		this.parentid = parentid;
		this.depth = depth;
		this.category = category;
		this.subforums = subforums;
		this.threadcount = threadcount;
		this.replycount = replycount;
	}

	public String getForumid() {
		return forumid;
	}

	/**
	 * The title as the server sends it (HTML, smiley codes).
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * The title as plain text.
	 */
	public String getTitle_clean() {
		return title_clean;
	}

	public String getDescription() {
		return description;
	}

	public int getParentid() {
		return parentid;
	}

	public int getDepth() {
		return depth;
	}

	public boolean isCategory() {
		return category;
	}

	public List<Forum> getSubforums() {
		return subforums;
	}

	/**
	 * The subforums' plain titles, joined by ", ".
	 */
	public String getSubforumsText() {
		StringBuilder text = new StringBuilder();
		for (Forum subforum : subforums) {
			// The separator goes only between titles, e.g. "A, B, C". With no subforums the result
			// is an empty string.
			text.append(text.length() > 0 ? ", " : "").append(subforum.getTitle_clean());
		}
		return text.toString();
	}

	public int getThreadcount() {
		return threadcount;
	}

	public int getReplycount() {
		return replycount;
	}
}
