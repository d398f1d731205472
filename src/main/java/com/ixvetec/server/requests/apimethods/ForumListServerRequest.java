// Compiling shell: issue 6 (forums) fills it.
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.model.beans.Forum;
import com.ixvetec.server.requests.ServerRequest;

import java.util.List;

public class ForumListServerRequest extends ServerRequest<List<Forum>> {

	public ForumListServerRequest() {
		super("forum_list", HTTPMethod.GET);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}
}
