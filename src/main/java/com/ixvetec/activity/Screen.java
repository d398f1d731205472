package com.ixvetec.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ixvetec.build_1006.R;
import com.ixvetec.error.AppError;
import com.ixvetec.menu.MainMenuBuilder;
import com.ixvetec.util.DialogHelper;
import com.ixvetec.util.NavigationActivityHelper;

/**
 * What the screens' base classes share and cannot inherit from one another (they extend
 * Activity, TabActivity and PreferenceActivity): progress indicators, dialogs for an error or a
 * message, toasts, the main menu on the menu key and the search key. Only activities implement it.
 */
interface Screen {

	/**
	 * How long a short toast stays on screen.
	 */
	long SHORT_TOAST_MILLIS = 2000;

	default Activity activity() {
		// Throws ClassCastException for any implementer that is not an Activity.
		return (Activity) this;
	}

	default void showIndeterminateProgressBar() {
		// Shows only on windows that requested the indeterminate progress feature.
		activity().setProgressBarIndeterminateVisibility(true);
	}

	default void hideIndeterminateProgressBar() {
		activity().setProgressBarIndeterminateVisibility(false);
	}

	default void showDialog(AppError error) {
		DialogHelper.showDialog(activity(), error);
	}

	default void showDialog(String message) {
		DialogHelper.showDialog(activity(), message);
	}

	/**
	 * Shows the message as a short toast and runs onHidden (may be null) once the toast is gone.
	 */
	default void showToast(int messageId, Runnable onHidden) {
		Toast.makeText(activity(), messageId, Toast.LENGTH_SHORT).show();
		if (onHidden != null) {
			// The main looper runs onHidden on the UI thread whichever thread calls this.
			new Handler(Looper.getMainLooper()).postDelayed(onHidden, SHORT_TOAST_MILLIS);
		}
	}

	/**
	 * Shows the powered-by banner for a moment, over whatever screen is showing.
	 */
	@SuppressWarnings("deprecation")
	default void showVBBranding() {
		// The application context keeps the toast free of this activity; custom-view toasts are
		// deprecated, hence the suppression.
		Toast banner = new Toast(activity().getApplicationContext());
		banner.setView(activity().getLayoutInflater().inflate(R.layout.banner_splash, null));
		banner.setDuration(Toast.LENGTH_SHORT);
		banner.show();
	}

	/**
	 * Whether the menu key shows the main menu on this screen.
	 */
	default boolean showMainMenu() {
		return true;
	}

	/**
	 * The screen whose main menu entry is highlighted while this one shows.
	 */
	default Class<? extends Activity> getMenuEntryClass() {
		return activity().getClass();
	}

	/**
	 * Called by the search key; returns whether the screen searched. Screens without a search of
	 * their own open the global search.
	 */
	default boolean doSearchMethod() {
		NavigationActivityHelper.startActivity(activity(), GlobalSearchOptionsActivity.class);
		return true;
	}

	/**
	 * The menu key shows the main menu (unless showMainMenu is false), the search key calls
	 * doSearchMethod; returns whether the key was handled.
	 */
	default boolean onScreenKey(int keyCode) {
		// The menu dialog's result becomes the key's result.
		if (keyCode == KeyEvent.KEYCODE_MENU && showMainMenu()) {
			return MainMenuBuilder.showMainMenuDialog(activity(), activity().getString(R.string.app_name), getMenuEntryClass());
		}
		// Any key other than menu or search gives false without calling doSearchMethod.
		return keyCode == KeyEvent.KEYCODE_SEARCH && doSearchMethod();
	}
}
