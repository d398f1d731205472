/*
 * Lists article categories and, after a category is tapped, that category's paginated articles in
 * the same list view; the back key returns to the categories. categoryListMode records which of
 * the two adapters is on the list. onCreate starts in category mode and fetches the categories
 * once. Each category tap cancels any article load that is running, builds a new request and
 * PaginableListAdapter for that category, and refreshes it. cmsListRequestInProcess is set when an
 * article load starts and is cleared by the article listener on success or cancel, so
 * cancelCmsListRequestInProcess cancels only when a load may still be running.
 */
package com.ixvetec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.cache.ImageViewDownloadImageListener;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.Article;
import com.ixvetec.model.beans.CmsCategory;
import com.ixvetec.model.beans.CmsListResponse;
import com.ixvetec.model.beans.PageNav;
import com.ixvetec.model.helper.CmsListExtractor;
import com.ixvetec.server.requests.IServerRequest;
import com.ixvetec.server.requests.PaginableServerRequest;
import com.ixvetec.server.requests.PaginableServerResponse;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.SharedPreferencesHelper;
import com.ixvetec.view.CmsCategoryListAdapter;
import com.ixvetec.view.CmsListAdapter;
import com.ixvetec.view.PaginableListAdapter;
import com.ixvetec.view.PaginableListView;

import java.util.List;

public class CmsCategoriesList extends BaseListActivity{

	private static final String TAG = CmsCategoriesList.class.getSimpleName();

	/**
	 * Menu entry class
	 */
	private static final Class<? extends Activity> MAIN_MENU_ENTRY_CLASS = CmsTab.class;

	private CmsCategoryListAdapter cmsCategoryListAdapter;
	private CmsListAdapter cmsListAdapter;
	/**
	 * Rebuilt on each category tap and null until the first tap; onResume reads it only in article
	 * mode.
	 */
	private PaginableListAdapter<Article,CmsListResponse> listPaginableAdapter;

	private ServerRequest<?> cmsCategoryListServerRequest;
	private PaginableServerRequest<CmsListResponse> cmsListServerRequest;

	/**
	 * Category results go to the category adapter and errors show a dialog; every path hides the
	 * progress bar.
	 */
	private IServerRequest.ServerRequestListener<List<CmsCategory>> createCmsCategoryListServerRequestListener() {
		return new IServerRequest.ServerRequestListener<List<CmsCategory>>() {

			@Override
			public void onServerRequestSuccess(List<CmsCategory> response) {
				onDataChanged(response);
				hideIndeterminateProgressBar();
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
	 * A single listener shared by every article request, so cancelling by listener stops the load
	 * of whichever category is running.
	 */
	IServerRequest.ServerRequestListener<PaginableServerResponse<CmsListResponse>> cmsListServerRequestListener;
	private boolean cmsListRequestInProcess;

	private DownloadImageListener downloadImageListener;

	private TextView titleText;

	private String categoriesTitle;

	/**
	 * True while categories are shown; it decides how item clicks, the back key and onResume
	 * behave.
	 */
	private boolean categoryListMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cms_list);

		ImageView topbar_button = (ImageView) findViewById(R.id.topbar_button);
		topbar_button.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.title_text);

		categoriesTitle = getString(R.string.cms_title_format, getString(R.string.blogs_categories_tab_text));

		downloadImageListener = new ImageViewDownloadImageListener(null);
		cmsListAdapter = new CmsListAdapter(this, downloadImageListener);
		cmsCategoryListAdapter = new CmsCategoryListAdapter(this);

		cmsListServerRequestListener = createCmsListServerRequestListener();
		// The category request is built once and reused by refreshData.
		cmsCategoryListServerRequest = ServicesManager.getServerRequestBuilder().buildCmsCategoryListServerRequest(createCmsCategoryListServerRequestListener());

		addFooterWhirlAds();

		// The mode and adapter are set before the fetch, so the results land in the category
		// adapter that is already on the list.
		changeToCategoryList();

		refreshData();
	}

	/**
	 * gets the value of menu Entry Class
	 */
	@Override
	public Class<? extends Activity> getMenuEntryClass() {
		return MAIN_MENU_ENTRY_CLASS;
	}

	/**
	 * Triggered from button search
	 *
	 * @param view
	 */
	public void buttonSearchClick(View view) {
		doSearchMethod();
	}

