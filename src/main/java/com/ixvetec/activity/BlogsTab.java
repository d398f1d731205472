package com.ixvetec.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import com.ixvetec.build_1006.R;
import com.ixvetec.util.ServicesManager;

/**
 * Activity for the tabs of blogs
 */
public class BlogsTab extends BaseTabActivity {

	private static final String TAG = BlogsTab.class.getSimpleName();

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.blogs_tab);

		Resources res = getResources();
		TabHost tabHost = getTabHost();
		TabHost.TabSpec tabSpec;

		// Recent Blogs Entries list
		String currentLabel = getString(R.string.blogs_recent_tab_text);
		// Tabs are added in display order. "myBlog" is inserted only for a logged-in user, so tab
		// indices after the first shift by one depending on login state; the string tags stay
		// stable.
		tabSpec = tabHost
				.newTabSpec("recent")
				.setIndicator(currentLabel,
						res.getDrawable(R.drawable.ic_tab_recententries))
				.setContent(getBlogEntriesIntent(BlogEntriesList.LIST_BLOG_RECENT_ACTION));
		tabHost.addTab(tabSpec);

		//My Blogs Entries list if is user logged
		if(ServicesManager.getAuthenticator().isUserLogged()) {
			currentLabel = getString(R.string.blogs_myblog_tab_text);
			tabSpec = tabHost
					.newTabSpec("myBlog")
					.setIndicator(currentLabel,
							res.getDrawable(R.drawable.ic_tab_myblog))
					.setContent(getBlogEntriesIntent(BlogEntriesList.LIST_BLOG_MY_BLOG_ACTION));
			tabHost.addTab(tabSpec);
		}

		// Popular Blogs Entries list
		currentLabel = getString(R.string.blogs_popular_tab_text);
		tabSpec = tabHost
				.newTabSpec("popular")
				.setIndicator(currentLabel,
						res.getDrawable(R.drawable.ic_tab_bestentries))
				.setContent(getBlogEntriesIntent(BlogEntriesList.LIST_BLOG_POPULAR_ACTION));
		tabHost.addTab(tabSpec);

		// Categories list tab
		currentLabel = getString(R.string.blogs_categories_tab_text);
		tabSpec = tabHost
				.newTabSpec("categories")
				.setIndicator(currentLabel,
						res.getDrawable(R.drawable.ic_tab_categories))
				.setContent(getBlogCategoriesIntent());
		tabHost.addTab(tabSpec);
	}

	/**
	 * Gets the correct intent for the kind of action
	 * @param action
	 * @return
	 */
	private Intent getBlogEntriesIntent(String action) {
		// Every entries tab opens the same BlogEntriesList activity, and the action string alone
		// selects which list it shows.
		Intent intent = new Intent().setClass(this, BlogEntriesList.class);
		intent.setAction(action);
		return intent;
	}

	/**
	 * Gets the correct intent for the blog categories tab
	 * @return
	 */
	private Intent getBlogCategoriesIntent() {
		return new Intent().setClass(this, BlogCategoriesList.class);
	}
}
