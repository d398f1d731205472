// Compiling shell: issue 7 (people) fills it.
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.server.requests.ServerRequest;

public class AlbumUpdateAlbumServerRequest extends ServerRequest<Boolean> {

	public AlbumUpdateAlbumServerRequest() {
		super("album_updatealbum", HTTPMethod.POST);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}
}