	/**
	 * Opens the form to publish a new article
	 *
	 * @param view
	 */
	public void onClickTopBarButton(View view) {
		NavigationActivityHelper.startNewCmsPublishForm(this,null);
	}

	/**
	 * On search articles
	 */
	@Override
	public boolean doSearchMethod() {
		NavigationActivityHelper.startSearchCms(this);
		return true;
	}

	private void changeToCategoryList() {
		categoryListMode = true;

		((PaginableListView)findViewById(R.id.list)).setPageNav(new PageNav());
		// The category adapter keeps its earlier data, so going back shows the categories without
		// a new request.
		getListView().setAdapter(cmsCategoryListAdapter);

		titleText.setText(categoriesTitle);
	}

	private void changeToCmsList(CmsCategory category){
		categoryListMode = false;

		cmsListServerRequest = ServicesManager.getServerRequestBuilder().buildCmsListServerRequest(cmsListServerRequestListener,category);
		// The adapter is given the list view, the item adapter, the request, the extractor and the
		// listener, and runs the paging from these.
		listPaginableAdapter = new PaginableListAdapter<Article, CmsListResponse>(this, (PaginableListView)findViewById(R.id.list), cmsListAdapter, cmsListServerRequest, new CmsListExtractor(), cmsListServerRequestListener);

		getListView().setAdapter(listPaginableAdapter);

		titleText.setText(getString(R.string.cms_title_format, category.getTitle()));
	}

	/**
	 * Requests the data to the server
	 */
	private void refreshData() {
		showIndeterminateProgressBar();

		cmsCategoryListServerRequest.asyncExecute();
	}
	private void refreshCmsList(CmsCategory category) {
		// Cancels before the new request and adapter replace the old ones, because both share the
		// same listener.
		cancelCmsListRequestInProcess();
		changeToCmsList(category);

		// Set before refresh, so a cancel from onDestroy or another tap applies to this load.
		cmsListRequestInProcess = true;
		listPaginableAdapter.refresh();
	}

	/**
	 * Handles the response of the server
	 *
	 * @param response
	 */
	protected void onDataChanged(List<CmsCategory> response) {
		cmsCategoryListAdapter.onDataChanged(response);
	}

	private void cancelCmsListRequestInProcess() {
		if (cmsListRequestInProcess) {
			ServerRequest.cancelRequestsForListener(cmsListServerRequestListener);
		}
	}

	/**
	 * Listener for the article list
	 *
	 * @return
	 */
	private IServerRequest.ServerRequestListener<PaginableServerResponse<CmsListResponse>> createCmsListServerRequestListener() {
		return new IServerRequest.ServerRequestListener<PaginableServerResponse<CmsListResponse>>() {

			@Override
			public void onServerRequestSuccess(PaginableServerResponse<CmsListResponse> response) {
				// No data handling here; only the in-process flag is cleared.
				cmsListRequestInProcess = false;

			}

			@Override
			public void onServerRequestError(AppError error) {
				showDialog(error);
			}

			@Override
			public void onServerRequestCanceled() {
				cmsListRequestInProcess = false;
			}

		};
	}

	/*
	 * Here we intercept the onResume call and check for any changes in the
	 * message, if there're changes, here we must do the refresh (non-Javadoc)
	 *
	 * @see com.ixvetec.activity.BaseListActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Defaults to true when never written, and it is cleared only in article mode, so in
		// category mode it stays pending until a resume that shows articles.
		boolean articleDirty = SharedPreferencesHelper.getBooleanPreference(getApplicationContext(),
				"articleCategoriesListDirty", true);

		if (articleDirty && ! categoryListMode) {
			// listPaginableAdapter is not null here, because article mode is reached only through
			// changeToCmsList.
			listPaginableAdapter.refresh();
			SharedPreferencesHelper.setPreference(getApplicationContext(),
					"articleCategoriesListDirty", false);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Taps in article mode are ignored.
		if (categoryListMode) {
			CmsCategory category = (CmsCategory) l.getItemAtPosition(position);
			refreshCmsList(category);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In article mode, back returns to the category list and consumes the key; in category
		// mode it falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !categoryListMode) {
			changeToCategoryList();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops any running article load before the activity is destroyed.
		cancelCmsListRequestInProcess();
		super.onDestroy();
	}

}
