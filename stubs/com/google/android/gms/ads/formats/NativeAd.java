// Stand-in for Google's mobile ads native ad, which no registry serves under these names.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /** An image of an ad. */
    public abstract static class Image {
        public abstract Drawable a();
    }
}
