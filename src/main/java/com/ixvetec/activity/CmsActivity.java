/*
 * Shows one article, fetched from the server by the content id in the launching intent. A spinner
 * lets the reader pick a page of a multi-page article, and buttons open comments, sharing, editing
 * and attachments. onCreate builds a request for page 1, and refreshData runs it asynchronously.
 * The listener passes the response to onDataChanged, which fills the title, spinner and content
 * panel and then enables the buttons. Picking a page builds a new request for that page and
 * repeats the cycle, while cmsViewResponse holds the last response for the click handlers.
 */
package com.ixvetec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvetec.authentication.IAuthenticator;
import com.ixvetec.build_1006.R;
import com.ixvetec.cache.ImageViewDownloadImageListener;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.Article;
import com.ixvetec.model.beans.ArticlePageInfo;
import com.ixvetec.model.beans.CmsViewResponse;
import com.ixvetec.server.requests.IServerRequest;
import com.ixvetec.server.requests.PaginableServerRequest;
import com.ixvetec.server.requests.PaginableServerResponse;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.NetworkConfig;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.SharedPreferencesHelper;
import com.ixvetec.view.ArticleViewAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This activity shows a Article Content allowing to go directly to Comments
 * 
 */
public class CmsActivity extends BaseActivity {

	private static final String TAG = CmsActivity.class.getSimpleName();

	/**
	 * The only intent action accepted; getContentIdFromIntent throws for any other action.
	 */
	public static final String SHOW_CMS_ACTION = "SHOW_CMS_ACTION";

	/**
	 * Intent extra holding the id of the article to show, read as a string.
	 */
	public static final String INTENT_EXTRA_CONTENT_ID = "INTENT_EXTRA_CONTENT_ID";

	private TextView titleText;

	private Button commentsButton;
	private Button shareButton;
	private Button editButton;

	private View contentView;
	private ImageButton attachButton;
	private Spinner pages;
	/**
	 * True between onDataChanged setting the spinner selection and the next selection callback, so
	 * a selection made by code does not request a page again.
	 */
	private boolean initializing;

	// Content
	private ArticleViewAdapter contentViewAdapter;
	/**
	 * Last server response, set to null while a request is pending, so comment and share clicks do
	 * nothing until the new response arrives.
	 */
	private CmsViewResponse cmsViewResponse;

	// Server Request
	private PaginableServerRequest<?> serverRequest;
	private String contentId;
	private ImageViewDownloadImageListener downloadImageListener;

	/**
	 * One listener, created once in onCreate and reused by every page request.
	 */
	private IServerRequest.ServerRequestListener<PaginableServerResponse<CmsViewResponse>> serverRequestListener;

