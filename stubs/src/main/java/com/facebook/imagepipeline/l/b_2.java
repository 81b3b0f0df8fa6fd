// Stand-in for the image library's request builder, written from ForumAccountFragment's calls.
package com.facebook.imagepipeline.l;

import android.net.Uri;

public final class b_2 {
    /** The image: a drawable resource, or else a Uri. */
    public final int resId;
    public final Uri uri;

    private b_2(int resId, Uri uri) {
        this.resId = resId;
        this.uri = uri;
    }

    public static b_2 a(int resId) {
        return new b_2(resId, null);
    }

    public static b_2 a(Uri uri) {
        return new b_2(0, uri);
    }

    /** Builds the request; a built request does not change, so it is this builder. */
    public b_2 a() {
        return this;
    }
}
