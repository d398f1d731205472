package com.ixvetec.activity;

import android.preference.PreferenceActivity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.ixvetec.util.DialogHelper;

/**
 * Base of the preference screens: what BaseActivity gives the app's screens, for a
 * PreferenceActivity.
 */
public class BasePreferenceActivity extends PreferenceActivity implements Screen {

	/**
	 * Created on the first show, then reused for later shows.
	 */
	private Dialog modalProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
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
			// A hide with no earlier show is a no-op.
			modalProgressDialog.dismiss();
		}
	}

	/**
	 * So showDialog(int) takes DialogHelper's ids and string resource ids.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return DialogHelper.onCreateDialog(this, id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys that onScreenKey consumes end here; the rest reach PreferenceActivity.
		return onScreenKey(keyCode) || super.onKeyDown(keyCode, event);
	}
}
