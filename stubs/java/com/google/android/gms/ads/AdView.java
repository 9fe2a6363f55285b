// Stand-in for the Google Mobile Ads banner AdView: a small solid block with the word "Ad";
// a click reports onAdOpened then onAdLeftApplication.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import stubs.ads.AdScreen;

public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(40, 90, 160));
        setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdLeftApplication();
            }
        });
    }

    public void setAdSize(AdSize size) {}
    public void setAdUnitId(String adUnitId) {}
    public void setAdListener(AdListener l) { listener = l; }

    /**
     * Reports onAdLoaded on the next main-loop turn without any request, so onAdFailedToLoad never
     * fires here, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
        AdScreen.post(() -> { if (listener != null) listener.onAdLoaded(); });
    }

    public void resume() {}
    public void pause() {}
    public void destroy() {}
}
