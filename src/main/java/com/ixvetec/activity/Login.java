/*
 * Shows the login screen and decides where the user goes from it. On create it wires the buttons,
 * shows the app version, and then picks one route in a fixed order: an expired-demo alert, then
 * the Demo screen when forum info is missing, then Home when a user is already logged in. The
 * username login and the anonymous login both go through one shared authenticator listener. That
 * listener hides the progress dialog and either opens Home or shows an error. onResume switches
 * between the login form and a single enter button, based on whether someone is logged in.
 */
package com.ixvetec.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvetec.authentication.IAuthenticator;
import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.util.DialogHelper;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.NetworkConfig;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.StringUtils;

public class Login extends BaseActivity implements View.OnClickListener {

	// Minimum accepted password length
	private static final int MIN_PASSWORD_LENGTH = 3;

	/** Listener for authenticator */
	private IAuthenticator.AuthenticatorListener authenticatorListener;
	
	/** UI components */
	private EditText usernameEditText;
	private EditText passwordEditText;
	private Button loginButton;
	private Button signupButton;
	private Button enterButton;
	private View widgetsLayout;
	private View skipLogin;
	private TextView versionText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);
		
		widgetsLayout = findViewById(R.id.widgets_layout);

		enterButton = (Button) findViewById(R.id.enter_button);
		enterButton.setOnClickListener(this);

		usernameEditText = (EditText) findViewById(R.id.username_edittext);
		passwordEditText = (EditText) findViewById(R.id.password_edittext);

		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);

		signupButton = (Button) findViewById(R.id.signup_button);
		signupButton.setOnClickListener(this);

		skipLogin = (View) findViewById(R.id.skip_login_text);
		skipLogin.setOnClickListener(this);

		versionText = (TextView) findViewById(R.id.version_text);
		// The version is read from the package that holds this activity. If the lookup throws
		// NameNotFoundException, the text keeps its layout default.
		try {
			ComponentName comp = new ComponentName(this, Login.class);
			PackageInfo pinfo = getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			versionText.setText("v" +pinfo.versionName);
		}catch (PackageManager.NameNotFoundException e) {}

		authenticatorListener = createAuthenticatorListener();
		
		Context context = getApplicationContext();
		// The checks are exclusive and ordered, so an expired demo wins even when a user is logged
		// in. showVBBranding still runs after any branch.
		if(NetworkConfig.isDemoExpired(context)){
			showExpiredAlert();
		} else if(NetworkConfig.isMissingForumInfo(context)){
			goToMonkeyApp();
		} else if (ServicesManager.getAuthenticator().isUserLogged()) {
			goToHome();
		}

		showVBBranding();
	}
	
	/**
	 * The only ways out of the expired alert are OK and cancel, and both finish the activity, so
	 * the login form can't be used once the demo has expired.
	 */
	private void showExpiredAlert() {
		final AlertDialog.Builder welcomeAlert = new AlertDialog.Builder(this);
		welcomeAlert.setTitle(getText(R.string.app_name));
		welcomeAlert.setIcon(android.R.drawable.ic_dialog_alert);
		welcomeAlert.setMessage(getText(R.string.demo_alert_expired));
		
		welcomeAlert.setPositiveButton(R.string.dialog_ok_button_text, new DialogInterface.OnClickListener()
		{
		    public void onClick(DialogInterface dialog, int which)
		    {
		        finish();
		    }
		});
		
		welcomeAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			public void onCancel(DialogInterface dialog) {
		        finish();
			}
		});
		
		welcomeAlert.show();
	}

	// We don't want to show the menu button on this scren
	public boolean showMainMenu() {
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, not only on create, so coming back after a logout or login
		// shows the right controls: the enter button when logged in, the username and password
		// form otherwise.
		if (ServicesManager.getAuthenticator().isUserLogged()) {
			widgetsLayout.setVisibility(View.GONE);
			enterButton.setVisibility(View.VISIBLE);
		} else {
			enterButton.setVisibility(View.GONE);
			widgetsLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onClick(View v) {

		if (v == loginButton) {
			String userName = usernameEditText.getText().toString();
			String userPassword = passwordEditText.getText().toString();

			// Only valid input reaches the server. The progress dialog shown here is hidden by the
			// listener's callbacks.
			if (verifyLoginData(userName, userPassword)) {
				showModalProgressDialog();
				ServicesManager.getAuthenticator().login(authenticatorListener, userName, userPassword);

			} else {
				// invalid username or password dialog
				showDialog(DialogHelper.INGRESE_USERNAME_PASSWORD);
			}

		} else if (v == signupButton) {
			NavigationActivityHelper.startActivity(this, Register.class);

		} else if (v == skipLogin) {

			// do nothing if user is already anonymous
			if (ServicesManager.getAuthenticator().isAnonymous()) {
				// An already anonymous user goes straight to Home without a new request. Anyone
				// else starts an anonymous login, which ends in the same listener as a normal
				// login.
				goToHome();
			} else {
				showModalProgressDialog();
				ServicesManager.getAuthenticator().loginAnonymous(authenticatorListener);
			}

		} else if (v == enterButton) {
			goToHome();
		}
	}

	/**
	 * Create authenticator listener
	 * 
	 * @return
	 */
	private IAuthenticator.AuthenticatorListener createAuthenticatorListener() {

		return new IAuthenticator.AuthenticatorListener() {

			public void onSuccess() {
				hideModalProgressDialog();
				goToHome();
			}

			// An error code that contains BADLOGIN anywhere gets the fixed wrong-user-or-password
			// message. Any other code shows the error itself.
			public void onError(AppError error) {
				hideModalProgressDialog();
				// if the code contains "badlogin" it means wrong user or password
				if(error.getCode().contains(ErrorCodes.BADLOGIN)) {
					showDialog(R.string.invalid_username_password);
				} else {
					showDialog(error);
				}
			}

			public void onCanceled() {
				hideModalProgressDialog();
			}
		};

	}

	/**
	 * Verify login data
	 * 
	 * @param userName
	 * @param userPassword
	 * @return
	 */
	private boolean verifyLoginData(String userName, String userPassword) {

		boolean valid = false;

		// Valid only when both fields are non-empty and the password has at least
		// MIN_PASSWORD_LENGTH characters, e.g. "ab" fails and "abc" passes. No trimming, so "   "
		// counts as three characters.
		if (!StringUtils.isEmpty(userName) 
				&& !StringUtils.isEmpty(userPassword)
				&& (userPassword.length() >= MIN_PASSWORD_LENGTH)) {
			
			valid = true;
		}
		
		return valid;
	}

	/**
	 * Go to home activity
	 */
	private void goToHome() {
		// Reached from four places: onCreate when logged in, skip while already anonymous, the
		// enter button, and a successful login.
		NavigationActivityHelper.startActivityWithClearTop(this, Home.class);
	}
	
	/**
	 * Go to Monkey App Activity
	 */
	private void goToMonkeyApp(){
		NavigationActivityHelper.startActivityWithClearTop(this, Demo.class);
	}
}
