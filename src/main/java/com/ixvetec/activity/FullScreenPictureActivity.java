/*
 * Shows one picture full screen, using dialog window animations. The picture's URL comes from an
 * intent extra. With no URL the activity closes at once. Otherwise a tap on the picture closes it,
 * and the spinner stays up until the image cache reports the bitmap as available.
 */
package com.ixvetec.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixvetec.build_1006.R;
import com.ixvetec.cache.DownloadImageListener;
import com.ixvetec.cache.ImageViewDownloadImageListener;
import com.ixvetec.util.ServicesManager;
import com.ixvetec.util.StringUtils;

public class FullScreenPictureActivity extends BaseActivity {

@SuppressWarnings("unused")
private static final String TAG = FullScreenPictureActivity.class.getName();

/**
 * The key is prefixed with the class name, so callers must use this constant rather than a literal
 * string.
 */
public static final String INTENT_EXTRA_PICTURE_URL = TAG + "INTENT_EXTRA_PICTURE_ID";
private String pictureURL;
private ImageView image;
protected DownloadImageListener downloadImageListener;

public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
    setContentView(R.layout.fullscreen_picture);
    Intent i = getIntent();
    pictureURL = i.getStringExtra(INTENT_EXTRA_PICTURE_URL);
    // An empty or missing URL ends the activity before any view is wired up, so image stays unset
    // in that case.
    if (StringUtils.isEmpty(pictureURL)) {
        finish();
    } else {
        // everything is ok
        image = (ImageView) findViewById(R.id.picture);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FullScreenPictureActivity.this.finish();

            }
        });

        // Runs the base listener's handling first, then hides the spinner that was shown before
        // the download started.
        downloadImageListener = new ImageViewDownloadImageListener() {

            @Override
            public void onImageAvailable(String imageURL, Object target, Bitmap image) {
                super.onImageAvailable(imageURL, target, image);
                hideIndeterminateProgressBar();
            }

        };

        showIndeterminateProgressBar();
        // The ImageView is passed as the target object that the listener receives back in
        // onImageAvailable.
        ServicesManager.getImageCache().asyncDownloadImage(pictureURL, downloadImageListener, image);
    }

}
}
