package com.ixvetec;

import android.app.Application;
import android.os.Looper;

import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.util.NetworkConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import forumserver.ForumServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the forum server stand-in on a free local port and points the app's demo settings at it. */
public abstract class ForumTestSupport {
	public static final String API_KEY = "testkey";

	protected ForumServer server;
	protected String forumUrl;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = new ForumServer(API_KEY);
		// Port 0 leaves the choice of a free port to the server; the port it returns goes into the
		// URL.
		forumUrl = "http://localhost:" + server.start(0) + "/forum";
		app = RuntimeEnvironment.getApplication();
		// Every request the app makes in the test goes to this server with this key.
		NetworkConfig.setDemoForumInfo(app, forumUrl, API_KEY);
	}

	/**
	 * The request scheduler outlives the test: what it still runs is canceled first, so that no
	 * answer reaches the main looper of the next test.
	 */
	@After
	public void stopServer() {
		ServerRequest.cancelAllRequests();
		// Runs what the cancellations posted to the main looper before the server stops.
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** Runs the main looper until the condition holds (results reach the listeners there). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 turns with 10 ms sleeps, about five seconds in all.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One more turn, so whatever the last change posted has run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}
}
