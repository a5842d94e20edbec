package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Stand-in for the image cropper's view; only its result type is used here (part of the cropper
 * stand-in, which has no cropping view).
 */
public class CropImageView {

    private CropImageView() {
    }

    /** The result of a crop: the image's Uri, or the error. */
    public static class CropResult {
        public final Uri d;
        public final Exception e;

        public CropResult(Uri uri, Exception error) {
            this.d = uri;
            this.e = error;
        }
    }
}
