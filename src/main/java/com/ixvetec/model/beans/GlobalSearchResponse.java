package com.ixvetec.model.beans;

import com.ixvetec.model.factories.BasicContentItemFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a global search's results.
 */
public class GlobalSearchResponse {

	private final List<BasicContentItem> results;

	public GlobalSearchResponse(List<BasicContentItem> results) {
		this.results = results;
	}

	/**
	 * From the reply's response object: the items of "results" that BasicContentItemFactory knows
	 * (the others are left out).
	 */
	public static GlobalSearchResponse fromJSON(JSONObject response) {
		List<BasicContentItem> results = new ArrayList<BasicContentItem>();
		JSONArray array = response.optJSONArray("results");
		// A missing "results" array gives an empty list, never null.
		for (int i = 0; array != null && i < array.length(); i++) {
			// Entries the factory returns null for are skipped, so the list can be shorter than
			// the array.
			BasicContentItem item = BasicContentItemFactory.getFactory().create(array.optJSONObject(i));
			if (item != null) {
				results.add(item);
			}
		}
		return new GlobalSearchResponse(results);
	}

	public List<BasicContentItem> getResults() {
		return results;
	}
}
