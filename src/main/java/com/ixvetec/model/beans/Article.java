package com.ixvetec.model.beans;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * An article: a list row (message = its first page) or the page of it that cms_view gave.
 * Serializable: it travels in intents inside a CmsViewResponse.
 */
public class Article implements Serializable {

	/**
	 * Fixed at 1, so that serialized copies in intents still match as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A file attached to the article (images only are shown); its URL is relative to the forum.
	 */
	public static class Attachment implements Serializable {

		private static final long serialVersionUID = 1L;

		private final String filename;
		private final String url;

		public Attachment(String filename, String url) {
			this.filename = filename;
			this.url = url;
		}

		public String getFilename() {
			return filename;
		}

		public String getUrl() {
			return url;
		}
	}

	private final String nodeId;
	private final String categoryId;
	private final String title;
	private final String message;
	private final String authorid;
	private final String authorname;
	private final Date publishDate;
	private final boolean published;
	private final int commentsTotal;
	/**
	 * Must not be null, since hasAttachments and getPreviewimageUrl read it unchecked. It must
	 * also be Serializable for the article to travel in intents.
	 */
	private final List<Attachment> attachments;

	public Article(String nodeId, String categoryId, String title, String message, String authorid, String authorname,
			Date publishDate, boolean published, int commentsTotal, List<Attachment> attachments) {
		this.nodeId = nodeId;
		this.categoryId = categoryId;
		this.title = title;
		this.message = message;
		this.authorid = authorid;
		this.authorname = authorname;
		this.publishDate = publishDate;
		this.published = published;
		this.commentsTotal = commentsTotal;
		this.attachments = attachments;
	}

	public String getNodeId() {
		return nodeId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getAuthorname() {
		return authorname;
	}

	public String getFormattedPublishDate() {
		// Only the date is shown, in the device's locale. This throws if publishDate is null.
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(publishDate);
	}

	/**
	 * The first attachment's URL, or null when there is none.
	 */
	public String getPreviewimageUrl() {
		return hasAttachments() ? attachments.get(0).getUrl() : null;
	}

	public int getCommentsTotal() {
		return commentsTotal;
	}

	public boolean isPublished() {
		return published;
	}

	public boolean hasAttachments() {
		return !attachments.isEmpty();
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}
}
