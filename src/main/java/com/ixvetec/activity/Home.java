/*
 * Home screen that picks one of two panels from the authenticator's login state each time it
 * resumes. For a logged user it also requests forum data in the background and keeps the returned
 * notifications. If their total is above zero, it shows a notification bar that opens them in
 * NotificationsListActivity. One click listener serves the logout button, the sign-in button and
 * the bar. Logout asks for yes/no confirmation first and redraws the panels once it succeeds.
 */
package com.ixvetec.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvetec.authentication.IAuthenticator;
import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.model.beans.ApiForumResponse;
import com.ixvetec.model.beans.Notification;
import com.ixvetec.server.requests.IServerRequest;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.ServicesManager;

import java.util.ArrayList;

/**
 * Home: a welcome for the logged user (with logout and the notification bar) or for a guest (with
 * sign in).
 */
public class Home extends BaseActivity implements View.OnClickListener {

	private View loggedUserPanel;
	private View anonymousUserPanel;
	private View notificationBar;
	private View logoutButton;
	private View signinButton;
	private TextView loggedWelcomeText;
	private TextView notificationsText;
	/**
	 * Replaced by a new list on each successful response and read when the bar is tapped.
	 */
	private ArrayList<Notification> notifications = new ArrayList<Notification>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);

		((TextView) findViewById(R.id.title_text)).setText(R.string.home_title_text);
		loggedUserPanel = findViewById(R.id.logged_user_panel);
		anonymousUserPanel = findViewById(R.id.anonymous_user_panel);
		loggedWelcomeText = (TextView) findViewById(R.id.logged_welcome_text);
		notificationsText = (TextView) findViewById(R.id.notifications_text);
		notificationBar = findViewById(R.id.notification_bar_panel);
		// All three views share this listener, and onClick tells them apart by reference.
		notificationBar.setOnClickListener(this);
		logoutButton = findViewById(R.id.logout_button);
		logoutButton.setOnClickListener(this);
		signinButton = findViewById(R.id.signin_button);
		signinButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a login done in Login or a logout shows up
		// without restarting the activity.
		showUserPanel();
	}

	/**
	 * The panel of the current session; a logged user's notifications are asked for again each time.
	 */
	private void showUserPanel() {
		IAuthenticator authenticator = ServicesManager.getAuthenticator();
		// Hidden first on every pass; only a successful response with a positive total shows it
		// again, so an error leaves no old count on screen.
		notificationBar.setVisibility(View.GONE);
		if (authenticator.isUserLogged()) {
			anonymousUserPanel.setVisibility(View.GONE);
			loggedUserPanel.setVisibility(View.VISIBLE);
			loggedWelcomeText.setText(getString(R.string.home_logged_welcome_text, authenticator.getUsername()));
			// Each listener callback hides this indicator again.
			showIndeterminateProgressBar();
			ServicesManager.getServerRequestBuilder().buildForumServerRequest(createNotificationsListener()).asyncExecute();
		} else {
			loggedUserPanel.setVisibility(View.GONE);
			anonymousUserPanel.setVisibility(View.VISIBLE);
		}
	}

	private IServerRequest.ServerRequestListener<ApiForumResponse> createNotificationsListener() {
		return new IServerRequest.ServerRequestListener<ApiForumResponse>() {

			public void onServerRequestSuccess(ApiForumResponse response) {
				hideIndeterminateProgressBar();
				// Copied into an ArrayList, the type the bar hands to the intent extra.
				notifications = new ArrayList<Notification>(response.getNotifications());
				int total = response.getNotificationsTotal();
				if (total > 0) {
					// Example: a total of 1 gives the singular text, and a total of 5 fills 5 into
					// the plural format; a total of 0 leaves the bar hidden.
					notificationsText.setText(total == 1 ? getString(R.string.home_one_notification_tag)
							: getString(R.string.home_many_notifications_tag, total));
					notificationBar.setVisibility(View.VISIBLE);
				}
			}

			public void onServerRequestError(AppError error) {
				hideIndeterminateProgressBar();
				showDialog(error);
			}

			public void onServerRequestCanceled() {
				hideIndeterminateProgressBar();
			}
		};
	}

	public void onClick(View v) {
		if (v == logoutButton) {
			// Logout runs only after Yes; No just closes the dialog.
			new AlertDialog.Builder(this)
				.setMessage(R.string.home_confirm_logout_dialog)
				.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
				})
				.setNegativeButton(R.string.dialog_no, null)
				.show();
		} else if (v == signinButton) {
			NavigationActivityHelper.startActivity(this, Login.class);
		} else if (v == notificationBar) {
			Intent intent = new Intent(this, NotificationsListActivity.class);
			// Passes the list from the latest successful response.
			intent.putExtra(NotificationsListActivity.INTENT_EXTRA_NOTIFICATIONS, notifications);
			startActivity(intent);
		}
	}

	private void logout() {
		// Each authenticator callback hides this dialog again.
		showModalProgressDialog();
		ServicesManager.getAuthenticator().logout(new IAuthenticator.AuthenticatorListener() {

			public void onSuccess() {
				hideModalProgressDialog();
				// Redraws the panels from the authenticator's state after logout.
				showUserPanel();
			}

			public void onError(AppError error) {
				hideModalProgressDialog();
				showDialog(error);
			}

			public void onCanceled() {
				hideModalProgressDialog();
			}
		});
	}
}
