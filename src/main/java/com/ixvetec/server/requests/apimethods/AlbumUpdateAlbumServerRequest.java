/*
 * Sends album_updatealbum as a POST and reports Boolean.TRUE whenever the server returns no error
 * code; the reply body is never read.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import org.json.JSONObject;

/**
 * album_updatealbum (POST title, description, albumtype): a new album of the user.
 */
public class AlbumUpdateAlbumServerRequest extends ServerRequest<Boolean> {

	public AlbumUpdateAlbumServerRequest() {
		super("album_updatealbum", HTTPMethod.POST);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<Boolean> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) {
		// The JSON is ignored; reaching this point is the whole result.
		return new ServerRequestResponse<Boolean>(Boolean.TRUE, null);
	}
}
