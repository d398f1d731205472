package com.ixvetec.util.bbcode;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each tag that Html.fromHtml does not know to the handler of that tag; a handler of
 * UNHANDLEDTAGS_TAG gets the tags that no handler names.
 */
public class CompositeHtmlTagHandler implements Html.TagHandler {

	public static final String UNHANDLEDTAGS_TAG = "unhandledtags";

	private final Map<String, BaseTagHandler> handlers = new HashMap<String, BaseTagHandler>();

	public CompositeHtmlTagHandler(BaseTagHandler... tagHandlers) {
		for (BaseTagHandler handler : tagHandlers) {
			// When two handlers name the same tag, the one given later replaces the earlier.
			handlers.put(handler.getHandledTag(), handler);
		}
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		BaseTagHandler handler = handlers.get(tag);
		if (handler == null) {
			// The fallback is looked up only for tags that no handler names.
			handler = handlers.get(UNHANDLEDTAGS_TAG);
		}
		// With no fallback registered, an unknown tag gets no handling at all.
		if (handler != null) {
			handler.handleTag(opening, tag, output, xmlReader);
		}
	}
}
