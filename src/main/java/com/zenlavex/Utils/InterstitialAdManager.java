/*
 * Holds one process-wide InterstitialAd behind a lazily created singleton. requestAd, reached
 * through loadAd, replaces that ad with a freshly loading one. showAd shows it only if its a()
 * check passes, and the listener's c() override starts the next request. Nothing can be shown
 * until loadAd has run once.
 */
package com.zenlavex.Utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.xian.music.mp3player.musicplayer.R;

public class InterstitialAdManager {


    public InterstitialAd interstitialAd;

    private static InterstitialAdManager instance;

    public static InterstitialAdManager getInstance() {
        if(instance==null)
            instance=new InterstitialAdManager();

        return instance;
    }


    public void showAd(Context context) {
        showLoadedAd(context);

    }

    public void loadAd(Context context){

        requestAd(context);



    }

    public void showLoadedAd(Context context) {

        if(interstitialAd!=null && interstitialAd.a()) {
            interstitialAd.b();
        }
    }

    public void requestAd(final Context context) {

        // Each request replaces the previous ad object and keeps the given context until the next
        // request.
        interstitialAd= new InterstitialAd(context);

        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial));

        interstitialAd.loadAd(new AdRequest.Builder().a());

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            // Reloads the interstitial once the current one is finished
            @Override
            public void c() {
                loadAd(context);
            }

            @Override
            public void a() {
                super.a();
            }
        });

    }




}
