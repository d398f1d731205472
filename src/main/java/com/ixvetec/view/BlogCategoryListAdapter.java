/*
 * ArrayAdapter inflates or reuses category_item and writes the item's toString into it. getView
 * casts the result to TextView, so that layout's root must be a TextView. The title then replaces
 * the text the superclass wrote.
 */
package com.ixvetec.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.model.beans.BlogCategory;

import java.util.ArrayList;

/**
 * Rows of blog categories, each showing the category's title.
 */
public class BlogCategoryListAdapter extends UpdatableArrayAdapter<BlogCategory> {

	public BlogCategoryListAdapter(Context context) {
		super(context, R.layout.category_item, new ArrayList<BlogCategory>());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getTitle());
		return view;
	}
}
