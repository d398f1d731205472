// Compiling shell: issue 6 (forums) fills it.
package com.ixvetec.util.bbcode;

import com.ixvetec.view.HtmlView;

public class HtmlHelper {

	public static void htmlToView(HtmlView view, String html) {
	}
}
