// Compiling shell: issue 4 (blogs) fills it.
package com.ixvetec.activity;

import android.view.View;

import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.server.requests.apimethods.SearchCompleteServerRequest;
import com.ixvetec.view.UpdatableArrayAdapter;

import java.util.List;

public abstract class SearchContentList<T> extends BaseListActivity {

	protected ServerRequestListener<List<T>> searchRequestlistener;

	protected abstract UpdatableArrayAdapter<T> getListAdapter(DownloadImageListener avatarDownloadImageListener,
			DownloadImageListener attachDownloadImageListener);

	protected abstract CharSequence getSearchTitle();

	protected abstract SearchCompleteServerRequest<List<T>> getServerRequest(String query);

	public void onClick(View view) {
	}
}
