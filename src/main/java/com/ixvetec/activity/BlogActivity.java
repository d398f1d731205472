/*
 * Builds one request in onCreate for the blog id from the intent and reuses it on every refresh;
 * each callback hides the progress bar that refreshData showed. A successful reply fills the
 * title, the author and date line and the body, and the whole response is kept so the edit button
 * can pass it on.
 */
package com.ixvetec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.ixvetec.authentication.IAuthenticator;
import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.Blog;
import com.ixvetec.model.beans.BlogBlogResponse;
import com.ixvetec.server.requests.IServerRequest;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.SharedPreferencesHelper;

/**
 * One blog entry, the one whose id the intent holds. Its author gets an edit button; the entry loads
 * again when the edit form flags it as changed (blogEntryItemDirty).
 */
public class BlogActivity extends BaseActivity {

	public static final String INTENT_EXTRA_BLOG_ID = "INTENT_EXTRA_BLOG_ID";

	private ServerRequest<BlogBlogResponse> serverRequest;
	/**
	 * Null until the first reply arrives; onEditButtonClick sends it as the blog data extra.
	 */
	private BlogBlogResponse blogResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_post);
		((TextView) findViewById(R.id.title_text)).setText(R.string.main_menu_blogs);

		serverRequest = ServicesManager.getServerRequestBuilder().buildBlogBlogServerRequest(
				new IServerRequest.ServerRequestListener<BlogBlogResponse>() {
					@Override
					public void onServerRequestSuccess(BlogBlogResponse response) {
						hideIndeterminateProgressBar();
						onDataChanged(response);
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
				}, getIntent().getStringExtra(INTENT_EXTRA_BLOG_ID));
		refreshData();
	}

	private void refreshData() {
		showIndeterminateProgressBar();
		serverRequest.asyncExecute();
	}

	private void onDataChanged(BlogBlogResponse response) {
		blogResponse = response;
		Blog blog = response.getBlog();
		((TextView) findViewById(R.id.blog_title_text)).setText(blog.getTitle());
		((TextView) findViewById(R.id.username_and_date_text)).setText(getString(R.string.blogs_by_username_published_on_tag,
				blog.getUsername(), DateFormat.getDateFormat(this).format(blog.getDateline())));
		((TextView) findViewById(R.id.content_text)).setText(blog.getMessage());

		IAuthenticator authenticator = ServicesManager.getAuthenticator();
		// isUserLogged is tested first, so getUserId is only read for a logged-in user.
		boolean author = authenticator.isUserLogged() && authenticator.getUserId().equals(blog.getUserid());
		findViewById(R.id.edit_button).setVisibility(author ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SharedPreferencesHelper.getBooleanPreference(getApplicationContext(), "blogEntryItemDirty", false)) {
			refreshData();
			// Cleared right after the reload is started, so later resumes don't reload again.
			SharedPreferencesHelper.setPreference(getApplicationContext(), "blogEntryItemDirty", false);
		}
	}

	public void onEditButtonClick(View view) {
		startActivity(new Intent(this, BlogEditEntryFormActivity.class).putExtra(BlogEditEntryFormActivity.INTENT_EXTRA_BLOG_DATA,
				blogResponse));
	}

	@Override
	public Class<? extends Activity> getMenuEntryClass() {
		return BlogsTab.class;
	}
}
