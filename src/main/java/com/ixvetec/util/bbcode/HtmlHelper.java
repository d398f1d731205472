package com.ixvetec.util.bbcode;

import android.text.Html;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixvetec.view.HtmlView;

/**
 * Shows the server's HTML in an HtmlView, its smiley codes as SmileyTagHandler's images.
 */
public class HtmlHelper {

	/**
	 * The server's smiley codes (as regular expressions; the long ones first) and the tags of
	 * SmileyTagHandler that show them. A wink must not follow a letter or digit, so that the
	 * end of an entity such as &amp;quot;) stays text.
	 */
	private static final String[][] SMILEYS = { { ":rolleyes:", "rolleyessmiley" }, { ":confused:", "confusedsmiley" },
			{ ":redface:", "redfacesmiley" }, { ":cool:", "coolsmiley" }, { ":eek:", "eeksmiley" }, { ":mad:", "madsmiley" },
			{ ":\\)", "happysmiley" }, { ":\\(", "sadsmiley" }, { "(?<!\\w);\\)", "winksmiley" }, { ":D", "grinsmiley" },
			{ ":o", "embarrassedsmiley" }, { ":p", "tonguesmiley" } };

	/**
	 * Replaces the view's content with one text of the HTML (null shows nothing), in the view's
	 * size (dip), colour, style, lines and ellipsize.
	 */
	public static void htmlToView(HtmlView view, String html) {
		// A new TextView on each call, so no text or span from an earlier call stays.
		TextView text = new TextView(view.getContext());
		// In dip, the size is not scaled by the user's font size setting.
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, view.getSize());
		text.setTextColor(view.getColor());
		// A null typeface keeps the default family in the view's style.
		text.setTypeface(null, view.getStyle());
		if (view.getSingleLine()) {
			text.setSingleLine(true);
		} else {
			text.setMaxLines(view.getMaxLines());
		}
		text.setEllipsize(view.getEllipsize());
		// Opened by a known tag: the parser would make a leading smiley tag the root of the text,
		// closed only at its end.
		text.setText(Html.fromHtml("<html><body>" + smileyTags(html == null ? "" : html), null,
				new CompositeHtmlTagHandler(new SmileyTagHandler(view.getContext()))));
		// Removed first, so repeated calls leave one text in the view.
		view.removeAllViews();
		view.addView(text);
	}

	/**
	 * Each smiley code becomes the tag of its smiley around the tag's name, the text that the
	 * smiley's image covers.
	 */
	private static String smileyTags(String html) {
		for (String[] smiley : SMILEYS) {
			// replaceAll reads smiley[0] as a regular expression, so its parentheses are escaped
			// in SMILEYS. For example "Hi :)" becomes "Hi <happysmiley>happysmiley</happysmiley>".
			html = html.replaceAll(smiley[0], "<" + smiley[1] + ">" + smiley[1] + "</" + smiley[1] + ">");
		}
		return html;
	}
}
