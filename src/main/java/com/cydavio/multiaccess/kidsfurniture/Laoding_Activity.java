/*
 * Splash screen that loads an interstitial ad and shows it as soon as it loads. It opens
 * Category_Activity and finishes when the ad closes or fails to load. A background thread waits
 * two seconds and then opens Category_Activity itself when JsonUtils reports no network and the
 * activity is not already finishing. Which path moves on first depends on the ad result and the
 * network check.
 */
package com.cydavio.multiaccess.kidsfurniture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.example.util.JsonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Laoding_Activity extends Activity {
	private InterstitialAd mInterstitial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // The title feature must be requested before setContentView, or Android throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_activity);
		
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId( getResources().getString(
				R.string.admob_intertestial_id));
		mInterstitial.loadAd(new AdRequest.Builder().build());
		
		mInterstitial.setAdListener(new AdListener() {
			  @Override
			  public void onAdLoaded() {
				  super.onAdLoaded();
				  if (mInterstitial.isLoaded()) {
					  mInterstitial.show();
				  }
			  }
			  
			  @Override
			public void onAdClosed() {
				Intent i = new Intent(Laoding_Activity.this, Category_Activity.class);
			 	startActivity(i);
				finish();
			}
			  @Override
				public void onAdFailedToLoad(int error) {
					Intent i = new Intent(Laoding_Activity.this, Category_Activity.class);
				 	startActivity(i);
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
			        // Twenty sleeps of 100 ms make up the 2000 ms pause.
			        sleep(100);
			        waited += 100;
			    }
			    
			} catch (InterruptedException e) {
			    // do nothing
			} finally {
				// without network move on here, unless the ad's failure has already done so
				if (!JsonUtils.isNetworkAvailable(Laoding_Activity.this) && !isFinishing()) {
					Intent i = new Intent(Laoding_Activity.this, Category_Activity.class);
				 	startActivity(i);
					finish();
				}
			}
		    }
		};
		splashThread.start();

	}

}
