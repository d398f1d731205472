package com.ixvetec.model.beans;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Page number and number of pages of a paged list; new PageNav() is a list with nothing loaded.
 */
public class PageNav implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both are 0 after new PageNav(); fromJSON gives 1 for each missing field, so a parsed list is
	 * at least page 1 of 1.
	 */
	private int pagenumber;
	private int totalpages;

	/**
	 * From {"pagenumber":n,"totalpages":m}; a missing object or field counts as 1.
	 */
	public static PageNav fromJSON(JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		PageNav pageNav = new PageNav();
		pageNav.pagenumber = json.optInt("pagenumber", 1);
		pageNav.totalpages = json.optInt("totalpages", 1);
		return pageNav;
	}

	public int getPagenumber() {
		return pagenumber;
	}

	public int getTotalpages() {
		return totalpages;
	}
}
