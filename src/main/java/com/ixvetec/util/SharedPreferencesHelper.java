/*
 * Reads and writes the app's settings in one private SharedPreferences file, which every call
 * looks up again from the given Context. Strings, longs and booleans map straight onto the
 * platform types. Any other object is Java-serialized, Base64-encoded without line breaks and
 * saved as a string, and getObjectPreference reverses those steps. Writes use apply(), which
 * updates the in-memory values at once and writes to disk in the background.
 */
package com.ixvetec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * String, long, boolean and object preferences of the application, in one preferences file.
 * Objects must be Serializable; they are stored as Base64 of their Java serialization.
 */
public class SharedPreferencesHelper {

	/**
	 * Every getter and setter goes through this one name, so changing it would leave all earlier
	 * saved values unread.
	 */
	private static final String PREFS_NAME = "IXVETEC_PREFERENCES";

	private static SharedPreferences getPreferences(Context context) {
		// MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getStringPreference(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	public static long getLongPreference(Context context, String key, long defaultValue) {
		return getPreferences(context).getLong(key, defaultValue);
	}

	public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
		return getPreferences(context).getBoolean(key, defaultValue);
	}

	/**
	 * The stored object, or defaultValue when there is none or it cannot be read back.
	 */
	public static Object getObjectPreference(Context context, String key, Object defaultValue) {
		// Objects are stored as strings, so they are read back with getString; a missing key
		// returns defaultValue without decoding anything.
		String encoded = getPreferences(context).getString(key, null);
		if (encoded == null) {
			return defaultValue;
		}
		// Decodes with the same NO_WRAP flag the writer uses, then deserializes;
		// try-with-resources closes the stream on both paths.
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)))) {
			return in.readObject();
		} catch (Exception e) {
			// Catching Exception covers bad Base64 (IllegalArgumentException), stream errors and a
			// class that cannot be found, so an unreadable value reads as absent instead of
			// throwing.
			return defaultValue;
		}
	}

	public static void setPreference(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static void setPreference(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).apply();
	}

	public static void setPreference(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).apply();
	}

	/**
	 * A null value removes the preference.
	 */
	public static void setPreference(Context context, String key, Object value) {
		if (value == null) {
			// Removing the key makes a later getObjectPreference return its default.
			getPreferences(context).edit().remove(key).apply();
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream flushes the serialized bytes into the buffer before toByteArray reads
		// them below.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		} catch (IOException e) {
			// A value that is not Serializable makes writeObject throw NotSerializableException,
			// an IOException. It is rethrown unchecked with the key, and nothing is stored.
			throw new IllegalArgumentException("Not serializable: " + key, e);
		}
		// Uses the String overload, so the encoded object is saved with the same apply() write.
		setPreference(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
	}
}
