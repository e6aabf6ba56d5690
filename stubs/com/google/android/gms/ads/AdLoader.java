// Stand-in for Google's mobile ads native ad loader, which no registry serves under these names.
// There is no ad server here: a load answers "no fill", unless a test has handed it an ad to deliver.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayDeque;
import java.util.Queue;

public class AdLoader {
    /**
     * Static, so a test's ads go to whichever loader loads next, in order; Google's loader has no
     * such queue.
     */
    private static final Queue<UnifiedNativeAd> handedOver = new ArrayDeque<>();
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adLoadedListener = builder.adLoadedListener;
        this.adListener = builder.adListener;
    }

    /** For tests only: the next load delivers this ad. */
    public static void deliverForTest(UnifiedNativeAd ad) {
        handedOver.add(ad);
    }

    public void loadAd(AdRequest request) {
        final UnifiedNativeAd ad = handedOver.poll();
        if (ad == null) {
            AdRequest.answerNoFill(() -> adListener);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> adLoadedListener.onUnifiedNativeAdLoaded(ad));
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        /**
         * Context and unit id are dropped here, while Google's builder needs both to request ads.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.adLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader a() {
            return new AdLoader(this);
        }
    }
}
