// Stand-in for Google's mobile ads unified native ad, which no registry serves under these names.
// There is no ad server here: only a test makes one, and hands it to AdLoader.deliverForTest.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public abstract class UnifiedNativeAd {
    /** The headline. */
    public abstract String a();

    /** The images. */
    public abstract List<NativeAd.Image> b();

    /** The body. */
    public abstract String c();

    /** The icon. */
    public abstract NativeAd.Image d();

    /** The call to action. */
    public abstract String e();

    /** The star rating, or null. */
    public abstract Double g();

    /** The store, or null. */
    public abstract String h();

    /** The price, or null. */
    public abstract String i();

    public abstract VideoController j();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
