/*
 * Queues requests by priority and owner, and cancels all of them or those of one owner.
 */
package com.ixvetec.server.requests;

import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;

public interface IServerRequestScheduler {

	/**
	 * Order matters: the scheduler uses compareTo, so VERY_URGENT ranks above URGENT, which ranks
	 * above NORMAL.
	 */
	public enum Priority { NORMAL, URGENT, VERY_URGENT }

	public void enqueueRequest(ServerRequest<?> request, ServerRequestParams serverRequestParams,
			ServerRequestListener<?> listener, Object owner, Priority priority);

	public void cancelAllRequests();

	public void cancelRequestsFor(Object owner);
}
