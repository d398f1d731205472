package com.ixvetec.util;

import java.util.HashMap;
import java.util.Map;

public class ForumPasswordHelper {

	/**
	 * Forum passwords entered in this session, by forum id; forgotten at login and logout.
	 */
	public static class Passwords {

		/**
		 * Guarded by the Passwords class lock: access only from static synchronized methods.
		 */
		private static final Map<String, String> passwords = new HashMap<String, String>();

		public static synchronized void clear() {
			passwords.clear();
		}
	}
}
