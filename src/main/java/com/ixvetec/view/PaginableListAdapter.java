package com.ixvetec.view;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.PageNav;
import com.ixvetec.model.helper.ListExtractor;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.server.requests.PaginableServerRequest;
import com.ixvetec.server.requests.PaginableServerResponse;

import java.util.Collections;
import java.util.List;

/**
 * Shows a paged list: the rows of the item adapter, then, while there is a next page, a loading
 * row whose showing loads that page. refresh() loads page 1 again. Each page's items come out of
 * the response through the extractor; page 1 replaces the items, later pages are appended. Every
 * response is also handed to the given listener (may be null).
 */
public class PaginableListAdapter<Item, Response> extends BaseAdapter {

	private final Activity activity;
	private final PaginableListView listView;
	private final UpdatableArrayAdapter<Item> itemAdapter;
	private final PaginableServerRequest<Response> request;
	private final ListExtractor<Item, Response> extractor;
	private final ServerRequestListener<PaginableServerResponse<Response>> listener;

	/**
	 * Set while a page request is out, so a loading row shown many times asks for the page once.
	 */
	private boolean loading;
	/**
	 * Set when a page failed or was canceled: the next page waits for refresh(), so a failing page
	 * is not asked for again each time the loading row shows.
	 */
	private boolean stopped;

	/**
	 * The request may be null until a later adapter, built with a real one, replaces this one.
	 */
	public PaginableListAdapter(Activity activity, PaginableListView listView, UpdatableArrayAdapter<Item> itemAdapter,
			PaginableServerRequest<Response> request, ListExtractor<Item, Response> extractor,
			ServerRequestListener<PaginableServerResponse<Response>> listener) {
		this.activity = activity;
		this.listView = listView;
		this.itemAdapter = itemAdapter;
		this.request = request;
		this.extractor = extractor;
		this.listener = listener;
		// Only a real request is wired. With null, loadPage does nothing and no page ever loads.
		if (request != null) {
			request.setServerRequestListener(createRequestListener());
		}
		// The screens change the item adapter's items too (a friend row removed).
		itemAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * Clears a stop left by a failed or canceled page. Page 1 then replaces the items, so no
	 * duplicates.
	 */
	public void refresh() {
		stopped = false;
		loadPage(1);
	}

	private void loadPage(int pageNumber) {
		if (request != null) {
			// Cleared by each of the three outcomes in the request listener.
			loading = true;
			// Owned by the screen's listener, which the screens cancel the list's requests with.
			request.asyncExecute(pageNumber, listener != null ? listener : this);
		}
	}

	private boolean hasNextPage() {
		PageNav pageNav = listView.getPageNav();
		// For example, page 2 of 5 loaded gives a loading row; page 5 of 5 or a new PageNav()
		// gives none.
		return !stopped && pageNav.getPagenumber() < pageNav.getTotalpages();
	}

	@Override
	public int getCount() {
		// The one extra row is the loading row.
		return itemAdapter.getCount() + (hasNextPage() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return position < itemAdapter.getCount() ? itemAdapter.getItem(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions; they change as pages are added.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One type more, for the loading row, so a reused loading row is never handed to the item
		// adapter.
		return itemAdapter.getViewTypeCount() + 1;
	}

	/**
	 * The loading row has the type after the item adapter's ones.
	 */
	@Override
	public int getItemViewType(int position) {
		// For example, an item adapter with one type gives its items type 0 and the loading row
		// type 1.
		return position < itemAdapter.getCount() ? itemAdapter.getItemViewType(position) : itemAdapter.getViewTypeCount();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// The loading row is not clickable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return position < itemAdapter.getCount() && itemAdapter.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < itemAdapter.getCount()) {
			return itemAdapter.getView(position, convertView, parent);
		}
		// The loading row shows: the end of the list is reached.
		if (!loading) {
			loadPage(listView.getPageNav().getPagenumber() + 1);
		}
		// By its own view type, a reused view here is always a loading row and is returned
		// unchanged.
		return convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.loading_page_item, parent, false);
	}

	private ServerRequestListener<PaginableServerResponse<Response>> createRequestListener() {
		return new ServerRequestListener<PaginableServerResponse<Response>>() {

			@Override
			public void onServerRequestSuccess(PaginableServerResponse<Response> response) {
				loading = false;
				List<Item> items = extractor.extract(response.getResponseContent());
				if (items == null) {
					items = Collections.emptyList();
				}
				// Set before the items change, so getCount already sees whether a next page
				// remains when notified.
				listView.setPageNav(response.getPageNav());
				// Page 1 (or anything at or below it) replaces the items, so refresh() does not
				// append a second copy.
				if (response.getPageNav().getPagenumber() <= 1) {
					itemAdapter.onDataChanged(items);
				} else {
					itemAdapter.addAll(items);
				}
				// Needed when the items did not change but the loading row comes or goes.
				notifyDataSetChanged();
				if (listener != null) {
					// The screen's listener hears only after the list is up to date.
					listener.onServerRequestSuccess(response);
				}
			}

			@Override
			public void onServerRequestError(AppError error) {
				loading = false;
				// The loading row disappears until refresh(), so the failing page is not requested
				// again on its own.
				stopped = true;
				notifyDataSetChanged();
				if (listener != null) {
					listener.onServerRequestError(error);
				}
			}

			@Override
			public void onServerRequestCanceled() {
				loading = false;
				stopped = true;
				notifyDataSetChanged();
				if (listener != null) {
					listener.onServerRequestCanceled();
				}
			}
		};
	}
}
