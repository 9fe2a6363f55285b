// Stand-in for the AppLovin interstitial dialog (a video ad): show() reports adReceived,
// adDisplayed and videoPlaybackBegan and opens the AdScreen placeholder; "Open ad" reports
// adClicked; closing counts as watched to the end (videoPlaybackEnded(ad, 100, true), adHidden).
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import stubs.ads.AdScreen;

public final class AppLovinInterstitialAdDialog {
    private final Context context;
    private final AppLovinAd ad = new AppLovinAd() {};
    private AppLovinAdLoadListener load;
    private AppLovinAdDisplayListener display;
    private AppLovinAdClickListener click;
    private AppLovinAdVideoPlaybackListener video;

    AppLovinInterstitialAdDialog(Context context) { this.context = context; }

    public void setAdLoadListener(AppLovinAdLoadListener l) { load = l; }
    public void setAdDisplayListener(AppLovinAdDisplayListener l) { display = l; }
    public void setAdClickListener(AppLovinAdClickListener l) { click = l; }
    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener l) { video = l; }

    /** The placeholder closes itself after its button; nothing more to do here. */
    public void dismiss() {}

    public void show() {
        if (load != null) load.adReceived(ad);
        if (display != null) display.adDisplayed(ad);
        if (video != null) video.videoPlaybackBegan(ad);
        AdScreen.show(context, "AppLovin video", new AdScreen.Callbacks() {
            @Override public void clicked() { if (click != null) click.adClicked(ad); }
            @Override public void closed() {
                if (video != null) video.videoPlaybackEnded(ad, 100, true);
                if (display != null) display.adHidden(ad);
            }
        });
    }
}
