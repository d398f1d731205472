package com.ixvetec.cache;

import android.graphics.Bitmap;

/**
 * Told, on the main thread, how the image for a target (such as an ImageView) is coming along.
 */
public interface DownloadImageListener {

	/**
	 * The image is already at hand; onImageAvailable follows at once.
	 */
	public void onDownloadNotNeeded(String imageURL, Object target);

	/**
	 * Comes first; with a null URL when there is nothing to load, and onError or onImageAvailable
	 * follows.
	 */
	public void onPreDownload(String imageURL, Object target);

	/**
	 * A null imageURL means there was no image to load.
	 */
	public void onError(String imageURL, Object target, Exception exception);

	public void onImageAvailable(String imageURL, Object target, Bitmap image);
}
