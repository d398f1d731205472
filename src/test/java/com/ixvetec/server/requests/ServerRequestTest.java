/*
 * Runs a minimal ServerRequest subclass against a local HttpServer that answers every path with
 * the body and Authorization header held in the test's fields. It checks how ServerRequest parses
 * success, error messages, error lists, non-JSON bodies and response signatures. start points
 * NetworkConfig's demo forum at the server's port before each test and stop shuts the server down
 * after, so each test sets body, through reply or directly, before it executes a request. The last
 * test calls ErrorMessageMapper directly, without a request.
 */
package com.ixvetec.server.requests;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.error.AppError;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.error.ErrorMessageMapper;
import com.ixvetec.util.NetworkConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;

/** ServerRequest's reading of replies and errors, over HTTP from a server that sends the given body. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {
	private HttpServer http;
	private String body;
	/**
	 * Sent as the Authorization header of every reply; it is empty unless a test sets it and is
	 * checked only by requests built with responseSignatureRequired true.
	 */
	private String authorization = "";

	/** A request of the kind that the API methods are: success when no code is sent. */
	static class EchoRequest extends ServerRequest<String> {
		/**
		 * The flag becomes responseSignatureRequired; the rest is fixed: the method test_echo,
		 * GET, the normal request type and the default priority.
		 */
		EchoRequest(boolean responseSignatureRequired) {
			super("test_echo", HTTPMethod.GET, REQUEST_TYPE_NORMAL, false, responseSignatureRequired, DEFAULT_PRIORITY, 0);
		}

		@Override
		protected boolean isSuccessErrorCode(String errorCode) {
			// Any errormessage code counts as an error; only a reply with no code is a success.
			return errorCode == null;
		}

		@Override
		protected ServerRequestResponse<String> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) {
			// Reads response.text. optString does not unescape HTML, yet the success test expects
			// "a &amp; b" to arrive as "a & b", so the unescaping happens outside this method.
			return new ServerRequestResponse<String>(jsonObject.optJSONObject("response").optString("text"), null);
		}
	}

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which start reads back through getAddress to
		// build the forum URL.
		http = HttpServer.create(new InetSocketAddress(0), 0);
		http.createContext("/", exchange -> {
			// The body is read when each request arrives, so a test can change it between requests
			// to the same server.
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Authorization", authorization);
			// The length given is the UTF-8 byte count, not the string length, so bodies with
			// non-ASCII text are sent whole.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		http.start();
		NetworkConfig.setDemoForumInfo(RuntimeEnvironment.getApplication(), "http://localhost:" + http.getAddress().getPort() + "/forum", "key");
	}

	@After
	public void stop() {
		http.stop(0);
	}

	private ServerRequestResponse<String> reply(String body) throws Exception {
		this.body = body;
		// Executes a request that does not require a response signature, so the Authorization
		// header plays no part.
		return new EchoRequest(false).execute(new ServerRequestParams(null, null, null));
	}

	@Test
	public void successIsParsed() throws Exception {
		ServerRequestResponse<String> response = reply("{\"response\":{\"text\":\"a &amp; b\"}}");
		assertNull(response.getError());
		assertEquals("a & b", response.getContent());
	}

	@Test
	public void errorMessageAsStringAndAsCodeWithExtra() throws Exception {
		AppError error = reply("{\"response\":{\"errormessage\":\"badlogin\"}}").getError();
		assertEquals("badlogin", error.getCode());
		assertNull(error.getExtra());

		// An errormessage array holds the code first and the extra value second, here "3".
		error = reply("{\"response\":{\"errormessage\":[\"tag_too_short_min_x\",\"3\"]}}").getError();
		assertEquals("tag_too_short_min_x", error.getCode());
		assertEquals("3", error.getExtra());
	}

	@Test
	public void errorListKeepsTheFirstCode() throws Exception {
		// Only the first entry's code is kept, nosubject mapped to THREAD_SUBJECT_MISSING; the
		// later code tooshort still appears in the log message.
		AppError error = reply("{\"response\":{\"errorlist\":[{\"errormessage\":\"nosubject\"},{\"errormessage\":\"tooshort\"}]}}").getError();
		assertEquals(ErrorCodes.THREAD_SUBJECT_MISSING, error.getCode());
		assertTrue(error.getLogMessage().contains("tooshort"));

		// An errorlist nested under postpreview is found too, and its entries may be arrays of a
		// code and an extra value.
		error = reply("{\"response\":{\"postpreview\":{\"errorlist\":[[\"tooshort\",\"5\"]]}}}").getError();
		assertEquals(ErrorCodes.THREAD_MESSAGE_TOOSHORT, error.getCode());
		assertEquals("5", error.getExtra());
	}

	@Test
	public void bodyThatIsNoJsonIsAnUnexpectedResponse() throws Exception {
		AppError error = reply("<html>Forum closed</html>").getError();
		assertEquals(ErrorCodes.UNEXPECTED_SERVER_RESPONSE_ERROR_CODE, error.getCode());
		assertEquals("The forum sent an unexpected response.", error.getUserMessage());
	}

	@Test
	public void failedResponseSignatureIsRefused() throws Exception {
		body = "{\"response\":{\"text\":\"signed\"}}";
		// A header that does not match the body makes the request, which requires a signature,
		// fail with INVALID_API_SIGNATURE.
		authorization = "0123456789abcdef0123456789abcdef";
		ServerRequestResponse<String> response = new EchoRequest(true).execute(new ServerRequestParams(null, null, null));
		assertEquals(ErrorCodes.INVALID_API_SIGNATURE, response.getError().getCode());

		// The accepted signature is the MD5 of the exact body followed by the API key "key" that
		// start stored.
		authorization = com.ixvetec.client.httprequest.Util.md5(body + "key");
		assertEquals("signed", new EchoRequest(true).execute(new ServerRequestParams(null, null, null)).getContent());
	}

	@Test
	public void errorMessagesOfKnownAndUnknownCodes() {
		assertEquals("Could not connect to the forum. Check your connection and try again.",
				ErrorMessageMapper.getErrorMessage(ErrorCodes.CONNECTION_ERROR_CODE));
		assertEquals("There are no comments.", ErrorMessageMapper.getErrorMessage("blog_no_comments"));
		// A code with no mapped message falls back to a generic text that names the code.
		assertEquals("The server answered with an error (foo_bar).", ErrorMessageMapper.getErrorMessage("foo_bar"));
	}
}