	/**
	 * Menu entry class
	 */
	private static final Class<? extends Activity> MAIN_MENU_ENTRY_CLASS = CmsTab.class;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cms_detail);

		((TextView) findViewById(R.id.title_text)).setText(R.string.home_content_type_option_articles);

		titleText = (TextView) findViewById(R.id.cms_title_text);
		commentsButton = (Button) findViewById(R.id.comments_button);
		shareButton = (Button) findViewById(R.id.share_button);
		editButton = (Button) findViewById(R.id.edit_button);
		contentView = findViewById(R.id.content_panel);
		attachButton = (ImageButton) findViewById(R.id.has_attach);
		// Hidden until a response reports that the content has attachments.
		attachButton.setVisibility(View.GONE);

		pages = (Spinner) findViewById(R.id.page_list);
		pages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
				// Spinner positions start at zero and pages at one, so position 0 requests page 1.
				if(! initializing){
					goToPage(position+1);
				}
				else{
					// Swallows the callback caused by setSelection in onDataChanged and clears the
					// flag, so later choices by the user load pages.
					initializing = false;
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Throws UnsupportedOperationException before any request is built if the intent action is
		// wrong.
		contentId = getContentIdFromIntent();

		serverRequestListener = createCmsViewServerRequestListener();
		// The first request always asks for page 1; goToPage replaces this request for other
		// pages.
		serverRequest = ServicesManager.getServerRequestBuilder().buildCmsViewServerRequest(serverRequestListener,
				contentId, 1);

		downloadImageListener = new ImageViewDownloadImageListener(R.drawable.bg_avatar);

		contentViewAdapter = new ArticleViewAdapter(this, downloadImageListener);

		// Fetches page 1 at once; onResume may refresh again if the dirty preference is set.
		refreshData();
	}

	/**
	 * Gets the contentId from the intent. If the intent is not valid it throws
	 * an exception.
	 * 
	 * @return
	 */
	private String getContentIdFromIntent() {

		Intent intent = getIntent();
		String action = intent.getAction();
		// A null action is rejected too, because equals is called on the constant.
		if (!SHOW_CMS_ACTION.equals(action)) {
			throw new UnsupportedOperationException("The action '" + action + "' is not supported by "
					+ CmsActivity.class.getSimpleName());
		}

		return intent.getStringExtra(INTENT_EXTRA_CONTENT_ID);
	}

	/**
	 * gets the value of menu Entry Class
	 */
	@Override
	public Class<? extends Activity> getMenuEntryClass() {
		return MAIN_MENU_ENTRY_CLASS;
	}

	/**
	 * Requests the data to the server
	 */
	private void refreshData() {
		showIndeterminateProgressBar();
		disableButtons();

		// Clearing the previous response makes comment and share clicks do nothing until the new
		// response arrives.
		cmsViewResponse = null;
		serverRequest.asyncExecute();
	}

	/**
	 * Disables comment, share and edit button
	 */
	private void disableButtons() {
		commentsButton.setEnabled(false);
		shareButton.setEnabled(false);
		// Edit is hidden rather than disabled; enableEdit shows it again only for the author.
		editButton.setVisibility(View.GONE);

	}

	/**
	 * Enables comment and share button depending on the response
	 * 
	 * @param response
	 */
	private void enableButtons(CmsViewResponse response) {
		attachButton.setVisibility(response.getContent().hasAttachments() ? View.VISIBLE : View.GONE);
		// Comments and sharing stay disabled for content that is not published.
		if(response.isPublished()){
			commentsButton.setEnabled(true);
			shareButton.setEnabled(true);
		}
		enableEdit(response);
	}

	/**
	 * Decide if we must enable edit button or not
	 * 
	 * @param response
	 */
	private void enableEdit(CmsViewResponse response) {
		Article content = response.getContent();
		IAuthenticator authenticator = ServicesManager.getAuthenticator();

		// Edit is shown only when a logged-in user's id equals the article's author id.
		if (authenticator.isUserLogged() && authenticator.getUserId().equals(content.getAuthorid())) {
			editButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles the response of the server
	 * 
	 * @param response
	 */
	private void onDataChanged(CmsViewResponse response) {

		this.cmsViewResponse = response;
		Article content = response.getContent();

		List<ArticlePageInfo> pageInfos = response.getArticlePages();
		// Content
		if (content != null) {
			String title = content.getTitle();
			titleText.setText(title);
			// The spinner shows only when there is more than one page; a null list or a single
			// page hides it.
			if( pageInfos != null && pageInfos.size() > 1) {
				pages.setVisibility(View.VISIBLE);
				ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
						R.layout.register_spinner_item);
				int selected = 0;
				// Sorts the list in place, ascending by page number, so spinner position i lists
				// page i+1.
				Collections.sort(pageInfos, new Comparator<ArticlePageInfo>() {
					@Override
					public int compare(ArticlePageInfo p1, ArticlePageInfo p2) {
						return p1.getNumber() - p2.getNumber();
					}
				});
				for( ArticlePageInfo pageInfoItem : pageInfos) {
					adapter.add(pageInfoItem.getTitle());
					if( pageInfoItem.isSelected()) {
						// Page numbers start at 1, so a selected page 3 maps to spinner index 2.
						selected = pageInfoItem.getNumber() -1;
					}
				}
				pages.setAdapter(adapter);
				// Set before setSelection so the listener ignores the callback that setSelection
				// triggers.
				initializing = true;
				pages.setSelection(selected);
			} else {
				pages.setVisibility(View.GONE);
			}
			// Binds the article into the existing content panel rather than creating a new view.
			contentViewAdapter.getView(content, contentView, null);
			enableButtons(response);
		}
	}

	/**
	 * Requests the given page of the content
	 */
	protected void goToPage(int pageNumber) {
		serverRequest = ServicesManager.getServerRequestBuilder().buildCmsViewServerRequest(serverRequestListener,
				contentId, pageNumber);
		refreshData();

	}

	/**
	 * Creates the Server Listener for the CmsView.
	 * 
	 * @return
	 */
	private IServerRequest.ServerRequestListener<PaginableServerResponse<CmsViewResponse>> createCmsViewServerRequestListener() {
		return new IServerRequest.ServerRequestListener<PaginableServerResponse<CmsViewResponse>>() {

			@Override
			public void onServerRequestSuccess(PaginableServerResponse<CmsViewResponse> response) {
				// Hides the progress bar after the data is shown; the error and cancel paths hide
				// it without touching the views, which leaves the buttons disabled.
				onDataChanged(response.getResponseContent());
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

	/*
	 * Here we intercept the onResume call and check for any changes in the
	 * message, if there're changes, here we must do the refresh (non-Javadoc)
	 * 
	 * @see com.ixvetec.activity.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The preference defaults to true when it was never written, which forces a refresh; it is
		// then set to false, so later resumes skip the refresh until something sets it again.
		boolean articleDirty = SharedPreferencesHelper.getBooleanPreference(getApplicationContext(),
				"articleDirty", true);

		if (articleDirty) {
			refreshData();
			SharedPreferencesHelper.setPreference(getApplicationContext(), "articleDirty", false);
		}
	}

	public void onClickAttach(View view) {
		// Delegates to the adapter to swap what the content panel shows.
		contentViewAdapter.swapContent(contentView);
	}

	/**
	 * Click on the edit button
	 * 
	 * @param view
	 */
	public void onEditButtonClick(View view) {
		NavigationActivityHelper.startEditCmsPublishForm(this, cmsViewResponse);
	}

	public void onCommentsButtonClick(View view) {
		if (cmsViewResponse != null) {
			NavigationActivityHelper.startCmsCommentsList(this, cmsViewResponse);
		}
	}

	public void onShareButtonClick(View view) {
		if (cmsViewResponse != null) {
			// The email body is the message converted from HTML to text, then a blank line, then
			// the forum URL with content.php and the content id as the query.
			NavigationActivityHelper
					.startEmailActivity(
							this,
							null,
							cmsViewResponse.getContent().getTitle(),
							"" + Html.fromHtml(cmsViewResponse.getContent().getMessage()) + "\n\n"
									+ NetworkConfig.getSafeForumURL(getApplicationContext()) + "/content.php?"
									+ cmsViewResponse.getContentId());
		}
	}

}
