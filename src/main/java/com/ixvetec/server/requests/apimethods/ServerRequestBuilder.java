package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.BasicNameValuePair;
import com.ixvetec.model.beans.InitData;
import com.ixvetec.model.beans.LoginInfo;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes each API request with its params and listener set, ready for asyncExecute().
 */
public class ServerRequestBuilder {

	private static <T, R extends ServerRequest<T>> R prepare(R request, ServerRequestParams params, ServerRequestListener<T> listener) {
		request.setServerRequestParams(params);
		request.setServerRequestListener(listener);
		return request;
	}

	public ApiInitServerRequest buildApiInitServerRequest(ServerRequestListener<InitData> listener, String clientName,
			String clientVersion, String platformName, String platformVersion, String deviceId) {
		return prepare(new ApiInitServerRequest(), ApiInitServerRequest.createServerRequestParams(clientName, clientVersion,
				platformName, platformVersion, deviceId, null, null), listener);
	}

	public AccessTokenRenewalServerRequest buildAccessTokenRenewalServerRequest(ServerRequestListener<InitData> listener,
			String clientName, String clientVersion, String platformName, String platformVersion, String deviceId,
			String userName, String md5Password) {
		return prepare(new AccessTokenRenewalServerRequest(), AccessTokenRenewalServerRequest.createServerRequestParams(clientName,
				clientVersion, platformName, platformVersion, deviceId, userName, md5Password), listener);
	}

	public LoginServerRequest buildLoginServerRequest(ServerRequestListener<LoginInfo> listener, String userName, String md5Password) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("vb_login_username", userName));
		postParams.add(new BasicNameValuePair("vb_login_md5password", md5Password));
		return prepare(new LoginServerRequest(), new ServerRequestParams(null, postParams, null), listener);
	}

	public LogoutServerRequest buildLogoutServerRequest(ServerRequestListener<LoginInfo> listener) {
		return prepare(new LogoutServerRequest(), null, listener);
	}
}
