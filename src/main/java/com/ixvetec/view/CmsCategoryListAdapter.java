// Compiling shell: issue 5 (articles) fills it.
package com.ixvetec.view;

import android.content.Context;

import com.ixvetec.model.beans.CmsCategory;

import java.util.ArrayList;

public class CmsCategoryListAdapter extends UpdatableArrayAdapter<CmsCategory> {

	public CmsCategoryListAdapter(Context context) {
		super(context, 0, new ArrayList<CmsCategory>());
	}
}
