/*
 * Checks the demo build's forum settings in shared preferences. They count as missing until
 * setDemoForumInfo stores a URL and a key, and the demo counts as expired once the stored start
 * time lies more than three days back. startedAgo rewrites that start time directly under the
 * demoTimestamp key.
 */
package com.ixvetec.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** The demo build's rules: forum info entered by the user, valid for 3 days from then. */
@RunWith(RobolectricTestRunner.class)
public class NetworkConfigTest {
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final Application app = RuntimeEnvironment.getApplication();

	private void startedAgo(long millis) {
		SharedPreferencesHelper.setPreference(app, "demoTimestamp", System.currentTimeMillis() - millis);
	}

	@Test
	public void demoBuildNeedsForumInfoUntilItIsEntered() {
		assertTrue(NetworkConfig.isDemoMode());
		assertTrue(NetworkConfig.isMissingForumInfo(app));
		NetworkConfig.setDemoForumInfo(app, "http://localhost:1/forum", "key");
		assertFalse(NetworkConfig.isMissingForumInfo(app));
		assertEquals("http://localhost:1/forum", NetworkConfig.getSafeForumURL(app));
		assertEquals("key", NetworkConfig.getSafeApiKey(app));
	}

	@Test
	public void demoExpiresAfterThreeDaysAndEnteringInfoRestartsIt() {
		assertFalse(NetworkConfig.isDemoExpired(app));
		// A minute either side of the limit: 3 × 86400000 − 60000 ms ago is still valid, and 3 ×
		// 86400000 + 60000 ms ago is expired.
		startedAgo(3 * DAY - 60000);
		assertFalse(NetworkConfig.isDemoExpired(app));
		startedAgo(3 * DAY + 60000);
		assertTrue(NetworkConfig.isDemoExpired(app));
		// Entering the forum info again resets the start time, so the demo is valid once more.
		NetworkConfig.setDemoForumInfo(app, "http://localhost:1/forum", "key");
		assertFalse(NetworkConfig.isDemoExpired(app));
	}
}
