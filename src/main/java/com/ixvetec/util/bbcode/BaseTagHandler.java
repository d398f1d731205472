package com.ixvetec.util.bbcode;

import android.text.Editable;
import android.text.Html;

/**
 * A handler of one HTML tag that Html.fromHtml does not know; CompositeHtmlTagHandler hands it
 * the tag that getHandledTag names.
 */
public abstract class BaseTagHandler implements Html.TagHandler {

	/**
	 * The tag name this handler takes; CompositeHtmlTagHandler keys its map by it, so two handlers
	 * must not share a name.
	 */
	public abstract String getHandledTag();

	/**
	 * The span of that kind set last on the text, or null when it has none.
	 */
	protected Object getLast(Editable text, Class<?> kind) {
		Object[] spans = text.getSpans(0, text.length(), kind);
		// Only the last span of the kind is returned, none when the text has no such span.
		return spans.length == 0 ? null : spans[spans.length - 1];
	}
}
