/*
 * Fills a CustomProfileField through its setters from one sign-up-form field object, then builds
 * its selectable options. Each option is an inner OptionData bound to that field. The shared
 * singleton is reached through getFactory.
 */
package com.ixvetec.model.factories;

import com.ixvetec.model.beans.CustomProfileField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a CustomProfileField from one entry of register_register's customfields_profile; null for
 * a null object.
 */
public class CustomProfileFieldFactory implements ModelFactory<CustomProfileField> {

	private static CustomProfileFieldFactory factory = new CustomProfileFieldFactory();

	public static CustomProfileFieldFactory getFactory() {
		return factory;
	}

	@Override
	public CustomProfileField create(JSONObject jsonObject) {
		// field stays null, and is returned as null, only when jsonObject is null.
		CustomProfileField field = null;
		if (jsonObject != null) {
			field = new CustomProfileField();
			field.setProfilefieldname(jsonObject.optString("profilefieldname"));
			field.setType(jsonObject.optString("type"));
			field.setTitle(jsonObject.optString("title"));
			field.setDescription(jsonObject.optString("description"));
			field.setCurrentvalue(jsonObject.optString("currentvalue"));
			List<CustomProfileField.OptionData> options = new ArrayList<CustomProfileField.OptionData>();
			JSONArray array = jsonObject.optJSONArray("options");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject option = array.optJSONObject(i);
				// field.new ties each OptionData to this field instance. A missing "key" gives 0,
				// and a missing "selected" gives false.
				options.add(field.new OptionData(option.optString("value"), option.optInt("key"), option.optBoolean("selected")));
			}
			// setOptions always gets a list, which is empty when "options" is absent.
			field.setOptions(options);
		}
		return field;
	}
}
