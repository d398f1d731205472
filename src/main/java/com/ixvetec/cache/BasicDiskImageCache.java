/*
 * Image cache with three levels: an in-memory LRU of decoded bitmaps, files on disk once enable
 * succeeds, and the network. asyncDownloadImage answers memory hits at once, on the calling
 * thread. Otherwise it loads on a pool of two daemon threads, where load resolves the URL, reads
 * the disk file or downloads and stores it, then decodes. The decoded bitmap is put in memory, and
 * the listener is called through the main-thread handler. The enabled flag stays false until
 * enable is called, so until then nothing is read from or written to disk.
 */
package com.ixvetec.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.ixvetec.client.httprequest.Util;
import com.ixvetec.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images (relative URLs from the forum address) in the background and, once enabled,
 * keeps them as files named by the md5 of their URL; recent ones also stay in memory.
 */
public class BasicDiskImageCache extends ImageCache {

	private static final int TIMEOUT_MILLIS = 30000;
	/**
	 * The LRU bound is counted in bytes through sizeOf. For example, 8,388,608 bytes hold two
	 * 1000x1000 ARGB_8888 bitmaps of 4,000,000 bytes each, but not three.
	 */
	private static final int MEMORY_CACHE_BYTES = 8 * 1024 * 1024;

	private final File directory;
	private boolean enabled;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * At most two loads run at once; daemon threads do not keep the process alive.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
		Thread thread = new Thread(runnable, "BasicDiskImageCache");
		thread.setDaemon(true);
		return thread;
	});
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(MEMORY_CACHE_BYTES) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public BasicDiskImageCache(Context context, String dir) {
		// Only the path is set here; nothing is created on disk until enable.
		directory = new File(dir, "images");
	}

	/**
	 * Turns on keeping the images on disk.
	 */
	public void enable() {
		// Stays false if the directory neither exists nor can be made, and the cache then only
		// downloads.
		enabled = directory.isDirectory() || directory.mkdirs();
	}

	@Override
	public void asyncDownloadImage(final String imageURL, final DownloadImageListener listener, final Object target) {
		// An empty URL gets onPreDownload and onError with a null URL, both synchronously.
		if (StringUtils.isEmpty(imageURL)) {
			listener.onPreDownload(null, target);
			listener.onError(null, target, null);
			return;
		}
		Bitmap cached = memoryCache.get(imageURL);
		// A memory hit calls both callbacks on the caller's thread, not through the handler.
		if (cached != null) {
			listener.onDownloadNotNeeded(imageURL, target);
			listener.onImageAvailable(imageURL, target, cached);
			return;
		}
		// Called before the work is queued, so it precedes the result callback.
		listener.onPreDownload(imageURL, target);
		executor.execute(() -> {
			try {
				final Bitmap image = load(imageURL);
				memoryCache.put(imageURL, image);
				mainHandler.post(() -> listener.onImageAvailable(imageURL, target, image));
			} catch (final Exception e) {
				// Any exception, including a failed decode, reaches the listener on the main
				// thread together with the URL.
				mainHandler.post(() -> listener.onError(imageURL, target, e));
			}
		});
	}

	private Bitmap load(String imageURL) throws IOException {
		// Absolute http/https URLs pass through. Otherwise the base loses its trailing slashes and
		// the path its leading ones, and one slash joins them: base "a/" and path "/b.png" give
		// "a/b.png".
		String url = imageURL.startsWith("http://") || imageURL.startsWith("https://") ? imageURL
				: Util.nz(baseServerUrl).replaceAll("/+$", "") + "/" + imageURL.replaceAll("^/+", "");
		// The file is named by the md5 of the full resolved URL, so the relative and absolute
		// forms of the same address share one file.
		File file = new File(directory, Util.md5(url));
		byte[] data;
		if (enabled && file.isFile()) {
			data = Files.readAllBytes(file.toPath());
		} else {
			data = download(url);
			if (enabled) {
				// Written to a temp file in the same directory and then moved onto the final name,
				// so that name appears only once all the bytes are written.
				Path temp = Files.createTempFile(directory.toPath(), null, null);
				Files.write(temp, data);
				Files.move(temp, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (image == null) {
			// A file that does not decode is removed, so the next request downloads again.
			file.delete();
			throw new IOException("Not an image: " + url);
		}
		return image;
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		try {
			// Any response code other than 200 throws with the code and the URL.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			try (InputStream in = connection.getInputStream()) {
				return in.readAllBytes();
			}
		} finally {
			// Runs on success and on every exception alike.
			connection.disconnect();
		}
	}
}
