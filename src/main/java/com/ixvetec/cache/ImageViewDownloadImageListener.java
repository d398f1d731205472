/*
 * Drives an ImageView through the stages of an image download. Each callback casts the target to
 * ImageView. onPreDownload and onDownloadNotNeeded record the requested URL in the view's tag
 * under R.id.image_view_download_image. onError and onImageAvailable draw only while that tag
 * still matches their URL, so a view reused for another URL keeps its newer image. Placeholder
 * bitmaps are passed in directly or decoded from resource ids through the global context's
 * resources.
 */
package com.ixvetec.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixvetec.build_1006.R;
import com.ixvetec.util.ServicesManager;

public class ImageViewDownloadImageListener implements DownloadImageListener {
	private static final String TAG = ImageViewDownloadImageListener.class.getSimpleName();
	
	/**
	 * Any of these may be null, as after the no-argument constructor, and the view is then given a
	 * null bitmap for that stage.
	 */
	private Bitmap defaultBitmap;
	private Bitmap downloadingBitmap;
	private Bitmap errorBitmap;
	
	public ImageViewDownloadImageListener() {
	}
	
	/**
	 * One bitmap serves as the default, downloading and error image alike.
	 */
	public ImageViewDownloadImageListener(Bitmap defaultBitmap) {
		this(defaultBitmap, defaultBitmap, defaultBitmap);
	}
	
	/**
	 * Resource ids are decoded at construction time, so ServicesManager's global context must
	 * already be available when this runs.
	 */
	public ImageViewDownloadImageListener(int defaultBitmapId) {
		this(decodeBitmap(defaultBitmapId));
	}
	
	public ImageViewDownloadImageListener(Bitmap defaultBitmap, Bitmap downloadingBitmap, Bitmap errorBitmap) {
		this.defaultBitmap = defaultBitmap;
		this.downloadingBitmap = downloadingBitmap;
		this.errorBitmap = errorBitmap;
	}
	
	public ImageViewDownloadImageListener(int defaultBitmapId, int downloadingBitmapId, int errorBitmapId) {
		this(decodeBitmap(defaultBitmapId), decodeBitmap(downloadingBitmapId), decodeBitmap(errorBitmapId));
	}
	
	public Bitmap getDefaultBitmap() {
		return defaultBitmap;
	}

	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}
	
	public void setDefaultBitmap(int defaultBitmapId) {
		this.defaultBitmap = decodeBitmap(defaultBitmapId);
	}

	public Bitmap getErrorBitmap() {
		return errorBitmap;
	}

	public void setErrorBitmap(Bitmap errorBitmap) {
		this.errorBitmap = errorBitmap;
	}
	
	public void setErrorBitmap(int errorBitmapId) {
		this.errorBitmap = decodeBitmap(errorBitmapId);
	}

	public Bitmap getDownloadingBitmap() {
		return downloadingBitmap;
	}

	public void setDownloadingBitmap(Bitmap downloadingBitmap) {
		this.downloadingBitmap = downloadingBitmap;
	}
	
	public void setDownloadingBitmap(int downloadingBitmapId) {
		this.downloadingBitmap = decodeBitmap(downloadingBitmapId);
	}

	@Override
	public void onDownloadNotNeeded(final String imageURL, final Object target) {
		
		ImageView imageView = (ImageView) target;
		imageView.setTag( R.id.image_view_download_image, imageURL );
	}

	@Override
	public void onPreDownload(final String imageURL, final Object target) {
		
		ImageView imageView = (ImageView)target;
		imageView.setTag( R.id.image_view_download_image, imageURL );
		imageView.setImageBitmap( downloadingBitmap );
	}

	@Override
	public void onError(final String imageURL, final Object target, final Exception exception) {
		
		ImageView imageView = (ImageView)target;
		// With a null URL the default bitmap is used instead of the error bitmap. The tag check
		// still applies, and it passes only when the view's tag is null as well.
		if( imageURL == null ) {
			safeSetImageBitmap( imageURL, imageView, defaultBitmap );
		} else {
			safeSetImageBitmap( imageURL, imageView, errorBitmap );
		}
	}

	@Override
	public void onImageAvailable(final String imageURL, final Object target, final Bitmap image) {
		
		ImageView imageView = (ImageView)target;
		
		safeSetImageBitmap( imageURL, imageView, image );
	}
	
	private static Bitmap decodeBitmap(int defaultImageId) {

		Bitmap defaultBitmap = BitmapFactory.decodeResource(
										ServicesManager.getGlobalContext().getResources(), defaultImageId );
		return defaultBitmap;
	}
	
	// Only sets the bitmap if the view is still tagged with the same image URL
	private void safeSetImageBitmap(final String imageURL, ImageView imageView, Bitmap bitmap) {
		// Example: a view reused and retagged "b" ignores a late callback for "a". The == test
		// lets a null URL match a null tag, which equals alone could not do.
		Object vTag =  imageView.getTag( R.id.image_view_download_image );
		if ( imageURL == vTag || ( vTag instanceof String && vTag.equals( imageURL ) ) ) 
			imageView.setImageBitmap( bitmap );
	}

}
