// Stand-in for Google's mobile ads listener, which no registry serves under these names. The ads
// stand-in has no ad server, so its loads answer onAdFailedToLoad with "no fill".
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad loaded. */
    public void a() {
    }

    /** The ad closed. */
    public void c() {
    }
}
