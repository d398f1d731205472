// Stand-in for the outside analytics SDK: it keeps what it is given and sends nothing over the
// network.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	private String accountId;
	private int dispatchPeriod;
	private final List<String> pageViews = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public synchronized void start(String accountId, Context context) {
		this.accountId = accountId;
	}

	public synchronized void setDispatchPeriod(int dispatchPeriod) {
		this.dispatchPeriod = dispatchPeriod;
	}

	/**
	 * Page views stay in this in-memory list, unlike the SDK, which stores them in a local
	 * database until dispatch.
	 */
	public synchronized void trackPageView(String page) {
		pageViews.add(page);
	}
}
