// Stand-in for the outside ad network library (AdWhirl): an empty ad view that does nothing over
// the network.
package com.adwhirl;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {

	private final String key;

	/**
	 * An empty view that keeps the key unused, unlike AdWhirl, which fetches its ad setup for the
	 * key and shows ads.
	 */
	public AdWhirlLayout(Activity context, String key) {
		super(context);
		this.key = key;
	}
}
