// Compiling shell: issue 4 (blogs) fills it.
package com.ixvetec.model.beans;

import java.io.Serializable;

public class BlogBlogResponse implements Serializable {

	public Blog getBlog() {
		return null;
	}
}
