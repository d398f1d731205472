// Compiling shell: issue 6 (forums) fills it.
package com.ixvetec.util.bbcode;

public class CompositeHtmlTagHandler {

	public static final String UNHANDLEDTAGS_TAG = "unhandledtags";
}
