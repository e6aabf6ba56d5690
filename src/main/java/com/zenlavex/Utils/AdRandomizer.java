/*
 * Shows the shared interstitial at random: showRandomAd draws from 0 to adSize-1 and calls
 * InterstitialAdManager.showAd only on a 1.
 */
package com.zenlavex.Utils;

import android.content.Context;
import android.util.Log;

import java.util.Random;

public class AdRandomizer {
    Context context;

    public AdRandomizer(Context context) {
        this.context = context;
    }

    public void showRandomAd(int adSize) {
        Random rand = new Random();

        // adSize must be positive or nextInt throws outside the try. With adSize 1 no ad is ever
        // shown; with 4, about one call in four shows one.
        int randomNumber = rand.nextInt(adSize);


        Log.d("Advert random", "Ads num1 :- "+randomNumber);

        if (randomNumber == 1) {
            try {
                InterstitialAdManager.getInstance().showAd(context);
            } catch (Exception e) {

            }


        }


    }
}
