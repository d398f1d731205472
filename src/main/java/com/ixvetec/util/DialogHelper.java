/*
 * Builds the app's alert and progress dialogs. onCreateDialog turns an integer id into a new,
 * unshown dialog, using fixed title and message string resources for the known ids. The showDialog
 * overloads build an error-titled alert and show it at once, but only while the activity is not
 * finishing. Every alert comes from one of the createAlertDialog overloads, which share the alert
 * icon and an OK button whose null listener only dismisses the dialog.
 */
package com.ixvetec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;

public class DialogHelper {

    public static final int CONNECTING_PROGRESS_DIALOG = 1;
    public static final int LOADING_PROGRESS_DIALOG = 2;
    public static final int OPERATION_WAS_CANCELED = 3;

    public static final int ENTER_SEARCH_TEXT = 4;
    public static final int SEARCH_NO_MATCHES = 5;
    public static final int WORDS_VERY_COMMON = 6;

    public static final int INGRESE_USERNAME_PASSWORD  = 1004;

    /**
     * Returns a new dialog and does not show it. Id 1 gives a progress dialog the user cannot
     * cancel, and id 2 gives one that can be cancelled. Ids 3 to 6 and 1004 give titled alerts.
     * Note that id 5 is the no-matches message and id 6 is the very-common-words message, so the
     * order of the case labels does not follow the id values.
     */
    public static Dialog onCreateDialog(Activity activity, int id) {
        Dialog dialog;
        switch (id) {
            case CONNECTING_PROGRESS_DIALOG:
                dialog = createProgressDialog(activity, R.string.progress_dialog_connecting_message, false);
                break;
            case LOADING_PROGRESS_DIALOG:
                dialog = createProgressDialog(activity, R.string.progress_dialog_loading_message, true);
                break;
            case OPERATION_WAS_CANCELED:
                dialog = createAlertDialog(activity, R.string.dialog_login_title, R.string.operation_was_canceled_error_message);
                break;
            case ENTER_SEARCH_TEXT:
                dialog = createAlertDialog(activity, R.string.dialog_search_title, R.string.dialog_enter_search_text);
                break;
            case WORDS_VERY_COMMON:
                dialog = createAlertDialog(activity, R.string.dialog_search_title, R.string.words_very_common_error_message);
                break;
            case SEARCH_NO_MATCHES:
                dialog = createAlertDialog(activity, R.string.dialog_search_title, R.string.dialog_no_matches_text);
                break;
            case INGRESE_USERNAME_PASSWORD:
                dialog = createAlertDialog(activity, R.string.dialog_login_title,
                		R.string.dialog_ingrese_username_password_message);
                break;
            default:
                // Any other id is passed on as the message's string resource id, so the alert has
                // no title. A caller using this path must pass a real string resource id, not an
                // arbitrary number.
                dialog = createAlertDialog(activity, id);
                break;
        }

        return dialog;
    }

    public static void showDialog(final Activity activity, String message) {
    	// Nothing is shown while the activity is finishing, so no dialog is attached to a window
    	// that is being torn down.
    	if (!activity.isFinishing()) {
            Dialog dialog = createAlertDialog(activity, activity.getString(R.string.dialog_error_title), message);
            dialog.show();
    	}
    }
    
    /**
     * Uses the shared error title resource as the title, then defers to the titled overload.
     */
    public static void showDialog(final Activity activity, AppError error) {
        showDialog(activity, activity.getString(R.string.dialog_error_title), error);
    }
    
    public static void showDialog(final Activity activity, String title, AppError error) {
        if (!activity.isFinishing()) {
        	// The text shown is the error's user-facing message, not any internal detail of the
        	// error.
        	Dialog dialog = createAlertDialog(activity, title, error.getUserMessage());
        	dialog.show();
        }
    }

    /**
     * This overload and the next one differ only in whether the title and message arrive as plain
     * strings or as resource ids.
     */
    protected static Dialog createAlertDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
            .setTitle(title)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_ok_button_text, null)
            .create();
    }
    
    protected static Dialog createAlertDialog(Context context, int titleID, int messageID) {
        return new AlertDialog.Builder(context)
            .setTitle(titleID)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setMessage(messageID)
            .setPositiveButton(R.string.dialog_ok_button_text, null)
            .create();
    }

    /**
     * Sets no title, so the dialog shows only the icon, the message and OK.
     */
    protected static Dialog createAlertDialog(Context context, int messageID) {
        return new AlertDialog.Builder(context)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setMessage(messageID)
            .setPositiveButton(R.string.dialog_ok_button_text, null)
            .create();
    }

    /**
     * Builds an indeterminate spinner with no progress value. The cancelable flag decides whether
     * the back key can dismiss it.
     */
    protected static Dialog createProgressDialog(Activity activity, int messageID, boolean cancelable) {
        ProgressDialog dialog =  new ProgressDialog(activity);
        dialog.setMessage(activity.getString(messageID));
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);

        return dialog;
    }
}
