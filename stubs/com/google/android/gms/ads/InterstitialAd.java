// Stand-in for Google's mobile ads interstitial, which no registry serves under these names. There
// is no ad server here, so a load answers "no fill" and no interstitial is ever ready to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The unit id is ignored here, while Google's InterstitialAd needs it set before loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(() -> adListener);
    }

    /** Whether an interstitial has loaded: none ever does here. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded interstitial; there is none. */
    public void b() {
    }
}
