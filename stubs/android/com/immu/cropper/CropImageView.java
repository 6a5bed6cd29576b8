// Stand-in for the image cropper the app ships as com.immu.cropper (the Android-Image-Cropper API),
// not the library itself: only the members this app calls.
package com.immu.cropper;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CropImageView extends FrameLayout {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class CropResult {

        private final Uri originalUri;
        private final Uri uri;

        CropResult(Uri originalUri, Uri uri) {
            this.originalUri = originalUri;
            this.uri = uri;
        }

        /** The cropped image. */
        public Uri getUri() {
            return uri;
        }
    }

    /**
     * Only ON exists here; the library also has OFF and ON_TOUCH.
     */
    public enum Guidelines {
        ON
    }
}
