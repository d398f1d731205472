/*
 * Drives the authenticator from ServicesManager through an anonymous session, login with bad and
 * good passwords, logout, token renewal, an expired token, a wrong API key and a stopped server,
 * all against the server and settings that ForumTestSupport provides. Each asynchronous call gets
 * a fresh Result as its listener, and the test waits on Result.done before it reads that Result or
 * the authenticator's state. auth() fetches the authenticator again on each use rather than
 * keeping it, so every assertion reads the instance ServicesManager holds at that moment.
 */
package com.ixvetec.authentication;

import com.ixvetec.ForumTestSupport;
import com.ixvetec.error.AppError;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.model.beans.Features;
import com.ixvetec.util.NetworkConfig;
import com.ixvetec.util.ServicesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The authentication jobs through the real request path against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatorTest extends ForumTestSupport {

	/**
	 * Records which listener callback ran. A failed call leaves success false and stores the
	 * error, so a test that reads error.getCode() where no error arrived throws
	 * NullPointerException.
	 */
	static class Result implements IAuthenticator.AuthenticatorListener {
		boolean success, canceled;
		AppError error;

		public void onSuccess() { success = true; }
		public void onCanceled() { canceled = true; }
		public void onError(AppError error) { this.error = error; }

		/**
		 * The condition handed to await: true once any one of the three callbacks has run.
		 */
		boolean done() { return success || canceled || error != null; }
	}

	private IAuthenticator auth() {
		return ServicesManager.getAuthenticator();
	}

	/**
	 * Logs in and waits for the outcome; callers that only need the session ignore the returned
	 * Result.
	 */
	private Result login(String user, String password) throws Exception {
		Result result = new Result();
		auth().login(result, user, password);
		await(result::done);
		return result;
	}

	@Test
	public void anonymousInitGivesTokenAndFeatures() throws Exception {
		Result result = new Result();
		auth().loginAnonymous(result);
		await(result::done);
		assertTrue(result.success);
		assertTrue(auth().isAnonymous());
		assertNotNull(auth().getAuthenticationInfo().getApiAccessToken());
		Features features = auth().getConfigurationInfo().getFeatures();
		assertTrue(features.getBlogenabled() && features.getCmsenabled() && features.getAlbumsenabled());
	}

	@Test
	public void loginWithGoodAndBadPassword() throws Exception {
		// The bad attempt comes first, so isUserLogged shows the failure left no member session
		// before the good login.
		Result bad = login("alice", "wrong");
		assertEquals(ErrorCodes.BADLOGIN_ERROR_CODE, bad.error.getCode());
		assertEquals("Invalid username or password.", bad.error.getUserMessage());
		assertFalse(auth().isUserLogged());

		assertTrue(login("alice", "alice123").success);
		assertTrue(auth().isUserLogged());
		// The user id is compared as a string, and "2" is the id the server side gives alice.
		assertEquals("2", auth().getUserId());
		assertEquals("alice", auth().getUsername());
	}

	@Test
	public void logoutGivesGuestWithNewToken() throws Exception {
		login("alice", "alice123");
		String loggedToken = auth().getAuthenticationInfo().getApiAccessToken();
		Result result = new Result();
		auth().logout(result);
		await(result::done);
		assertTrue(result.success);
		assertTrue(auth().isAnonymous());
		assertEquals("0", auth().getUserId());
		// Logout does more than clear the member data: it moves to a guest session with id "0" and
		// a token different from the member's.
		assertNotEquals(loggedToken, auth().getAuthenticationInfo().getApiAccessToken());
	}

	@Test
	public void tokenRenewalAsyncAndSync() throws Exception {
		login("alice", "alice123");
		String token = auth().getAuthenticationInfo().getApiAccessToken();
		Result result = new Result();
		auth().renewAccessToken(result);
		await(result::done);
		assertTrue(result.success);
		String renewed = auth().getAuthenticationInfo().getApiAccessToken();
		assertNotEquals(token, renewed);

		// No await here, because the synchronous renewal has already replaced the token when it
		// returns.
		auth().renewAccessTokenSync();
		assertNotEquals(renewed, auth().getAuthenticationInfo().getApiAccessToken());
		assertTrue(auth().isUserLogged());
	}

	@Test
	public void expiredTokenIsRenewedAndTheRequestRunAgain() throws Exception {
		login("alice", "alice123");
		String token = auth().getAuthenticationInfo().getApiAccessToken();
		// Logout's request now meets an expired token, so success requires the token to be renewed
		// and the request to be sent again.
		server.expireTokens();
		Result result = new Result();
		auth().logout(result);
		await(result::done);
		assertTrue(result.success);
		assertTrue(auth().isAnonymous());
		assertNotEquals(token, auth().getAuthenticationInfo().getApiAccessToken());
	}

	@Test
	public void wrongApiKeyIsRefused() throws Exception {
		// Stores a different API key, so signing fails with INVALID_API_SIGNATURE and no token is
		// kept.
		NetworkConfig.setDemoForumInfo(app, forumUrl, "wrongkey");
		Result result = new Result();
		auth().loginAnonymous(result);
		await(result::done);
		assertEquals(ErrorCodes.INVALID_API_SIGNATURE, result.error.getCode());
		assertFalse(auth().hasAccessToken());
	}

	@Test
	public void serverThatIsDownGivesConnectionError() throws Exception {
		// With the server stopped, the failure comes through onError as CONNECTION_ERROR_CODE, not
		// as an exception from loginAnonymous.
		server.stop();
		Result result = new Result();
		auth().loginAnonymous(result);
		await(result::done);
		assertEquals(ErrorCodes.CONNECTION_ERROR_CODE, result.error.getCode());
	}
}
