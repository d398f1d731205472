// Compiling shell: issue 4 (blogs) fills it.
package com.ixvetec.view;

import android.content.Context;

import com.ixvetec.model.beans.BlogCategory;

import java.util.ArrayList;

public class BlogCategoryListAdapter extends UpdatableArrayAdapter<BlogCategory> {

	public BlogCategoryListAdapter(Context context) {
		super(context, 0, new ArrayList<BlogCategory>());
	}
}
