/*
 * Reads the forum's five feature switches from JSON into booleans, which the getters then return.
 */
package com.ixvetec.model.beans;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Which parts of the forum are turned on.
 */
public class Features implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean blogenabled;
	private boolean cmsenabled;
	private boolean pmsenabled;
	private boolean friendsenabled;
	private boolean albumsenabled;

	/**
	 * From {"blogenabled":1,...}; a flag is on when its value is a non-zero number.
	 */
	public static Features fromJSON(JSONObject json) {
		// A null object is treated as an empty one, which turns every flag off.
		if (json == null) {
			json = new JSONObject();
		}
		Features features = new Features();
		// optInt gives 0 for a missing key or a value it cannot read as a number, so such a flag
		// is false; 1 or 2 gives true.
		features.blogenabled = json.optInt("blogenabled") != 0;
		features.cmsenabled = json.optInt("cmsenabled") != 0;
		features.pmsenabled = json.optInt("pmsenabled") != 0;
		features.friendsenabled = json.optInt("friendsenabled") != 0;
		features.albumsenabled = json.optInt("albumsenabled") != 0;
		return features;
	}

	public boolean getBlogenabled() {
		return blogenabled;
	}

	public boolean getCmsenabled() {
		return cmsenabled;
	}

	public boolean getPmsenabled() {
		return pmsenabled;
	}

	public boolean getFriendsenabled() {
		return friendsenabled;
	}

	public boolean getAlbumsenabled() {
		return albumsenabled;
	}
}
