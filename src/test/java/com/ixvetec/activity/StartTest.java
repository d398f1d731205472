/*
 * Tests the start from the launcher: the Demo screen when no forum info is stored, the alert of an
 * expired demo, and Login. Login checks its two fields locally before asking the server. With a
 * saved session, opening Login goes straight to Home.
 */
package com.ixvetec.activity;

import android.app.AlertDialog;
import android.view.View;

import com.ixvetec.build_1006.R;
import com.ixvetec.util.NetworkConfig;
import com.ixvetec.util.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher: Demo, the expired demo, Login and its checks. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ScreenTestSupport {

	@Test
	public void firstStartSavesTheForumInfoThroughDemo() throws Exception {
		// An empty demo key makes Login open Demo.
		SharedPreferencesHelper.setPreference(app, "demoApiKey", "");
		Demo demo = (Demo) next(start(Login.class));
		type(demo, R.id.username_edittext, forumUrl);
		type(demo, R.id.password_edittext, "wrongkey");
		click(demo, R.id.save_button);
		// A wrong key is refused, and the forum info still counts as missing.
		assertEquals(s(R.string.demo_invalid_foruminfo), dialog());
		assertTrue(NetworkConfig.isMissingForumInfo(app));
		// With the right key, Demo opens Login and stores the forum URL and the key.
		type(demo, R.id.password_edittext, API_KEY);
		click(demo, R.id.save_button);
		assertEquals(Login.class.getName(), opened(demo));
		assertEquals(forumUrl, NetworkConfig.getSafeForumURL(app));
		assertEquals(API_KEY, NetworkConfig.getSafeApiKey(app));
	}

	@Test
	public void expiredDemoShowsOnlyItsAlertWhoseClosingClosesTheApp() throws Exception {
		loggedHome();
		// Four days is 4 * 24 * 3600 * 1000 = 345,600,000 ms; the int product 345,600 becomes long
		// when it is multiplied by 1000L.
		SharedPreferencesHelper.setPreference(app, "demoTimestamp", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
		Login login = start(Login.class);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(s(R.string.demo_alert_expired), shadowOf(alert).getMessage().toString());
		// The expired alert is the only thing shown, and no screen is started.
		assertNull(shadowOf(login).getNextStartedActivity());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(login::isFinishing);
		Login again = start(Login.class);
		// Cancelling the alert closes the app as well, just as its button does.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		await(again::isFinishing);
	}

	@Test
	public void loginOpensHomeForTheUserOrAGuest() throws Exception {
		Login login = start(Login.class);
		logIn(login, "alice", "");
		assertEquals(s(R.string.dialog_ingrese_username_password_message), dialog());
		logIn(login, "alice", "wrong");
		assertEquals(s(R.string.invalid_username_password), dialog());
		click(login, R.id.skip_login_text);
		// Skipping login opens Home on the guest panel.
		assertEquals(View.VISIBLE, next(login).findViewById(R.id.anonymous_user_panel).getVisibility());
		logIn(login, "alice", "alice123");
		assertEquals("Welcome, alice!", text(next(login), R.id.logged_welcome_text));
		login = start(Login.class);
		// With the session saved, a new Login opens Home at once and hides its widgets layout.
		assertEquals(Home.class.getName(), opened(login));
		assertEquals(View.GONE, login.findViewById(R.id.widgets_layout).getVisibility());
		click(login, R.id.enter_button);
		assertEquals(Home.class.getName(), opened(login));
	}

	@Test
	public void loginNeedsBothFieldsAndAPasswordOfThreeCharacters() throws Exception {
		Login login = start(Login.class);
		// An empty user name and a two-character password both get the same prompt before any
		// server call.
		for (String[] entry : new String[][] { { "", "alice123" }, { "alice", "ab" } }) {
			logIn(login, entry[0], entry[1]);
			assertEquals(s(R.string.dialog_ingrese_username_password_message), dialog());
		}
		logIn(login, "alice", "abc");
		// Three characters pass the local check, and the server refuses the wrong password.
		assertEquals(s(R.string.invalid_username_password), dialog());
	}
}
