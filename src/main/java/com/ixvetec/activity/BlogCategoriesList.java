/*
 * Shows the server's blog categories in a list, and when a category is tapped swaps the same list
 * view over to a paginated list of that category's blog entries. The categoryListMode flag decides
 * which adapter is attached, what the title reads, what refreshData loads and whether the back key
 * returns to the categories instead of leaving. The category request is built once in onCreate and
 * run again on each refresh, while a new paginated adapter and request are built for each chosen
 * category. blogListRequestInProcess is set before a blog list load and cleared by its listener,
 * so a pending load can be cancelled before switching category or on destroy.
 */
package com.ixvetec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvetec.authentication.IAuthenticator;
import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.cache.ImageViewDownloadImageListener;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.Blog;
import com.ixvetec.model.beans.BlogCategory;
import com.ixvetec.model.beans.BlogListResponse;
import com.ixvetec.model.beans.PageNav;
import com.ixvetec.model.helper.BlogListExtractor;
import com.ixvetec.server.requests.IServerRequest;
import com.ixvetec.server.requests.PaginableServerRequest;
import com.ixvetec.server.requests.PaginableServerResponse;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.SharedPreferencesHelper;
import com.ixvetec.view.BlogCategoryListAdapter;
import com.ixvetec.view.BlogListAdapter;
import com.ixvetec.view.PaginableListAdapter;
import com.ixvetec.view.PaginableListView;

import java.util.List;

public class BlogCategoriesList extends BaseListActivity {
	
	private final static String TAG = BlogCategoriesList.class.getSimpleName();
	
	
	/**
	 * The same listener instance is given to every blog list request and paginated adapter built
	 * here, which lets cancelBlogListRequestInProcess cancel by this one listener.
	 */
	IServerRequest.ServerRequestListener<PaginableServerResponse<BlogListResponse>> blogListServerRequestListener;
	
	private BlogListAdapter blogListAdapter;
	private BlogCategoryListAdapter blogCategoryListAdapter;
	
	/**
	 * Built once in onCreate with the logged-in user's id and executed again on each refresh made
	 * in category mode.
	 */
	private ServerRequest<?> blogCategoryListServerRequest;
	private PaginableServerRequest<BlogListResponse> blogListServerRequest;
	
	/**
	 * Rebuilt in refreshBlogList for each chosen category, so it pages through the category
	 * currently shown.
	 */
	private PaginableListAdapter<Blog, BlogListResponse> listPaginableAdapter;
	
	private TextView titleText;
	
	private String categoriesTitle;
	
	/**
	 * True while categories are shown, false while a category's entries are shown; refreshData,
	 * onListItemClick and onKeyDown all branch on it.
	 */
	private boolean categoryListMode;
	
	private boolean blogListRequestInProcess;
	
	/**
	 * Both are passed to the blog list adapter; the avatar listener is built with the default user
	 * avatar drawable, the attachment listener with null.
	 */
	private DownloadImageListener avatarDownloadImageListener;
	private DownloadImageListener attachDownloadImageListener;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		setContentView(R.layout.blogs_list);
 		ImageView topbar_button = (ImageView)findViewById(R.id.topbar_button);
 		topbar_button.setVisibility(View.VISIBLE);
		
 		titleText = (TextView)findViewById(R.id.title_text);
 		
 		categoriesTitle = getString(R.string.blogs_title_format, getString(R.string.blogs_categories_tab_text));
 		
		// adapter for blog list
		avatarDownloadImageListener = new ImageViewDownloadImageListener(R.drawable.default_logged_user_avatar);
		attachDownloadImageListener = new ImageViewDownloadImageListener(null);
		blogListAdapter = new BlogListAdapter(this, avatarDownloadImageListener, attachDownloadImageListener);
		
		// adapter for category list
		blogCategoryListAdapter = new BlogCategoryListAdapter(this);
		
		// Created before either adapter, because the paginated adapter below takes this listener.
		blogListServerRequestListener = createBlogListServerRequestListener();
		
		IAuthenticator authenticator = ServicesManager.getAuthenticator();
		 // The category request carries the current user's id from the authenticator.
		 blogCategoryListServerRequest = ServicesManager.getServerRequestBuilder()
					.buildBlogCategoryListServerRequest(createBlogCategoryListServerRequestListener(),
					authenticator.getUserId());
		
		listPaginableAdapter = new PaginableListAdapter<Blog,BlogListResponse>(this, (PaginableListView) findViewById(R.id.list), blogListAdapter,
				blogListServerRequest, new BlogListExtractor(), blogListServerRequestListener);

		
		addFooterWhirlAds();
		
		// Starting in category mode makes the refresh below load categories rather than blog
		// entries.
		changeToCategoryList();
		
