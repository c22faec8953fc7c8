// Stand-in for the ad service's banner (the real ad SDK is not rebuilt here): a layout view that
// never shows an ad, so it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here, while the SDK's AdView requests a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
