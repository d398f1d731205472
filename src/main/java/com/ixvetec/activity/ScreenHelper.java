package com.ixvetec.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixvetec.build_1006.R;

/**
 * What the screens' base classes share and cannot inherit from one another (they extend
 * Activity, TabActivity and PreferenceActivity).
 */
final class ScreenHelper {

	/**
	 * How long a short toast stays on screen.
	 */
	private static final long SHORT_TOAST_MILLIS = 2000;

	private ScreenHelper() {
	}

	/**
	 * Shows the message as a short toast and runs onHidden (if any) once the toast is gone.
	 */
	static void showToast(Activity activity, int messageId, Runnable onHidden) {
		Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
		if (onHidden != null) {
			new Handler(Looper.getMainLooper()).postDelayed(onHidden, SHORT_TOAST_MILLIS);
		}
	}

	/**
	 * Shows the powered-by banner for a moment, over whatever screen is showing.
	 */
	@SuppressWarnings("deprecation")
	static void showVBBranding(Activity activity) {
		Toast banner = new Toast(activity.getApplicationContext());
		banner.setView(activity.getLayoutInflater().inflate(R.layout.banner_splash, null));
		banner.setDuration(Toast.LENGTH_SHORT);
		banner.show();
	}
}
