package com.ixvetec.cache;

import android.content.Context;

/**
 * The application's image cache: init installs an implementation, getInstance returns it.
 */
public abstract class ImageCache {

	/**
	 * Null until init runs; a later init replaces it.
	 */
	private static ImageCache instance;

	/**
	 * Relative image URLs are taken from this address.
	 */
	protected String baseServerUrl;

	public static void init(Context context, ImageCache imageCache, String baseServerUrl) {
		// The base URL is set before the instance is published, so getInstance never hands out one
		// without it.
		imageCache.baseServerUrl = baseServerUrl;
		instance = imageCache;
	}

	public static ImageCache getInstance() {
		return instance;
	}

	/**
	 * Loads the image in the background; the listener hears about it on the main thread.
	 */
	public abstract void asyncDownloadImage(String imageURL, DownloadImageListener listener, Object target);
}
