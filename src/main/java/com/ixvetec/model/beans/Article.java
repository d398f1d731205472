// Compiling shell: issue 5 (articles) fills it.
package com.ixvetec.model.beans;

import java.io.Serializable;

public class Article implements Serializable {

	public String getNodeId() {
		return null;
	}

	public String getTitle() {
		return null;
	}

	public String getMessage() {
		return null;
	}

	public String getAuthorid() {
		return null;
	}

	public String getAuthorname() {
		return null;
	}

	public String getFormattedPublishDate() {
		return null;
	}

	public String getPreviewimageUrl() {
		return null;
	}

	public int getCommentsTotal() {
		return 0;
	}

	public boolean isPublished() {
		return false;
	}

	public boolean hasAttachments() {
		return false;
	}
}
