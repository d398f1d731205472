package com.ixvetec.server.requests;

import com.ixvetec.error.AppError;

/**
 * The parsed content of a response, or the error that came instead.
 */
public class ServerRequestResponse<T> {

	private final T content;
	private final AppError error;

	/**
	 * Either may be null; with both null the scheduler delivers success with null content.
	 */
	public ServerRequestResponse(T content, AppError error) {
		this.content = content;
		this.error = error;
	}

	public T getContent() {
		return content;
	}

	public AppError getError() {
		return error;
	}
}
