/*
 * Shows a paginated list of blog entries whose server query is chosen by the intent action:
 * recent, popular, the logged-in user's blog, a user's blog by id or username, a tag search, or a
 * category. configureAccordingToAction builds the matching request and title before the paginated
 * adapter is created with it. For user blog actions a header panel is inflated, and each
 * successful page fills it with blog title, username and avatar linking to the profile. Titles
 * needing a username or category title are completed from the response, and a dirty flag in shared
 * preferences triggers a reload on resume.
 */
package com.ixvetec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetec.authentication.IAuthenticator;
import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.cache.ImageViewDownloadImageListener;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.Blog;
import com.ixvetec.model.beans.BlogHeader;
import com.ixvetec.model.beans.BlogListResponse;
import com.ixvetec.model.helper.BlogListExtractor;
import com.ixvetec.server.requests.IServerRequest;
import com.ixvetec.server.requests.PaginableServerRequest;
import com.ixvetec.server.requests.PaginableServerResponse;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.SharedPreferencesHelper;
import com.ixvetec.view.BlogListAdapter;
import com.ixvetec.view.PaginableListAdapter;
import com.ixvetec.view.PaginableListView;

public class BlogEntriesList extends BaseListActivity {

    private final static String TAG = BlogEntriesList.class.getSimpleName();

    /**
     * Intent actions; configureAccordingToAction compares the incoming action with each to pick
     * the query and the title.
     */
    public static final String LIST_BLOG_RECENT_ACTION = "LIST_BLOG_RECENT_ACTION";
    public static final String LIST_BLOG_MY_BLOG_ACTION = "LIST_BLOG_MY_BLOG_ACTION";
    public static final String LIST_BLOG_USERNAME_ACTION = "LIST_BLOG_USERNAME_ACTION";
    public static final String LIST_BLOG_USERID_ACTION = "LIST_BLOG_USER_ACTION";
    public static final String LIST_BLOG_POPULAR_ACTION = "LIST_BLOG_POPULAR_ACTION";
    public static final String LIST_BLOG_TAG_ACTION = "LIST_BLOG_TAG_ACTION";
    public static final String LIST_BLOG_CATEGORY_ACTION = "LIST_BLOG_CATEGORY_ACTION";

    /**
     * Intent extra keys read by the matching actions: user id, username, tag string and category
     * id.
     */
    public static final String LIST_BLOG_USER_USERID = "LIST_BLOG_USER_USERID";
    public static final String LIST_BLOG_USER_USERNAME = "LIST_BLOG_USER_USERNAME";
    public static final String LIST_BLOG_TAG_TAG = "LIST_BLOG_TAG_TAG";
    public static final String LIST_BLOG_CATEGORY_CATEGORYID = "LIST_BLOG_CATEGORY_CATEGORYID";

    /**
     * Set by configureAccordingToAction and handed to the paginated adapter in onCreate.
     */
    private PaginableServerRequest<BlogListResponse> blogListServerRequest;

    /**
     * One listener instance shared by this activity's request and paginated adapter.
     */
    IServerRequest.ServerRequestListener<PaginableServerResponse<BlogListResponse>> serverRequestListener;

    private BlogListAdapter listAdapter;
    private PaginableListAdapter<Blog, BlogListResponse> listPaginableAdapter;

    private TextView usernameText;
    private TextView myBlogTitleText;
    private ImageView avatarImage;

    private DownloadImageListener avatarDownloadImageListener;
    private DownloadImageListener attachDownloadImageListener;

