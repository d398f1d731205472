package com.ixvetec.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.menu.MainMenuBuilder;
import com.ixvetec.util.DialogHelper;

/**
 * Base of the app's screens: progress indicators, dialogs (by id through DialogHelper, or for an
 * error or a message), toasts, the main menu on the menu key and the search key.
 */
public class BaseActivity extends Activity {

	private Dialog modalProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
	}

	public void showInderterminateProgressBar() {
		setProgressBarIndeterminateVisibility(true);
	}

	public void hideInderterminateProgressBar() {
		setProgressBarIndeterminateVisibility(false);
	}

	/**
	 * A progress dialog that back does not close; hideModalProgressDialog closes it.
	 */
	public void showModalProgressDialog() {
		if (modalProgressDialog == null) {
			modalProgressDialog = DialogHelper.onCreateDialog(this, DialogHelper.CONNECTING_PROGRESS_DIALOG);
		}
		modalProgressDialog.show();
	}

	public void hideModalProgressDialog() {
		if (modalProgressDialog != null) {
			modalProgressDialog.dismiss();
		}
	}

	public void showDialog(AppError error) {
		DialogHelper.showDialog(this, error);
	}

	public void showDialog(String message) {
		DialogHelper.showDialog(this, message);
	}

	/**
	 * So showDialog(int) takes DialogHelper's ids and string resource ids.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return DialogHelper.onCreateDialog(this, id);
	}

	/**
	 * Shows the message as a toast and runs onHidden (may be null) when the toast ends.
	 */
	public void showToast(int messageId, Runnable onHidden) {
		ScreenHelper.showToast(this, messageId, onHidden);
	}

	/**
	 * Shows the powered-by banner for a moment.
	 */
	public void showVBBranding() {
		ScreenHelper.showVBBranding(this);
	}

	/**
	 * Whether the menu key shows the main menu on this screen.
	 */
	public boolean showMainMenu() {
		return true;
	}

	/**
	 * The screen whose main menu entry is highlighted while this one shows.
	 */
	public Class<? extends Activity> getMenuEntryClass() {
		return getClass();
	}

	/**
	 * Called by the search key; returns whether the screen searched.
	 */
	public boolean doSearchMethod() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && showMainMenu()) {
			return MainMenuBuilder.showMainMenuDialog(this, getString(R.string.app_name), getMenuEntryClass());
		}
		if (keyCode == KeyEvent.KEYCODE_SEARCH && doSearchMethod()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
