/*
 * The base ArrayAdapter holds the articles and maps positions to them. Each row view, new or
 * reused, is built and filled by one CmsViewAdapter made with the same activity and image
 * listener.
 */
package com.ixvetec.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.model.beans.Article;

import java.util.ArrayList;

/**
 * An array adapter to display article rows (CmsViewAdapter's)
 */
public class CmsListAdapter extends UpdatableArrayAdapter<Article> {

	private CmsViewAdapter viewAdapter;

	public CmsListAdapter(Activity activity, DownloadImageListener downloadImageListener) {
		super(activity, R.layout.cms_list_item, new ArrayList<Article>());
		viewAdapter = new CmsViewAdapter(activity, downloadImageListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The reused view is passed through, so CmsViewAdapter decides whether to inflate a new
		// one.
		return viewAdapter.getView(getItem(position), convertView, parent);
	}
}
