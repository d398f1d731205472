package com.ixvetec.model.beans;

import java.util.List;

/**
 * Reply of register_register: the forum rules text and the custom profile fields of the sign-up form.
 */
public class RegisterResponse {

	private final String forumRules;
	private final List<CustomProfileField> customProfileFields;

	/**
	 * Both values are stored as given; the field list is not copied, so later changes to it show
	 * here.
	 */
	public RegisterResponse(String forumRules, List<CustomProfileField> customProfileFields) {
		this.forumRules = forumRules;
		this.customProfileFields = customProfileFields;
	}

	public String getForumRules() {
		return forumRules;
	}

	public List<CustomProfileField> getCustomProfileFields() {
		return customProfileFields;
	}
}
