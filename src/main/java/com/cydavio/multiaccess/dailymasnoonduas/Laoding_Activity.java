/*
 * Splash screen that moves on to Category_Activity once an interstitial ad has closed, has failed
 * to load, or after a two-second wait when the device is offline. The ad request and a background
 * timer thread run side by side. Each path first checks or ends in finish(), so once one of them
 * has navigated, the offline check in the timer thread is skipped.
 */
package com.cydavio.multiaccess.dailymasnoonduas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.example.util.JsonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Laoding_Activity extends Activity
{
    private InterstitialAd mInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // A window feature must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.loading_activity);

        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);

        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the ad as soon as it has loaded; navigation then waits for onAdClosed.
                if (mInterstitial.isLoaded()) {
                    mInterstitial.show();
                }
            }

            public void onAdClosed() {

                Intent intent = new Intent(Laoding_Activity.this, Category_Activity.class);
                startActivity(intent);
                finish();
            }
            // A failed load goes straight on, so users are never stuck on the splash screen.
            public void onAdFailedToLoad(int errorcode){
                Intent intent = new Intent(Laoding_Activity.this, Category_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Splash screen pause time
                    while (waited < 2000) {
                        sleep(100);
                        waited += 100;
                    }

                    // Without network the ad's failure has usually moved on already; continue only
                    // if it has not
                    if(!JsonUtils.isNetworkAvailable(Laoding_Activity.this) && !isFinishing())
                    {
                        Intent intent = new Intent(Laoding_Activity.this, Category_Activity.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (InterruptedException e) {

                    // An interrupted wait falls back on the same offline check, so the screen
                    // still moves on.
                    if(!JsonUtils.isNetworkAvailable(Laoding_Activity.this) && !isFinishing())
                    {
                        Intent intent = new Intent(Laoding_Activity.this, Category_Activity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };
        splashThread.start();

    }
}
