/*
 * Contract of a server request, typed by its parsed result T. It can run on the calling thread
 * through execute, or be queued through asyncExecute. The scheduler reports the outcome back
 * through onSuccess, onError or onCanceled, passing along the params and listener given when the
 * request was queued.
 */
package com.ixvetec.server.requests;

import com.ixvetec.error.AppError;

public interface IServerRequest<T> {

	/**
	 * ServerRequestScheduler posts the request's onSuccess, onError and onCanceled to the main
	 * thread; those hand the outcome to this listener.
	 */
	public interface ServerRequestListener<T> {
		public void onServerRequestSuccess(T response);
		public void onServerRequestError(AppError error);
		public void onServerRequestCanceled();
	}

	/**
	 * Runs through the scheduler with the request's own params and listener.
	 */
	public void asyncExecute();

	/**
	 * Queues the request with these params and this listener instead of the ones stored by the
	 * setters.
	 */
	public void asyncExecute(ServerRequestParams serverRequestParams, ServerRequestListener<T> listener);

	/**
	 * Runs on the calling thread.
	 */
	public ServerRequestResponse<T> execute(ServerRequestParams serverRequestParams) throws Exception;

	public void onSuccess(ServerRequestParams serverRequestParams, ServerRequestListener<?> listener, Object response);

	public void onError(ServerRequestParams serverRequestParams, ServerRequestListener<?> listener, AppError error);

	public void onCanceled(ServerRequestParams serverRequestParams, ServerRequestListener<?> listener);

	public void setServerRequestParams(ServerRequestParams serverRequestParams);

	public void setServerRequestListener(ServerRequestListener<T> listener);
}
