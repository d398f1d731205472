package com.ixvetec.client.httprequest;

import java.io.IOException;
import java.util.List;

/**
 * One HTTP exchange: a send method, then the response code, body and headers.
 */
public interface IHTTPRequest {

	/**
	 * Headers may be null. Each send must come before the response getters are used.
	 */
	public void sendGetRequest(String url, List<BasicNameValuePair> headers) throws IOException;

	public void sendPostRequest(String url, List<BasicNameValuePair> postParams, List<BasicNameValuePair> headers) throws IOException;

	/**
	 * Multipart POST: each attach parameter's value is the path of a local file sent as a file part.
	 */
	public void sendPostFileRequest(String url, List<BasicNameValuePair> attachParams, List<BasicNameValuePair> postParams,
			List<BasicNameValuePair> headers) throws IOException;

	/**
	 * The code of the last send.
	 */
	public int getResponseCode() throws IOException;

	/**
	 * The response body as text (UTF-8), uncompressed.
	 */
	public String getResponseMessage() throws IOException;

	public String getHeader(String name);
}
