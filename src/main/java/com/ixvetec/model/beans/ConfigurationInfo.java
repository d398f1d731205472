/*
 * Serializable wrapper around the forum's feature flags, so they travel as a single object.
 */
package com.ixvetec.model.beans;

import java.io.Serializable;

public class ConfigurationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Features features;

	public ConfigurationInfo(Features features) {
		this.features = features;
	}

	public Features getFeatures() {
		return features;
	}
}
