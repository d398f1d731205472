/*
 * Tests Home for a logged user and for a guest. It checks the notification bar, the confirmed
 * logout, the entries of the menu key's dialog and the notifications list. Menu entries are read
 * as item ids from the latest alert dialog. Taps are recorded as the class name and action of each
 * started intent, consumed one at a time so that every tap is seen alone.
 */
package com.ixvetec.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixvetec.build_1006.R;
import com.ixvetec.model.beans.ConfigurationInfo;
import com.ixvetec.model.beans.Features;
import com.ixvetec.model.beans.Notification;
import com.ixvetec.util.ServicesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home, the main menu and the notifications list of a logged user or a guest. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ScreenTestSupport {

	/**
	 * Presses the menu key and returns the item ids of the dialog list it shows, in order.
	 */
	private static List<Long> menu(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ListAdapter entries = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < entries.getCount(); i++) {
			ids.add(entries.getItemId(i));
		}
		return ids;
	}

	/**
	 * Taps each row and records "ClassName action", or null when the tap starts nothing; string
	 * concatenation turns a missing action into "null".
	 */
	private static List<String> tapEach(NotificationsListActivity list) {
		List<String> opened = new ArrayList<>();
		for (int i = 0; i < list.getListAdapter().getCount(); i++) {
			// getNextStartedActivity consumes the intent, so each pass sees only the intent of its
			// own tap.
			shadowOf(list.getListView()).performItemClick(i);
			Intent intent = shadowOf(list).getNextStartedActivity();
			opened.add(intent == null ? null : intent.getComponent().getClassName().replace("com.ixvetec.activity.", "") + " " + intent.getAction());
		}
		return opened;
	}

	/**
	 * The count and the phrase of one row, joined by a space, such as "1 Unread private messages".
	 */
	private static String row(NotificationsListActivity list, int position) {
		View row = list.getListAdapter().getView(position, null, list.getListView());
		return ((TextView) row.findViewById(R.id.notification_count)).getText() + " "
				+ ((TextView) row.findViewById(R.id.notification_phrase)).getText();
	}

	@Test
	public void homeOpensNotificationsAndLogsOutAfterConfirmation() throws Exception {
		Home home = loggedHome();
		// The bar shows only after the notification counts have arrived, here three of them.
		await(() -> home.findViewById(R.id.notification_bar_panel).getVisibility() == View.VISIBLE);
		assertEquals("You have 3 notifications", text(home, R.id.notifications_text));
		click(home, R.id.notification_bar_panel);
		assertEquals(3, ((NotificationsListActivity) next(home)).getListAdapter().getCount());
		click(home, R.id.logout_button);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(s(R.string.home_confirm_logout_dialog), shadowOf(confirm).getMessage().toString());
		// Cancelling the confirmation must leave the user logged in.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(ServicesManager.getAuthenticator().isUserLogged());
		click(home, R.id.logout_button);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming switches Home to the guest panel and hides the notification bar.
		await(() -> home.findViewById(R.id.anonymous_user_panel).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.notification_bar_panel).getVisibility());
		click(home, R.id.signin_button);
		assertEquals(Login.class.getName(), opened(home));
	}

	@Test
	public void menuKeyListsTheAllowedEntriesAndOpensEach() throws Exception {
		Home home = loggedHome();
		Class<?>[] screens = { Home.class, ForumsMainList.class, CmsTab.class, BlogsTab.class, PrivateMessagesTab.class,
				NotificationsListActivity.class, MyProfileTab.class, FriendListActivity.class, AlbumListActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Before each tap the same nine ids, 0 to 8, must be listed.
			assertEquals(Arrays.asList(0L, 1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L), menu(home));
			// Item i must open screens[i]; item 0 opens Home itself.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			assertEquals(screens[i].getName(), opened(home));
		}
	}

	@Test
	public void menuEntriesFollowTheLoginAndTheFeatures() throws Exception {
		Login login = start(Login.class);
		click(login, R.id.skip_login_text);
		// A guest sees only entries 0 to 3.
		assertEquals(Arrays.asList(0L, 1L, 2L, 3L), menu(next(login)));
		Home home = loggedHome();
		// Features parsed from null are set on the logged user, and the menu shrinks to entries 0,
		// 1, 5 and 6.
		ServicesManager.getAuthenticator().setConfigurationInfo(new ConfigurationInfo(Features.fromJSON(null)));
		assertEquals(Arrays.asList(0L, 1L, 5L, 6L), menu(home));
	}

	@Test
	public void notificationsListShowsTheServersCountsAndEachTapOpensItsScreen() throws Exception {
		loggedHome();
		NotificationsListActivity list = start(NotificationsListActivity.class);
		await(() -> list.getListAdapter().getCount() == 3);
		String messages = "MyProfileTab " + MyProfileTab.INTENT_ACTION_MESSAGES_TAB;
		assertEquals("1 Unread private messages", row(list, 0));
		assertEquals("1 Incoming friend requests", row(list, 2));
		// Row 0 opens PrivateMessagesTab, row 1 opens MyProfileTab on its messages tab, and row 2
		// opens FriendListActivity.
		assertEquals(Arrays.asList("PrivateMessagesTab null", messages, "FriendListActivity null"), tapEach(list));
		ArrayList<Notification> others = new ArrayList<>();
		for (String name : new String[] { "vmmoderatedcount", "pcunreadcount", "pcmoderatedcount", "socgroupreqcount" }) {
			// Each of these four kinds gets a count of "2"; they go in through the intent extra
			// instead of coming from the server.
			others.add(new Notification(name, name, "2"));
		}
		Intent intent = new Intent(app, NotificationsListActivity.class).putExtra(NotificationsListActivity.INTENT_EXTRA_NOTIFICATIONS, others);
		// The four rows open the messages tab, the album list twice, and nothing for the last one.
		assertEquals(Arrays.asList(messages, "AlbumListActivity null", "AlbumListActivity null", null), tapEach(Robolectric.buildActivity(NotificationsListActivity.class, intent).setup().get()));
	}
}
