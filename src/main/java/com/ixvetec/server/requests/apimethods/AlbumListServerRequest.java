/*
 * Fetches the user's albums with an album_list GET and turns each element of response.albums into
 * an Album, keeping the server's order. A null error code is the only success.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.IHTTPRequest;
import com.ixvetec.model.beans.Album;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * album_list: the user's albums.
 */
public class AlbumListServerRequest extends ServerRequest<List<Album>> {

	public AlbumListServerRequest() {
		super("album_list", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected ServerRequestResponse<List<Album>> parseOutput(JSONObject jsonObject, IHTTPRequest httpRequest) throws JSONException {
		// getJSONObject and getJSONArray throw JSONException when response or albums is absent, so
		// such a reply fails instead of giving an empty list.
		JSONArray array = jsonObject.getJSONObject(RESPONSE_JSON_FIELD).getJSONArray("albums");
		List<Album> albums = new ArrayList<Album>();
		for (int i = 0; i < array.length(); i++) {
			albums.add(Album.fromJSON(array.getJSONObject(i)));
		}
		return new ServerRequestResponse<List<Album>>(albums, null);
	}
}
