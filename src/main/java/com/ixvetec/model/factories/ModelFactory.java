package com.ixvetec.model.factories;

import org.json.JSONObject;

/**
 * Builds one model bean from one JSON object.
 */
public interface ModelFactory<T> {

	T create(JSONObject jsonObject);
}
