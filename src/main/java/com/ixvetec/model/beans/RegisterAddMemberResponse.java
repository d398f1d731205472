package com.ixvetec.model.beans;

/**
 * Reply of register_addmember: the server's code (registration_complete, moderateuser or registeremail).
 */
public class RegisterAddMemberResponse {

	private final String response;

	/**
	 * The code is stored unchanged; callers compare it with the codes named above.
	 */
	public RegisterAddMemberResponse(String response) {
		this.response = response;
	}

	public String getResponse() {
		return response;
	}
}
