/*
 * Turns the init or token-renewal reply into the client's AuthenticationInfo and a
 * ConfigurationInfo wrapping the forum's Features. Instances come only from fromJSON, because the
 * constructor is private.
 */
package com.ixvetec.model.beans;

import com.ixvetec.client.httprequest.AuthenticationInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of api_init and access_tokenrenewal: the client's credentials and the forum's features.
 */
public class InitData {

	private final AuthenticationInfo authenticationInfo;
	private final ConfigurationInfo configurationInfo;

	private InitData(AuthenticationInfo authenticationInfo, ConfigurationInfo configurationInfo) {
		this.authenticationInfo = authenticationInfo;
		this.configurationInfo = configurationInfo;
	}

	public static InitData fromJSON(JSONObject json) throws JSONException {
		// getString throws JSONException when apiclientid, apiaccesstoken or secret is missing, so
		// the whole parse fails; a missing sessionhash just gives null.
		AuthenticationInfo authenticationInfo = new AuthenticationInfo(json.getString("apiclientid"),
				json.getString("apiaccesstoken"), json.getString("secret"), json.optString("sessionhash", null));
		// When "features" is absent, optJSONObject passes null to Features.fromJSON.
		return new InitData(authenticationInfo, new ConfigurationInfo(Features.fromJSON(json.optJSONObject("features"))));
	}

	public AuthenticationInfo getAuthenticationInfo() {
		return authenticationInfo;
	}

	public ConfigurationInfo getConfigurationInfo() {
		return configurationInfo;
	}
}
