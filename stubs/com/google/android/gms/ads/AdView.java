// Stand-in for the Google Mobile Ads AdView: a banner view that never shows an ad (no ad network here).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty view: it takes its settings, but no request ever brings an ad to draw. */
public class AdView extends View {
    private String mAdUnitId;
    private AdSize mAdSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void loadAd(AdRequest request) {
        // No ad network can be reached, so no ad arrives and the view stays empty.
    }

    public void pause() {
        // Nothing is loading or refreshing, so there is nothing to pause.
    }

    public void resume() {
        // Nothing was paused.
    }

    public void destroy() {
        // No ad holds resources to release.
    }
}
