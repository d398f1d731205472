// Compiling shell: issue 6 (forums) fills it.
package com.ixvetec.util.bbcode;

import android.text.Editable;
import android.text.Html;

public abstract class BaseTagHandler implements Html.TagHandler {

	public abstract String getHandledTag();

	protected Object getLast(Editable text, Class<?> kind) {
		return null;
	}
}
