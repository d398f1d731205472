// Compiling shell: issue 6 (forums) fills it.
package com.ixvetec.model.beans;

import java.io.Serializable;
import java.util.List;

public class Forum implements Serializable {

	public String getTitle() {
		return null;
	}

	public String getTitle_clean() {
		return null;
	}

	public String getDescription() {
		return null;
	}

	public int getParentid() {
		return 0;
	}

	public int getDepth() {
		return 0;
	}

	public boolean isCategory() {
		return false;
	}

	public List<Forum> getSubforums() {
		return null;
	}

	public String getSubforumsText() {
		return null;
	}

	public int getThreadcount() {
		return 0;
	}

	public int getReplycount() {
		return 0;
	}
}
