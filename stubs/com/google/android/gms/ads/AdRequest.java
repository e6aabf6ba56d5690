// Stand-in for Google's mobile ads request, which no registry serves under these names.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {
    /** There is no ad server here, so every load that a test has not handed an ad to ends with this. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Tells the listener that is set by then, on the main thread, that no ad filled the request. */
    static void answerNoFill(final Supplier<AdListener> listenerSetByThen) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = listenerSetByThen.get();
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {
        /** Adds a test device. */
        public Builder b(String device) {
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }
    }
}
