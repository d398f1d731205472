// Compiling shell: issue 5 (articles) fills it.
package com.ixvetec.view;

import android.app.Activity;

import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.model.beans.Article;

import java.util.ArrayList;

public class CmsListAdapter extends UpdatableArrayAdapter<Article> {

	public CmsListAdapter(Activity activity, DownloadImageListener downloadImageListener) {
		super(activity, 0, new ArrayList<Article>());
	}
}
