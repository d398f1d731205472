/*
 * Base for search screens. A subclass supplies the list adapter, the title and the request for a
 * query, and the search button runs that request. The listener built in onCreate puts each result
 * into the adapter and tells the user when nothing matched. Requests built by subclasses report to
 * that shared listener.
 */
package com.ixvetec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.cache.ImageViewDownloadImageListener;
import com.ixvetec.error.AppError;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.server.requests.apimethods.SearchCompleteServerRequest;
import com.ixvetec.util.DialogHelper;
import com.ixvetec.view.UpdatableArrayAdapter;

import java.util.List;

/**
 * A query box and the list of what the search found. Subclasses give the list adapter, the title
 * and the search request, which reports to searchRequestlistener.
 */
public abstract class SearchContentList<T> extends BaseListActivity {

	/**
	 * Created in onCreate; getServerRequest is called only from onClick, so the listener is set by
	 * the time any request is built.
	 */
	protected ServerRequestListener<List<T>> searchRequestlistener;

	private UpdatableArrayAdapter<T> listAdapter;

	protected abstract UpdatableArrayAdapter<T> getListAdapter(DownloadImageListener avatarDownloadImageListener,
			DownloadImageListener attachDownloadImageListener);

	protected abstract CharSequence getSearchTitle();

	protected abstract SearchCompleteServerRequest<List<T>> getServerRequest(String query);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_basic_layout);
		((TextView) findViewById(R.id.title_text)).setText(getSearchTitle());

		// Avatars get the default logged-user drawable as their fallback, while attachments are
		// given null instead.
		listAdapter = getListAdapter(new ImageViewDownloadImageListener(R.drawable.default_logged_user_avatar),
				new ImageViewDownloadImageListener(null));
		setListAdapter(listAdapter);

		searchRequestlistener = new ServerRequestListener<List<T>>() {
			@Override
			public void onServerRequestSuccess(List<T> response) {
				hideIndeterminateProgressBar();
				// The list gets the result first, even when it is empty, and then the no-matches
				// dialog follows.
				listAdapter.onDataChanged(response);
				if (response.isEmpty()) {
					showDialog(DialogHelper.SEARCH_NO_MATCHES);
				}
			}

			@Override
			public void onServerRequestError(AppError error) {
				hideIndeterminateProgressBar();
				showDialog(error);
			}

			@Override
			public void onServerRequestCanceled() {
				hideIndeterminateProgressBar();
			}
		};
	}

	/**
	 * The search button: searches for the query, or asks for one when it is empty.
	 */
	public void onClick(View view) {
		String query = ((TextView) findViewById(R.id.search_edittext)).getText().toString().trim();
		// Example: a query of three spaces trims to length 0 and only shows the prompt; no request
		// is sent.
		if (query.length() == 0) {
			showDialog(DialogHelper.ENTER_SEARCH_TEXT);
		} else {
			// Each listener callback hides this indicator again.
			showIndeterminateProgressBar();
			getServerRequest(query).asyncExecute();
		}
	}
}
