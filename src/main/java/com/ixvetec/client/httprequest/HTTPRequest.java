/*
 * Performs one HTTP exchange over HttpURLConnection. Each send method opens a new connection and
 * stores it in the connection field, applies the caller's headers and 30-second timeouts, writes
 * any body, and then reads the response code to make the request complete. getResponseCode and
 * getHeader read that same stored connection, so they belong after a send. The response body is
 * read at most once, decompressed for gzip or deflate, and kept as UTF-8 text.
 */
package com.ixvetec.client.httprequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * IHTTPRequest over HttpURLConnection.
 */
public class HTTPRequest implements IHTTPRequest {

	private static final int TIMEOUT_MILLIS = 30000;
	private static final String CRLF = "\r\n";

	private HttpURLConnection connection;
	/**
	 * Body kept by getResponseMessage on its first successful read; later calls return it without
	 * touching the stream.
	 */
	private String responseMessage;

	@Override
	public void sendGetRequest(String url, List<BasicNameValuePair> headers) throws IOException {
		// Reading the response code is what makes HttpURLConnection actually send the request
		// before this method returns.
		open(url, headers).getResponseCode();
	}

	@Override
	public void sendPostRequest(String url, List<BasicNameValuePair> postParams, List<BasicNameValuePair> headers) throws IOException {
		StringBuilder body = new StringBuilder();
		if (postParams != null) {
			for (BasicNameValuePair param : postParams) {
				// The separator goes only between pairs, so two params give a=1&b=2 with no
				// leading or trailing '&'.
				if (body.length() > 0) {
					body.append('&');
				}
				// Name and value are both URL-encoded, and a null value is encoded as an empty
				// string, so name q with value null yields q=.
				body.append(Util.urlEncode(param.getName())).append('=').append(Util.urlEncode(param.getValue()));
			}
		}
		// open stores the connection in the field, so the connection used after this block is the
		// same one; closing the stream ends the body.
		try (OutputStream out = startPost(open(url, headers), "application/x-www-form-urlencoded; charset=UTF-8")) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		connection.getResponseCode();
	}

	@Override
	public void sendPostFileRequest(String url, List<BasicNameValuePair> attachParams, List<BasicNameValuePair> postParams,
			List<BasicNameValuePair> headers) throws IOException {
		// Each call gets its own boundary by appending the hex of System.nanoTime() to a fixed
		// prefix.
		String boundary = "----ixvetec" + Long.toHexString(System.nanoTime());
		try (OutputStream out = startPost(open(url, headers), "multipart/form-data; boundary=" + boundary)) {
			if (postParams != null) {
				for (BasicNameValuePair param : postParams) {
					// Text fields are written first, each as its own plain-text UTF-8 part; a null
					// value becomes an empty part body.
					write(out, "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + param.getName() + "\"" + CRLF
							+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF + Util.nz(param.getValue()) + CRLF);
				}
			}
			if (attachParams != null) {
				for (BasicNameValuePair param : attachParams) {
					// The pair's value is a local file path; only the file's own name, without
					// directories, goes into the filename attribute.
					File file = new File(param.getValue());
					// Content type is guessed from the file name's extension, for example
					// photo.jpg gives image/jpeg, and unknown names fall back to
					// application/octet-stream.
					String type = URLConnection.guessContentTypeFromName(file.getName());
					write(out, "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + param.getName() + "\"; filename=\""
							+ file.getName() + "\"" + CRLF + "Content-Type: " + (type == null ? "application/octet-stream" : type) + CRLF + CRLF);
					Files.copy(file.toPath(), out);
					write(out, CRLF);
				}
			}
			// The boundary followed by '--' is the closing delimiter that ends the multipart body.
			write(out, "--" + boundary + "--" + CRLF);
		}
		connection.getResponseCode();
	}

	@Override
	public int getResponseCode() throws IOException {
		return connection.getResponseCode();
	}

	@Override
	public String getResponseMessage() throws IOException {
		if (responseMessage == null) {
			// Statuses below 400 are read from the input stream and 400 and above from the error
			// stream. When the error stream is null, an empty string is returned and nothing is
			// kept.
			InputStream in = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST
					? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				return "";
			}
			String encoding = connection.getContentEncoding();
			// Decompression is chosen from the Content-Encoding header, ignoring case; any other
			// encoding is read unchanged.
			if ("gzip".equalsIgnoreCase(encoding)) {
				in = new GZIPInputStream(in);
			} else if ("deflate".equalsIgnoreCase(encoding)) {
				in = new InflaterInputStream(in);
			}
			// Closing the wrapper also closes the connection's underlying stream.
			try (InputStream body = in) {
				responseMessage = new String(body.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		return responseMessage;
	}

	@Override
	public String getHeader(String name) {
		return connection.getHeaderField(name);
	}

	/**
	 * Replaces the shared connection field. Headers are set before connecting, so they apply to
	 * this request only.
	 */
	private HttpURLConnection open(String url, List<BasicNameValuePair> headers) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		if (headers != null) {
			for (BasicNameValuePair header : headers) {
				connection.setRequestProperty(header.getName(), header.getValue());
			}
		}
		return connection;
	}

	/**
	 * Method and output mode are set before getOutputStream, because they cannot change once the
	 * connection is open.
	 */
	private static OutputStream startPost(HttpURLConnection connection, String contentType) throws IOException {
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", contentType);
		return connection.getOutputStream();
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}
}
