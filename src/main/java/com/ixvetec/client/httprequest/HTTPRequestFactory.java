/*
 * Gives a new HTTPRequest on each call, since each instance holds the state of one exchange.
 */
package com.ixvetec.client.httprequest;

public class HTTPRequestFactory {

	public IHTTPRequest newHTTPRequestInstance() {
		return new HTTPRequest();
	}
}
