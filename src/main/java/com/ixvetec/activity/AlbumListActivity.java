/*
 * Lists the user's albums through a TextListAdapter that is also the listener of the album list
 * request, so a server reply fills the rows directly and shows or hides the no-data text. The
 * adapter is set before loadAlbums runs, and onResume reads the dirty flag and clears it before
 * reloading.
 */
package com.ixvetec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.model.beans.Album;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.SharedPreferencesHelper;
import com.ixvetec.view.TextListAdapter;

import java.util.List;

/**
 * The user's photo albums and the button to a new one; the list loads again when a new album has
 * set the albumListDirty preference.
 */
public class AlbumListActivity extends BaseListActivity {

	private static final String ALBUM_LIST_DIRTY = "albumListDirty";

	private TextListAdapter<Album> albums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albums_list);
		((TextView) findViewById(R.id.title_text)).setText(R.string.photos_title);
		final TextView noData = (TextView) findViewById(R.id.no_data_view);
		noData.setText(R.string.album_empty);

		albums = new TextListAdapter<Album>(this, R.layout.albuminfo_item, R.id.album_title_text, R.id.caption) {
			@Override
			protected CharSequence[] getTexts(Album album) {
				return new CharSequence[] { album.getTitle(), album.getDescription() };
			}

			@Override
			public void onServerRequestSuccess(List<Album> items) {
				super.onServerRequestSuccess(items);
				noData.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
			}
		};
		// The footer is added before setListAdapter, since older ListView versions only take
		// footer views before an adapter is set.
		addFooterWhirlAds();
		setListAdapter(albums);
		loadAlbums();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SharedPreferencesHelper.getBooleanPreference(this, ALBUM_LIST_DIRTY, false)) {
			// Cleared before the reload, so a later resume with no new album does not reload
			// again.
			SharedPreferencesHelper.setPreference(this, ALBUM_LIST_DIRTY, false);
			loadAlbums();
		}
	}

	private void loadAlbums() {
		ServicesManager.getServerRequestBuilder().buildAlbumListServerRequest(albums).asyncExecute();
	}

	/**
	 * The new album button.
	 */
	public void onClickTopBarButton(View view) {
		NavigationActivityHelper.startActivity(this, NewAlbumFormActivity.class);
	}
}
