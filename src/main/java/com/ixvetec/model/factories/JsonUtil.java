package com.ixvetec.model.factories;

import java.util.Date;

/**
 * Helpers for the values of the server's JSON.
 */
public class JsonUtil {

	/**
	 * The date of a unix time in seconds.
	 */
	public static Date optDate(long seconds) {
		// Seconds to milliseconds: 0 gives the epoch, 1000 gives 1,000,000 ms past it.
		return new Date(seconds * 1000L);
	}
}
