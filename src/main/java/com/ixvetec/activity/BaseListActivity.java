package com.ixvetec.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.adwhirl.AdWhirlLayout;
import com.ixvetec.build_1006.R;
import com.ixvetec.util.ServicesManager;

/**
 * A screen around the list of its layout (id list, or list_paginble where the layout names it
 * so): its adapter, its item clicks and the ad footer.
 */
public class BaseListActivity extends BaseActivity {

	/**
	 * Item clicks of the layout's list reach onListItemClick.
	 */
	@Override
	public void onContentChanged() {
		// Runs after every setContentView; a layout with no list gets no listener.
		super.onContentChanged();
		final ListView list = getListView();
		if (list != null) {
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Passes the list itself rather than the parent, matching ListActivity's
					// signature.
					onListItemClick(list, view, position, id);
				}
			});
		}
	}

	public ListView getListView() {
		// Null when the layout has neither list id.
		ListView list = (ListView) findViewById(R.id.list);
		if (list == null) {
			list = (ListView) findViewById(R.id.list_paginble);
		}
		return list;
	}

	protected void onListItemClick(ListView listView, View view, int position, long id) {
	}

	public void setListAdapter(ListAdapter adapter) {
		// Needs a layout with list or list_paginble.
		getListView().setAdapter(adapter);
	}

	/**
	 * The list's adapter, without the wrapper that footers add.
	 */
	public ListAdapter getListAdapter() {
		ListAdapter adapter = getListView().getAdapter();
		// After a header or footer is added, ListView hands back this wrapper instead.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter;
	}

	/**
	 * Adds the ad view as the list's footer when ads are on.
	 */
	protected void addFooterWhirlAds() {
		if (ServicesManager.isADSEnabled()) {
			// Must come before setListAdapter for the footer to show on older Android.
			getListView().addFooterView(new AdWhirlLayout(this, getString(R.string.brand_ads_key)));
		}
	}
}
