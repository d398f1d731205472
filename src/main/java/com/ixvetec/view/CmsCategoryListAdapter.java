package com.ixvetec.view;

import android.content.Context;

import com.ixvetec.build_1006.R;
import com.ixvetec.model.beans.CmsCategory;

import java.util.ArrayList;

/**
 * Rows of article categories, each showing the category's title (its toString).
 */
public class CmsCategoryListAdapter extends UpdatableArrayAdapter<CmsCategory> {

	public CmsCategoryListAdapter(Context context) {
		// With no getView override, ArrayAdapter fills category_item with each category's
		// toString.
		super(context, R.layout.category_item, new ArrayList<CmsCategory>());
	}
}
