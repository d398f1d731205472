package com.ixvetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.ixvetec.model.beans.PageNav;

/**
 * A list that knows where its paged content stands (the page loaded last and the pages there
 * are); new PageNav() means that nothing is loaded and there is no page to load next.
 */
public class PaginableListView extends ListView {

	/**
	 * No loading row shows until a response sets a real PageNav.
	 */
	private PageNav pageNav = new PageNav();

	public PaginableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageNav getPageNav() {
		return pageNav;
	}

	public void setPageNav(PageNav pageNav) {
		// PaginableListAdapter sets it from every response before it changes the items.
		this.pageNav = pageNav;
	}
}
