/*
 * Builds the dialog that DialogHelper.onCreateDialog makes for each of several ids and compares
 * its shown message with a string resource. The last pair passes a string resource id itself,
 * which becomes the dialog's message. For the two progress dialogs, only whether they can be
 * cancelled is checked.
 */
package com.ixvetec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.ixvetec.build_1006.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** DialogHelper's dialog ids, and other ids taken as the message's string resource. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

	@Test
	public void eachIdGivesItsDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each row pairs the id passed in with the string resource that the message must equal.
		int[][] alerts = {
				{ DialogHelper.INGRESE_USERNAME_PASSWORD, R.string.dialog_ingrese_username_password_message },
				{ DialogHelper.OPERATION_WAS_CANCELED, R.string.operation_was_canceled_error_message },
				{ DialogHelper.ENTER_SEARCH_TEXT, R.string.dialog_enter_search_text },
				{ DialogHelper.SEARCH_NO_MATCHES, R.string.dialog_no_matches_text },
				{ DialogHelper.WORDS_VERY_COMMON, R.string.words_very_common_error_message },
				{ R.string.invalid_username_password, R.string.invalid_username_password } };
		for (int[] alert : alerts) {
			AlertDialog dialog = (AlertDialog) DialogHelper.onCreateDialog(activity, alert[0]);
			dialog.show();
			assertEquals(activity.getString(alert[1]), shadowOf(dialog).getMessage().toString());
		}
		ProgressDialog connecting = (ProgressDialog) DialogHelper.onCreateDialog(activity, DialogHelper.CONNECTING_PROGRESS_DIALOG);
		// The connecting dialog cannot be cancelled, and the loading dialog can.
		assertFalse(shadowOf(connecting).isCancelable());
		assertTrue(shadowOf(DialogHelper.onCreateDialog(activity, DialogHelper.LOADING_PROGRESS_DIALOG)).isCancelable());
	}
}
