// Stand-in for the image library's request builder, written from ForumAccountFragment's calls.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public final class ImageRequestBuilder {
    /** The image: a drawable resource, or else a Uri. */
    public final int resId;
    public final Uri uri;

    private ImageRequestBuilder(int resId, Uri uri) {
        this.resId = resId;
        this.uri = uri;
    }

    public static ImageRequestBuilder newBuilderWithResourceId(int resId) {
        return new ImageRequestBuilder(resId, null);
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(0, uri);
    }

    /** Builds the request; a built request does not change, so it is this builder. */
    public ImageRequestBuilder build() {
        return this;
    }
}
