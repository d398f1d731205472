package com.ixvetec.util;

import android.content.Context;
import android.content.Intent;

import com.ixvetec.activity.CmsActivity;
import com.ixvetec.activity.CmsCommentsList;
import com.ixvetec.activity.CmsPublishFormActivity;
import com.ixvetec.activity.ForumThreadListActivity;
import com.ixvetec.activity.FriendListActivity;
import com.ixvetec.activity.MyProfileTab;
import com.ixvetec.activity.ProfileTab;
import com.ixvetec.activity.SearchBlogList;
import com.ixvetec.activity.SearchCmsList;
import com.ixvetec.authentication.IAuthenticator;
import com.ixvetec.build_1006.R;
import com.ixvetec.model.beans.CmsCategory;
import com.ixvetec.model.beans.CmsViewResponse;
import com.ixvetec.model.beans.Forum;

/**
 * Starts the app's screens with the intents they read.
 */
public class NavigationActivityHelper {

	/**
	 * The member whose profile ProfileTab shows.
	 */
	public static final String INTENT_EXTRA_USER_ID = "com.ixvetec.activity.INTENT_EXTRA.userid";

	public static void startActivity(Context context, Class<?> activityClass) {
		// context should be an Activity: no FLAG_ACTIVITY_NEW_TASK is added, which Android needs
		// when starting from other contexts.
		context.startActivity(new Intent(context, activityClass));
	}

	/**
	 * Brings an instance of the screen that is already in the task forward, closing the screens
	 * above it, instead of stacking another one.
	 */
	public static void startActivityWithClearTop(Context context, Class<?> activityClass) {
		Intent intent = new Intent(context, activityClass);
		// With no instance in the task, a new one starts as usual. Unless FLAG_ACTIVITY_SINGLE_TOP
		// or the screen's launch mode says otherwise, the found instance is finished and
		// recreated, not reused.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void startProfile(Context context, String userId) {
		// No action is set, so MyProfileTab gets an intent without one.
		startProfile(context, userId, null);
	}

	/**
	 * The logged-in user's own profile opens MyProfileTab, on the tab that the action names (may be
	 * null); anyone else's opens ProfileTab.
	 */
	public static void startProfile(Context context, String userId, String action) {
		IAuthenticator authenticator = ServicesManager.getAuthenticator();
		Intent intent;
		// isUserLogged is checked first, so getUserId is only read for a logged-in user. A null
		// userId never equals it and opens ProfileTab.
		if (authenticator.isUserLogged() && authenticator.getUserId().equals(userId)) {
			intent = new Intent(context, MyProfileTab.class);
			// Only MyProfileTab receives the action; for ProfileTab it is dropped.
			intent.setAction(action);
		} else {
			intent = new Intent(context, ProfileTab.class);
		}
		// Both screens read the member from the same extra.
		intent.putExtra(INTENT_EXTRA_USER_ID, userId);
		context.startActivity(intent);
	}

	public static void startFriendListActivity(Context context) {
		startActivity(context, FriendListActivity.class);
	}

	public static void startSearchBlog(Context context) {
		startActivity(context, SearchBlogList.class);
	}

	public static void startSearchCms(Context context) {
		startActivity(context, SearchCmsList.class);
	}

	public static void startCmsActivity(Context context, String contentId) {
		Intent intent = new Intent(context, CmsActivity.class);
		// CmsActivity is opened with SHOW_CMS_ACTION and the content id extra.
		intent.setAction(CmsActivity.SHOW_CMS_ACTION);
		intent.putExtra(CmsActivity.INTENT_EXTRA_CONTENT_ID, contentId);
		context.startActivity(intent);
	}

	public static void startCmsCommentsList(Context context, CmsViewResponse article) {
		startCmsCommentsList(context, article, false);
	}

	/**
	 * writeFirstComment opens the list straight into writing the first comment.
	 */
	public static void startCmsCommentsList(Context context, CmsViewResponse article, boolean writeFirstComment) {
		Intent intent = new Intent(context, CmsCommentsList.class);
		intent.putExtra(CmsCommentsList.INTENT_EXTRA_ARTICLE, article);
		intent.putExtra(CmsCommentsList.INTENT_EXTRA_WRITE_FIRST_COMMENT, writeFirstComment);
		context.startActivity(intent);
	}

	/**
	 * category (may be null) is the one the form starts with.
	 */
	public static void startNewCmsPublishForm(Context context, CmsCategory category) {
		Intent intent = new Intent(context, CmsPublishFormActivity.class);
		// A null category still puts the extra, with a null value.
		intent.putExtra(CmsPublishFormActivity.INTENT_EXTRA_CATEGORY, category);
		context.startActivity(intent);
	}

	public static void startEditCmsPublishForm(Context context, CmsViewResponse article) {
		Intent intent = new Intent(context, CmsPublishFormActivity.class);
		// Only the article extra is set here; the category extra is absent.
		intent.putExtra(CmsPublishFormActivity.INTENT_EXTRA_ARTICLE, article);
		context.startActivity(intent);
	}

	public static void startForumsThreadList(Context context, Forum forum) {
		Intent intent = new Intent(context, ForumThreadListActivity.class);
		intent.putExtra(ForumThreadListActivity.INTENT_EXTRA_FORUM, forum);
		context.startActivity(intent);
	}

	/**
	 * Lets the user pick a mail app to send the message; to may be null.
	 */
	public static void startEmailActivity(Context context, String to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type narrows the chooser toward mail apps instead of every share
		// target.
		intent.setType("message/rfc822");
		if (to != null) {
			// EXTRA_EMAIL takes a String array; mail apps do not read a single String there.
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// The chooser appears every time, even if the user has set a default mail app.
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.email_client_prompt)));
	}
}
