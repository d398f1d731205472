package com.ixvetec.model.factories;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one model bean from one JSON object.
 */
public interface ModelFactory<T> {

	T create(JSONObject jsonObject);

	/**
	 * The items of a JSON array of objects; none for a missing array.
	 */
	default List<T> createList(JSONArray array) throws JSONException {
		List<T> items = new ArrayList<T>();
		for (int i = 0; array != null && i < array.length(); i++) {
			// getJSONObject throws JSONException for an entry that is not an object, so one bad
			// entry fails the whole list.
			items.add(create(array.getJSONObject(i)));
		}
		return items;
	}
}
