/*
 * Tests the member screens of a logged user: their own and another member's profile, the friend
 * list with its requests, albums, and private messages. Most screens are reached by tapping a
 * notification row, where position 0 opens private messages, 1 the profile messages tab and 2 the
 * friend list. Lists inside tabs are read through the current tab's ListView once it holds the
 * expected number of rows. Each test logs in before opening any screen.
 */
package com.ixvetec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.server.requests.apimethods.ProfileUpdateListServerRequest;
import com.ixvetec.util.NavigationActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Profiles, friends, albums and private messages of a logged user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest extends ScreenTestSupport {

	/**
	 * next() waits for the intent that follows a successful login, so the session exists before
	 * the caller goes on.
	 */
	private static void logInAs(String user, String password) throws Exception {
		Login login = start(Login.class);
		logIn(login, user, password);
		next(login);
	}

	/** The screen that the notification at the position opens. */
	private static Activity fromNotification(int position) throws Exception {
		// The list is used only once all three notification rows have loaded; position 0, 1 or 2
		// picks the screen that opens.
		NotificationsListActivity list = start(NotificationsListActivity.class);
		await(() -> list.getListAdapter().getCount() == 3);
		shadowOf(list.getListView()).performItemClick(position);
		return next(list);
	}

	/** The texts of a row, joined by "|". */
	private static String row(ListView list, int position, int... ids) {
		View row = list.getAdapter().getView(position, null, list);
		StringBuilder texts = new StringBuilder();
		for (int id : ids) {
			// The separator goes only before the second and later texts, so one id gives a bare
			// text and no ids give "".
			texts.append(texts.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
		}
		return texts.toString();
	}

	private static ListView tabList(TabHost tabs, int rows) throws Exception {
		// The content of the current tab is taken to be a ListView, and the method waits until it
		// has the given number of rows.
		ListView list = (ListView) tabs.getCurrentView();
		await(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	@Test
	public void myProfileOpensOnTheTabOfItsAction() throws Exception {
		loggedHome();
		// Notification 1 opens MyProfileTab on its messages tab.
		MyProfileTab profile = (MyProfileTab) fromNotification(1);
		TabHost tabs = profile.getTabHost();
		assertEquals("messages", tabs.getCurrentTabTag());
		assertEquals("admin|Nice to see you here.", row(tabList(tabs, 1), 0, R.id.username_text, R.id.message_text));
		assertNotNull(shadowOf(tabs).getSpecByTag("friends"));
		assertNotNull(shadowOf(tabs).getSpecByTag("photos"));
		// With no action, MyProfileTab shows the four-row about list.
		MyProfileTab mine = start(MyProfileTab.class);
		assertEquals(s(R.string.profile_my_title_text), text(mine, R.id.title_text));
		ListView about = tabList(mine.getTabHost(), 4);
		assertEquals("Username|alice", row(about, 0, R.id.title_text, R.id.value_text));
		assertEquals("Favourite colour|Green", row(about, 3, R.id.title_text, R.id.value_text));
		// The friends and photos actions each select the tab of the same tag.
		for (String tag : new String[] { "friends", "photos" }) {
			Intent intent = new Intent(app, MyProfileTab.class).setAction(tag.equals("friends") ? MyProfileTab.INTENT_ACTION_FRIENDS_TAB
					: MyProfileTab.INTENT_ACTION_PHOTOS_TAB);
			assertEquals(tag, Robolectric.buildActivity(MyProfileTab.class, intent).setup().get().getTabHost().getCurrentTabTag());
		}
	}

	@Test
	public void aFriendRowOpensThatMembersProfile() throws Exception {
		loggedHome();
		FriendListActivity friends = (FriendListActivity) fromNotification(2);
		ListView list = friends.getListView();
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("admin|mara", row(list, 0, R.id.username_text) + "|" + row(list, 1, R.id.username_text));
		// Tapping mara's row opens ProfileTab, carrying her user id "70".
		list.getAdapter().getView(1, null, list).performClick();
		Intent intent = started(friends);
		assertEquals(ProfileTab.class.getName(), intent.getComponent().getClassName());
		assertEquals("70", intent.getStringExtra(NavigationActivityHelper.INTENT_EXTRA_USER_ID));
		ProfileTab mara = Robolectric.buildActivity(ProfileTab.class, intent).setup().get();
		TabHost tabs = mara.getTabHost();
		// The profile of another member has no friends or photos tabs.
		assertNull(shadowOf(tabs).getSpecByTag("friends"));
		assertNull(shadowOf(tabs).getSpecByTag("photos"));
		assertEquals(s(R.string.profile_friend_title_text), text(mara, R.id.title_text));
		assertEquals("Location|Lisbon", row(tabList(tabs, 3), 2, R.id.title_text, R.id.value_text));
		tabs.setCurrentTabByTag("messages");
		assertEquals("alice|Welcome, mara!", row(tabList(tabs, 1), 0, R.id.username_text, R.id.message_text));
	}

	@Test
	public void friendRequestsAreAcceptedOrDeclined() throws Exception {
		// mara has three rows: two incoming requests and a friend.
		logInAs("mara", "mara123");
		FriendListActivity friends = start(FriendListActivity.class);
		ListView list = friends.getListView();
		await(() -> list.getAdapter().getCount() == 3);
		View theo = list.getAdapter().getView(1, null, list);
		assertEquals("theo", ((TextView) theo.findViewById(R.id.username_text)).getText());
		theo.findViewById(R.id.friend_accept).performClick();
		// Accepting hides the accept button, and the decline button is hidden too.
		await(() -> theo.findViewById(R.id.friend_accept).getVisibility() == View.GONE);
		assertEquals(View.GONE, theo.findViewById(R.id.friend_decline).getVisibility());
		// Declining row 0 removes it, leaving two rows with theo first.
		list.getAdapter().getView(0, null, list).findViewById(R.id.friend_decline).performClick();
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("theo|alice", row(list, 0, R.id.username_text) + "|" + row(list, 1, R.id.username_text));
		// A fresh list shows theo in second place, with no accept button left.
		ListView again = start(FriendListActivity.class).getListView();
		await(() -> again.getAdapter().getCount() == 2);
		View row = again.getAdapter().getView(1, null, again);
		assertEquals("theo", ((TextView) row.findViewById(R.id.username_text)).getText());
		assertEquals(View.GONE, row.findViewById(R.id.friend_accept).getVisibility());
	}

	@Test
	public void noFriendsShowsTheEmptyText() throws Exception {
		logInAs("admin", "admin");
		FriendListActivity friends = start(FriendListActivity.class);
		// With no friends the empty text is shown and the list is hidden.
		await(() -> friends.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
		assertEquals(s(R.string.no_friends), text(friends, R.id.no_data_view));
		assertEquals(View.GONE, friends.getListView().getVisibility());
	}

	@Test
	public void aNewAlbumIsCreatedAndListed() throws Exception {
		loggedHome();
		ActivityController<AlbumListActivity> controller = Robolectric.buildActivity(AlbumListActivity.class).setup();
		AlbumListActivity albums = controller.get();
		ListView list = albums.getListView();
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("Family|", row(list, 0, R.id.album_title_text, R.id.caption));
		// The top bar button of the album list opens the new album form.
		click(albums, R.id.topbar_button);
		NewAlbumFormActivity form = (NewAlbumFormActivity) next(albums);
		type(form, R.id.new_album_title, "Trip");
		// The button is pressed once with only a title, and again after the description; the toast
		// is awaited only after the second press.
		click(form, R.id.topbar_button);
		type(form, R.id.new_album_description, "Mountains");
		click(form, R.id.topbar_button);
		await(() -> s(R.string.new_album_created).equals(ShadowToast.getTextOfLatestToast()));
		// Running the main looper two seconds ahead lets the form's delayed finish happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(form.isFinishing());
		// After pausing and resuming, the list holds three albums, the new one first.
		controller.pause().resume();
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals("Trip|Mountains", row(list, 0, R.id.album_title_text, R.id.caption));
	}

	@Test
	public void everyUpdateListCodeMeansTheFriendUpdateIsDone() {
		// An anonymous subclass gives the test a way to call isSuccessErrorCode.
		var request = new ProfileUpdateListServerRequest() {
			boolean done(String code) {
				return isSuccessErrorCode(code);
			}
		};
		for (String code : new String[] { ErrorCodes.UPDATELIST_INCOMING_ERROR_CODE, ErrorCodes.UPDATELIST_BUDDY_ERROR_CODE,
				ErrorCodes.UPDATELIST_IGNORE_ERROR_CODE }) {
			assertTrue(code, request.done(code));
		}
		// Any other code, such as "invalidid", is not counted as success.
		assertFalse(request.done("invalidid"));
	}

	@Test
	public void privateMessagesShowTheInboxAndTheSentMessages() throws Exception {
		loggedHome();
		// Notification 0 opens the private messages tabs; the inbox and the sent tab each hold one
		// message.
		TabHost tabs = ((PrivateMessagesTab) fromNotification(0)).getTabHost();
		int[] ids = { R.id.pm_title_text, R.id.pm_username_text, R.id.message_text };
		assertEquals("Welcome|admin|Welcome to the forum, alice!", row(tabList(tabs, 1), 0, ids));
		tabs.setCurrentTabByTag("sent");
		assertEquals("Thanks|admin|Thank you for the welcome, admin.", row(tabList(tabs, 1), 0, ids));
	}
}
