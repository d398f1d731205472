// Compiling shell: issue 4 (blogs) fills it.
package com.ixvetec.model.beans;

import java.io.Serializable;

public class Blog implements Serializable {

	public String getBlogid() {
		return null;
	}

	public String getTitle() {
		return null;
	}

	public String getMessage() {
		return null;
	}
}
