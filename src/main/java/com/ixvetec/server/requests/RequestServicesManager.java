/*
 * Static holder of the services the requests share. Nothing but the HTTP request factory exists
 * until init is called, so a scheduler lookup before init returns null.
 */
package com.ixvetec.server.requests;

import com.ixvetec.authentication.IAuthenticator;
import com.ixvetec.client.httprequest.HTTPRequestFactory;
import com.ixvetec.client.httprequest.URIManager;

/**
 * Services used by the requests. Each init replaces them but keeps the one scheduler.
 */
public class RequestServicesManager {

	/**
	 * The fields are volatile so the worker thread sees the services set by the latest init.
	 */
	private static volatile IAuthenticator authenticator;
	private static volatile URIManager uriManager;
	private static volatile ServerRequestSigner serverRequestSigner;
	/**
	 * Created at class load, so it exists even before init.
	 */
	private static final HTTPRequestFactory httpRequestFactory = new HTTPRequestFactory();
	private static volatile IServerRequestScheduler serverRequestScheduler;

	/**
	 * synchronized, so two concurrent inits cannot both find the scheduler null and create two
	 * worker threads.
	 */
	public static synchronized void init(IAuthenticator authenticator, String forumUrl, String apiKey, String apiVersion) {
		RequestServicesManager.authenticator = authenticator;
		// The signer must exist before the URIManager, which is built with it.
		serverRequestSigner = new ServerRequestSigner(apiKey);
		uriManager = new URIManager(forumUrl, apiVersion, serverRequestSigner);
		if (serverRequestScheduler == null) {
			serverRequestScheduler = new ServerRequestScheduler();
		}
	}

	public static IAuthenticator getAuthenticator() {
		return authenticator;
	}

	public static URIManager getURIManager() {
		return uriManager;
	}

	public static HTTPRequestFactory getHttpRequestFactory() {
		return httpRequestFactory;
	}

	public static ServerRequestSigner getServerRequestSigner() {
		return serverRequestSigner;
	}

	public static IServerRequestScheduler getServerRequestScheduler() {
		return serverRequestScheduler;
	}
}