    /**
     * True for the my-blog, user id and username actions; only then is the header panel inflated
     * and filled by onDataChanged.
     */
    private boolean isUserBlog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blogs_list);
        ImageView topbar_button = (ImageView)findViewById(R.id.topbar_button);
        topbar_button.setVisibility(View.VISIBLE);

        avatarDownloadImageListener = new ImageViewDownloadImageListener(R.drawable.default_logged_user_avatar);
        attachDownloadImageListener = new ImageViewDownloadImageListener(null);
        listAdapter = new BlogListAdapter(this, avatarDownloadImageListener, attachDownloadImageListener);

        addFooterWhirlAds();

        // Created before configureAccordingToAction because every branch passes it to the request
        // builder.
        serverRequestListener = createBlogListServerRequestListener();

        // Must run before the adapter below, which takes the request built here.
        configureAccordingToAction();

        listPaginableAdapter = new PaginableListAdapter<Blog,BlogListResponse>(this, (PaginableListView) findViewById(R.id.list), listAdapter,
                blogListServerRequest, new BlogListExtractor(), serverRequestListener);

        getListView().setAdapter(listPaginableAdapter);

        refreshData();
    }

    protected void configureAccordingToAction() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String titleText = null;

        if (LIST_BLOG_RECENT_ACTION.equals(action)) {
            // After the listener the builder takes a string, then category id, user id, username
            // and tags; each action fills one of these and passes null for the rest.
            blogListServerRequest = ServicesManager.getServerRequestBuilder()
                                        .buildBlogListServerRequest(serverRequestListener, "recent", null, null, null, null);
            titleText = getString(R.string.blogs_recent_tab_text);
        } else if (LIST_BLOG_MY_BLOG_ACTION.equals(action)) {
            // My blog lists the logged-in user's entries, using the user id from the
            // authenticator.
            IAuthenticator authenticator = ServicesManager.getAuthenticator();
            blogListServerRequest = ServicesManager.getServerRequestBuilder()
                                        .buildBlogListServerRequest(serverRequestListener, null, null, authenticator.getUserId(), null, null);
            isUserBlog = true;
            titleText = getString(R.string.blogs_myblog_tab_text);
            showUserPanel();
        } else if (LIST_BLOG_USERID_ACTION.equals(action)) {
            String userid = intent.getStringExtra(LIST_BLOG_USER_USERID);
            if (userid == null) {
                Log.w(TAG, "Unable to get user id from intent!");
                finish();
            }
            blogListServerRequest = ServicesManager.getServerRequestBuilder()
                    .buildBlogListServerRequest(serverRequestListener, null, null, userid, null, null);
            isUserBlog = true;

            // we'll add username to the title later.
            titleText = getString(R.string.blog_user_blog_title_text, "");
            showUserPanel();
        } else if (LIST_BLOG_USERNAME_ACTION.equals(action)) {
            String username = intent.getStringExtra(LIST_BLOG_USER_USERNAME);
            if (username == null) {
                Log.w(TAG, "Unable to get username from intent!");
                finish();
            }
            blogListServerRequest = ServicesManager.getServerRequestBuilder()
                    .buildBlogListServerRequest(serverRequestListener, null, null, null, username, null);
            isUserBlog = true;

            // The username comes from the intent, so this title is complete now, unlike the user
            // id and category titles that onDataChanged fills.
            titleText = getString(R.string.blog_user_blog_title_text, username);
            showUserPanel();
        } else if (LIST_BLOG_POPULAR_ACTION.equals(action)) {
            // Same call as the recent action but with "best" as the string argument.
            blogListServerRequest = ServicesManager.getServerRequestBuilder()
                                        .buildBlogListServerRequest(serverRequestListener, "best", null, null, null, null);
            titleText = getString(R.string.blogs_popular_tab_text);
        } else if (LIST_BLOG_TAG_ACTION.equals(action)) {
            String tags = intent.getStringExtra(LIST_BLOG_TAG_TAG);
            if (tags == null) {
                Log.w(TAG, "Unable to get tags from intent!");
                finish();
            }
            blogListServerRequest = ServicesManager.getServerRequestBuilder()
                                        .buildBlogListServerRequest(serverRequestListener, null, null, null, null, tags);
            titleText = getString(R.string.blog_tag_search_title_text);
        } else if (LIST_BLOG_CATEGORY_ACTION.equals(action)) {
            String blogcategoryid = intent.getStringExtra(LIST_BLOG_CATEGORY_CATEGORYID);
            if (blogcategoryid == null) {
                Log.w(TAG, "Unable to get category ID from intent!");
                finish();
            }
            blogListServerRequest = ServicesManager.getServerRequestBuilder()
                    .buildBlogListServerRequest(serverRequestListener, null, blogcategoryid, null, null, null);

            // we'll add the category title to the title later.
            titleText = getString(R.string.blog_category_title_text, "");
        }


        TextView _titleText = (TextView)findViewById(R.id.title_text);
        // Whatever branch ran, the chosen text is wrapped in blogs_title_format.
        _titleText.setText(getString(R.string.blogs_title_format, titleText));
    }

    /**
     * Making the ViewStub visible inflates the header panel; its views exist only after that, so
     * these three fields stay null for actions that are not user blogs.
     */
    private void showUserPanel() {
        ((ViewStub)findViewById(R.id.top_panel_stub)).setVisibility(View.VISIBLE);

        usernameText = (TextView)findViewById(R.id.username_text);
        myBlogTitleText = (TextView)findViewById(R.id.my_blog_title_text);
        avatarImage = (ImageView)findViewById(R.id.avatar);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the shared blogEntryListDirty preference is true the list is reloaded and the flag
        // reset, so one change causes one reload.
        boolean blogEntryDirty = SharedPreferencesHelper.getBooleanPreference(getApplicationContext(), "blogEntryListDirty", false);

        if (blogEntryDirty) {
            refreshData();

            SharedPreferencesHelper.setPreference(getApplicationContext(), "blogEntryListDirty", false);
        }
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

    private void refreshData() {
        // Delegates to the paginated adapter, which holds the request chosen in
        // configureAccordingToAction.
        listPaginableAdapter.refresh();
    }

    /**
     * Called with the content of each successful page response, so the header and title are
     * rewritten from every page received.
     */
    private void onDataChanged(BlogListResponse response) {
        final BlogHeader blogHeader = response.getBlogHeader();

        // Header views are touched only for user blog actions, where showUserPanel created them,
        // and only when the response has a header.
        if (isUserBlog && blogHeader != null) {
            myBlogTitleText.setText(blogHeader.getTitle());
            usernameText.setText(blogHeader.getUsername());

            // Downloads the avatar into avatarImage asynchronously through the listener built with
            // the default avatar drawable.
            ServicesManager.getImageCache().asyncDownloadImage(blogHeader.getAvatarurl(), avatarDownloadImageListener, avatarImage);

            // blogHeader is final so this listener can capture it; tapping the avatar or the
            // username opens the profile of the header's user id.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHeaderClicked(blogHeader.getUserid());
                }
            };

            avatarImage.setOnClickListener(listener);
            usernameText.setOnClickListener(listener);
        }

        // user and category titles are completed from the response
        String titleText = null;
        // Only the user id and category actions need completing; others keep the title from
        // configureAccordingToAction. For a category the first category in the response supplies
        // the title.
        if (LIST_BLOG_USERID_ACTION.equals(getIntent().getAction())){
            titleText = getString(R.string.blog_user_blog_title_text, response.getBlogHeader().getUsername());
        } else if (LIST_BLOG_CATEGORY_ACTION.equals(getIntent().getAction())){
            titleText = getString(R.string.blog_category_title_text, response.getCategorybits().get(0).getTitle());
        }

        if (titleText != null){
            TextView _titleText = (TextView) findViewById(R.id.title_text);
            _titleText.setText(getString(R.string.blogs_title_format, titleText));
        }
    }

    public void onHeaderClicked(String userId) {
        NavigationActivityHelper.startProfile(this, userId);
    }

    private IServerRequest.ServerRequestListener<PaginableServerResponse<BlogListResponse>> createBlogListServerRequestListener() {
        return new IServerRequest.ServerRequestListener<PaginableServerResponse<BlogListResponse>>() {
            @Override
            public void onServerRequestSuccess(PaginableServerResponse<BlogListResponse> response) {
                // Each successful page is unwrapped to its BlogListResponse before onDataChanged;
                // errors are shown in a dialog and cancellations do nothing.
                onDataChanged(response.getResponseContent());
            }

            @Override
            public void onServerRequestError(AppError error) {
                showDialog(error);
            }

            @Override
            public void onServerRequestCanceled() {
                // Ignored
            }
        };
    }
}
