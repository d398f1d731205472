package com.ixvetec.model.factories;

import com.ixvetec.model.beans.CmsCategory;

import org.json.JSONObject;

/**
 * Builds a CmsCategory from one entry of cms_categorylist's categories; null for a null object.
 */
public class CmsCategoryFactory implements ModelFactory<CmsCategory> {

	private static CmsCategoryFactory factory = new CmsCategoryFactory();

	public static CmsCategoryFactory getFactory() {
		return factory;
	}

	@Override
	public CmsCategory create(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		// Missing id or title read as empty strings, never null.
		return new CmsCategory(jsonObject.optString("categoryid"), jsonObject.optString("title"));
	}
}
