// Compiling shell: issue 5 (articles) fills it.
package com.ixvetec.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.model.beans.Article;

public class ArticleViewAdapter {

	public ArticleViewAdapter(Activity context, DownloadImageListener downloadImageListener) {
	}

	public View getView(Article content, View convertView, ViewGroup parent) {
		return convertView;
	}

	public void swapContent(View view) {
	}
}
