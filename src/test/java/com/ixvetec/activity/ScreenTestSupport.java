/*
 * Helpers shared by the screen tests. start() builds an activity through its full setup, and
 * started() or next() wait for the intent it sends and build the screen it names. dialog() waits
 * for a showing alert, then dismisses it and returns its message. titles() reads the titles of
 * loaded rows, stopping at the loading row.
 */
package com.ixvetec.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixvetec.ForumTestSupport;
import com.ixvetec.build_1006.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts screens as the launcher does, follows the screens they open and reads their alerts. */
abstract class ScreenTestSupport extends ForumTestSupport {

	static <T extends Activity> T start(Class<T> type) {
		// setup() takes the activity through create, start and resume, so its views and first
		// loads are in place.
		return Robolectric.buildActivity(type).setup().get();
	}

	static Intent started(Activity from) throws Exception {
		// peek leaves the intent in place, so the get below is the call that takes it off the
		// queue.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	static Activity next(Activity from) throws Exception {
		Intent intent = started(from);
		// The class comes from the intent's component name, and the activity is built with the
		// intent itself so that its extras and action reach it.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	static String opened(Activity from) throws Exception {
		return started(from).getComponent().getClassName();
	}

	static String dialog() throws Exception {
		await(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// ProgressDialog extends AlertDialog, so it is ruled out here to avoid reading a
			// loading spinner.
			return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Dismissing means a later call waits for a new alert instead of finding this one again.
		d.dismiss();
		return shadowOf(d).getMessage().toString();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	String s(int id) {
		return app.getString(id);
	}

	static void logIn(Login login, String user, String password) {
		type(login, R.id.username_edittext, user);
		type(login, R.id.password_edittext, password);
		click(login, R.id.login_button);
	}

	static Home loggedHome() throws Exception {
		Login login = start(Login.class);
		logIn(login, "alice", "alice123");
		return (Home) next(login);
	}

	/** The titles of the rows shown (the loading row left out). */
	static List<String> titles(BaseListActivity list) {
		List<String> titles = new ArrayList<>();
		ListAdapter adapter = list.getListAdapter();
		// The loop ends at the first null item, the loading row, or at the end of the adapter.
		for (int i = 0; i < adapter.getCount() && adapter.getItem(i) != null; i++) {
			titles.add(((TextView) adapter.getView(i, null, list.getListView()).findViewById(R.id.title_text)).getText().toString());
		}
		return titles;
	}
}
