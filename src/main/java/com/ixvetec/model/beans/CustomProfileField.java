package com.ixvetec.model.beans;

import java.util.List;

/**
 * A custom profile field of the sign-up form (type input, textarea, select, radio, checkbox or
 * select_multiple), as the server describes it and as the form sends it back.
 */
public class CustomProfileField {

	private String profilefieldname;
	private String type;
	private String title;
	private String description;
	private String currentvalue;
	private List<OptionData> options;

	/**
	 * One choice of the field: the key is its number on the wire, kept as text.
	 */
	public class OptionData {

		private final String value;
		private final String key;
		private final boolean selected;

		public OptionData(String value, int key, boolean selected) {
			this.value = value;
			// Stored as text, e.g. key 3 becomes "3", so it can be sent back as a form value
			// without converting it.
			this.key = String.valueOf(key);
			this.selected = selected;
		}

		public String getValue() {
			return value;
		}

		public String getKey() {
			return key;
		}

		public boolean isSelected() {
			return selected;
		}
	}

	public String getProfilefieldname() {
		return profilefieldname;
	}

	public void setProfilefieldname(String profilefieldname) {
		this.profilefieldname = profilefieldname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCurrentvalue() {
		return currentvalue;
	}

	public void setCurrentvalue(String currentvalue) {
		this.currentvalue = currentvalue;
	}

	public List<OptionData> getOptions() {
		return options;
	}

	public void setOptions(List<OptionData> options) {
		this.options = options;
	}
}
