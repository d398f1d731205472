/*
 * Runs queued requests one at a time on a single daemon thread. A request waits in pending, and
 * next moves it into running, always taking the highest priority and the oldest among equals. run
 * retries I/O failures and renews an expired token once; deliver then posts the outcome to the
 * main thread. Cancelling marks entries canceled, so a result that arrives later is dropped; a
 * request that is already running is not interrupted. The lock on this guards pending and running.
 */
package com.ixvetec.server.requests;

import android.os.Handler;
import android.os.Looper;

import com.ixvetec.error.AppError;
import com.ixvetec.error.ErrorCodes;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One worker thread runs the pending request of highest priority (the oldest among equals);
 * results, errors and cancellations reach the listeners on the main thread.
 */
public class ServerRequestScheduler implements IServerRequestScheduler {

	/**
	 * Counts only waiting entries, not the running one. With 50 already pending, the next enqueue
	 * gets an error at once and is never queued.
	 */
	private static final int MAX_PENDING_REQUESTS = 50;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Entry> pending = new ArrayList<Entry>();
	/**
	 * The entry the worker is executing, null between requests. cancel reads it to cancel a
	 * request in flight.
	 */
	private Entry running;

	private static class Entry {
		final ServerRequest<?> request;
		final ServerRequestParams params;
		final ServerRequestListener<?> listener;
		final Object owner;
		final Priority priority;
		/**
		 * Set under the lock by cancel, and read without it by the worker's retry loop and by the
		 * main-thread runnables.
		 */
		volatile boolean canceled;

		Entry(ServerRequest<?> request, ServerRequestParams params, ServerRequestListener<?> listener, Object owner, Priority priority) {
			this.request = request;
			this.params = params;
			this.listener = listener;
			this.owner = owner;
			this.priority = priority;
		}
	}

	public ServerRequestScheduler() {
		Thread worker = new Thread(this::work, "ServerRequestScheduler");
		// A daemon thread, so the worker does not keep the process alive.
		worker.setDaemon(true);
		worker.start();
	}

	@Override
	public synchronized void enqueueRequest(ServerRequest<?> request, ServerRequestParams serverRequestParams,
			ServerRequestListener<?> listener, Object owner, Priority priority) {
		final Entry entry = new Entry(request, serverRequestParams, listener, owner, priority);
		if (pending.size() >= MAX_PENDING_REQUESTS) {
			deliver(entry, null, new AppError(ErrorCodes.TOO_MANY_PENDING_REQUESTS_ERROR_CODE));
		} else {
			pending.add(entry);
			// Wakes the worker if it is blocked in next.
			notifyAll();
		}
	}

	@Override
	public void cancelAllRequests() {
		cancel(null, true);
	}

	@Override
	public void cancelRequestsFor(Object owner) {
		cancel(owner, false);
	}

	private synchronized void cancel(Object owner, boolean all) {
		for (Iterator<Entry> it = pending.iterator(); it.hasNext();) {
			Entry entry = it.next();
			// Owners match by identity. cancelRequestsFor(null) cancels entries queued with a null
			// owner, while cancelAllRequests passes all=true.
			if (all || entry.owner == owner) {
				it.remove();
				notifyCanceled(entry);
			}
		}
		// The !running.canceled check keeps a second cancel from posting onCanceled twice for the
		// same running entry.
		if (running != null && !running.canceled && (all || running.owner == owner)) {
			notifyCanceled(running);
		}
	}

	private void notifyCanceled(final Entry entry) {
		entry.canceled = true;
		mainHandler.post(() -> entry.request.onCanceled(entry.params, entry.listener));
	}

	private synchronized Entry next() throws InterruptedException {
		while (pending.isEmpty()) {
			// wait releases the lock, so enqueue and cancel can run while the worker sleeps.
			wait();
		}
		// Strict > keeps the earliest of equal priorities. For example, with pending [NORMAL a,
		// URGENT b, URGENT c], b is chosen.
		Entry best = pending.get(0);
		for (Entry entry : pending) {
			if (entry.priority.compareTo(best.priority) > 0) {
				best = entry;
			}
		}
		pending.remove(best);
		// Set under the same lock as the removal, so cancel always finds an entry either in
		// pending or in running.
		running = best;
		return best;
	}

	private void work() {
		while (true) {
			Entry entry;
			try {
				entry = next();
			} catch (InterruptedException e) {
				return;
			}
			run(entry);
			synchronized (this) {
				running = null;
			}
		}
	}

	/**
	 * IOExceptions are retried up to the request's max retries; an invalid token is renewed once
	 * and the request run again (not for init requests).
	 */
	private void run(Entry entry) {
		ServerRequest<?> request = entry.request;
		int failures = 0;
		boolean renewed = false;
		// Checked before each attempt, so a cancel stops further retries and renewals. The attempt
		// in progress still runs to completion.
		while (!entry.canceled) {
			try {
				ServerRequestResponse<?> response = request.execute(entry.params);
				AppError error = response.getError();
				// Only one renewal per run. If the retried request reports an invalid token again,
				// that error goes to the listener.
				if (error != null && !renewed && request.getRequestType() != ServerRequest.REQUEST_TYPE_INIT
						&& ErrorCodes.isInvalidTokenErrorCode(error.getCode())) {
					renewed = true;
					// Runs on the worker thread. If it throws, the catches below handle it like a
					// request failure: an IOException counts toward the retries.
					RequestServicesManager.getAuthenticator().renewAccessTokenSync();
					continue;
				}
				deliver(entry, response.getContent(), error);
				return;
			} catch (IOException e) {
				// Allows getMaxRetries()+1 attempts. With maxRetries 2, the first two IOExceptions
				// retry, and the third makes failures 3, which delivers CONNECTION_ERROR_CODE.
				if (++failures > request.getMaxRetries()) {
					deliver(entry, null, new AppError(ErrorCodes.CONNECTION_ERROR_CODE, e));
					return;
				}
			} catch (Exception e) {
				deliver(entry, null, new AppError(ErrorCodes.UNEXPECTED_SERVER_RESPONSE_ERROR_CODE, e));
				return;
			}
		}
	}

	/**
	 * canceled is tested when the runnable runs on the main thread, so a cancel that comes after
	 * the result but before its hand-over drops the result.
	 */
	private void deliver(final Entry entry, final Object content, final AppError error) {
		mainHandler.post(() -> {
			if (entry.canceled) {
				return;
			}
			if (error != null) {
				entry.request.onError(entry.params, entry.listener, error);
			} else {
				entry.request.onSuccess(entry.params, entry.listener, content);
			}
		});
	}
}