		refreshData();
	}

	@Override
	public Class<? extends Activity> getMenuEntryClass() {
		return MAIN_MENU_ENTRY_CLASS;
	}
	

	private final static Class<? extends Activity> MAIN_MENU_ENTRY_CLASS = BlogsTab.class;
	
	public void buttonSearchClick(View view) {
		doSearchMethod();
	}
	
	public void onClickTopBarButton(View view) {
		NavigationActivityHelper.startActivity(this, BlogPublishFormActivity.class);
	}

	@Override
	public boolean doSearchMethod() {
		NavigationActivityHelper.startSearchBlog(this);
		return true;
	}
	
	/**
	 * Replaces the list view's page navigation with a new PageNav before attaching the category
	 * adapter; the category adapter keeps its earlier data, so no reload happens here.
	 */
	private void changeToCategoryList() {
		categoryListMode = true;
		((PaginableListView) findViewById(R.id.list)).setPageNav(new PageNav());
		getListView().setAdapter(blogCategoryListAdapter);
		titleText.setText(categoriesTitle);
	}
	
	/**
	 * Only switches adapter and title; loading the entries is left to refreshData. With a category
	 * titled Travel, the title is blogs_title_format filled with Travel.
	 */
	private void changeToBlogsList(BlogCategory blogCategory) {
		categoryListMode = false;
		getListView().setAdapter(listPaginableAdapter);
		titleText.setText(getString(R.string.blogs_title_format, blogCategory.getTitle()));
	}
	
	/**
	 * In category mode the progress bar shown here is hidden by the category listener on success,
	 * error or cancel; in blog mode the pending flag is set before the adapter refresh and cleared
	 * by the blog listener.
	 */
	private void refreshData() {
		if (categoryListMode) {
            showIndeterminateProgressBar();
			blogCategoryListServerRequest.asyncExecute();
		} else {
			blogListRequestInProcess = true;
			listPaginableAdapter.refresh();
		}
		
	}
	
	/**
	 * Order matters: the previous category's pending load is cancelled, a request and adapter are
	 * built for this category id, the adapter is attached and the mode set to false, and only then
	 * does refreshData run, now refreshing the new adapter.
	 */
	private void refreshBlogList(BlogCategory blogCategory) {
		cancelBlogListRequestInProcess();
		
		// build the blog list request for the chosen category
		blogListServerRequest = ServicesManager.getServerRequestBuilder()
		.buildBlogListServerRequest(blogListServerRequestListener, null, blogCategory.getBlogcategoryid(), null, null, null);
		listPaginableAdapter = new PaginableListAdapter<Blog,BlogListResponse>(this, (PaginableListView) findViewById(R.id.list), blogListAdapter,
				blogListServerRequest, new BlogListExtractor(), blogListServerRequestListener);

		changeToBlogsList(blogCategory);
		
		refreshData();
	}
	
	protected void onDataChanged(List<BlogCategory> blogCategoryList) {
		
		// A null or empty list both show the empty view; changeToNoCategories hides the list, and
		// categories of a later refresh show it again.
		if (blogCategoryList != null && blogCategoryList.size() > 0) {
			blogCategoryListAdapter.onDataChanged(blogCategoryList);	
			findViewById(R.id.list).setVisibility(View.VISIBLE);
			findViewById(R.id.no_data_view).setVisibility(View.GONE);
		} else {
			changeToNoCategories();
		}
		
	}
	
	private void changeToNoCategories() {
		findViewById(R.id.list).setVisibility(View.GONE);
		findViewById(R.id.no_data_view).setVisibility(View.VISIBLE);
	}
	
	private void cancelBlogListRequestInProcess() {
		// blogListRequestInProcess is set when a blog list is asked for and cleared by the listener.
		if (blogListRequestInProcess) {
			ServerRequest.cancelRequestsForListener(blogListServerRequestListener);
		}
	}
	
	// blog list server request related
	
	private IServerRequest.ServerRequestListener<PaginableServerResponse<BlogListResponse>> createBlogListServerRequestListener() {
		// Every outcome clears blogListRequestInProcess so a later switch does not cancel a
		// finished load; success does nothing more here.
		return new IServerRequest.ServerRequestListener<PaginableServerResponse<BlogListResponse>> () {
			@Override
			public void onServerRequestSuccess(
					PaginableServerResponse<BlogListResponse> response) {
				
                blogListRequestInProcess = false;
			}

			@Override
			public void onServerRequestError(AppError error) {
                blogListRequestInProcess = false;
				showDialog(error);
				
			}

			@Override
			public void onServerRequestCanceled() {
                blogListRequestInProcess = false;
			}
		};
	}
	
	private IServerRequest.ServerRequestListener<List<BlogCategory>> createBlogCategoryListServerRequestListener() {
		// Success hands the list to onDataChanged, which copes with null or empty; the progress
		// bar from refreshData is hidden on every outcome.
		return new IServerRequest.ServerRequestListener<List<BlogCategory>> () {
			@Override
			public void onServerRequestSuccess(List<BlogCategory> response) {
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
	 
	
	@Override
	protected void onListItemClick(ListView listView, View v, int position, long id) {
		
		// Taps are handled only in category mode; entry taps in blog list mode are ignored here.
		if (categoryListMode) {
		
			// The cast holds because categoryListMode is true only while the category adapter is
			// attached.
			BlogCategory blogCategory = (BlogCategory) listView.getItemAtPosition(position);
			
			refreshBlogList(blogCategory);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// When the shared blogEntryListDirty preference is true, the current mode's data is
		// reloaded and the flag reset to false so the next resume does not reload again.
		boolean blogEntryDirty = SharedPreferencesHelper.getBooleanPreference(getApplicationContext(), "blogEntryListDirty", false);
		
		if (blogEntryDirty) {
			refreshData();
			SharedPreferencesHelper.setPreference(getApplicationContext(), "blogEntryListDirty", false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back from a blog list returns to the categories and consumes the key; in category mode,
		// or for any other key, default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && (!categoryListMode)) {
			
			changeToCategoryList();
			
			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancels a pending blog list load before the activity is torn down.
		cancelBlogListRequestInProcess();
		super.onDestroy();
	}

}
