package com.ixvetec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixvetec.authentication.IAuthenticator;
import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.util.NavigationActivityHelper;
import com.ixvetec.util.NetworkConfig;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.StringUtils;

/**
 * Demo build's first screen: the forum address and API key are saved, then checked with the
 * server by an anonymous login. Right ones go to Login; wrong ones are forgotten and refused.
 */
public class Demo extends BaseActivity implements View.OnClickListener {

	private EditText forumUrlEditText;
	private EditText apiKeyEditText;
	private Button submitButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.demo);

		// The forum address is typed into username_edittext and the API key into
		// password_edittext.
		forumUrlEditText = (EditText) findViewById(R.id.username_edittext);
		apiKeyEditText = (EditText) findViewById(R.id.password_edittext);
		submitButton = (Button) findViewById(R.id.save_button);
		submitButton.setOnClickListener(this);
	}

	/**
	 * No main menu here, since no forum has been set yet.
	 */
	public boolean showMainMenu() {
		return false;
	}

	public void onClick(View v) {
		final String forumUrl = forumUrlEditText.getText().toString().trim();
		String apiKey = apiKeyEditText.getText().toString().trim();

		// Both the address and the key are required before anything is saved.
		if (StringUtils.isEmpty(forumUrl) || StringUtils.isEmpty(apiKey)) {
			showDialog(R.string.demo_invalid_foruminfo);
			return;
		}

		// Saved before the login, so the anonymous login tries these values.
		NetworkConfig.setDemoForumInfo(this, forumUrl, apiKey);
		showModalProgressDialog();
		ServicesManager.getAuthenticator().loginAnonymous(new IAuthenticator.AuthenticatorListener() {

			public void onSuccess() {
				hideModalProgressDialog();
				NavigationActivityHelper.startActivityWithClearTop(Demo.this, Login.class);
			}

			public void onError(AppError error) {
				hideModalProgressDialog();
				// An empty key keeps the next start on this screen.
				NetworkConfig.setDemoForumInfo(Demo.this, forumUrl, "");
				showDialog(R.string.demo_invalid_foruminfo);
			}

			// After a cancel the entered address and key stay saved.
			public void onCanceled() {
				hideModalProgressDialog();
			}
		});
	}
}
