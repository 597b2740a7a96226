// Stand-in for the TopOn (AnyThink) ad SDK: a plain interstitial that lets the project's code run.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

import java.util.Map;

public class ATInterstitial {
    public String placementId;
    public ATInterstitialListener listener;
    public Map<String, Object> localExtra;
    public boolean ready;

    /**
     * Unlike the TopOn SDK, the context argument is ignored.
     */
    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the TopOn SDK, no ad is fetched, and readiness depends only on ATSDK's id and key and
     * a non-empty placement id.
     */
    public void load() {
        StandIn.load(placementId, () -> {
            ready = true;
            listener.onInterstitialAdLoaded();
        }, error -> {
            ready = false;
            listener.onInterstitialAdLoadFail(error);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(placementId);
        if (!ready) {
            StandIn.post(() -> listener.onInterstitialAdVideoError(new AdError("4001", "no ad ready to show")));
            return;
        }
        ready = false;
        View ad = StandIn.adView(activity, 0xFF1E4E8C, "Interstitial ad " + placementId,
                v -> listener.onInterstitialAdClicked(info), "Close", v -> {
                    StandIn.remove((View) v.getParent());
                    listener.onInterstitialAdClose(info);
                });
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StandIn.post(() -> listener.onInterstitialAdShow(info));
    }
}
