// Stand-in for the TopOn (AnyThink) ad SDK: a plain rewarded video that lets the project's code run.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

/**
 * Loads, shows a full-screen view and, after a fixed delay, grants the reward unless it was closed
 * first; unlike the SDK, every video lasts the same 15 seconds, whatever its content.
 */
public class ATRewardVideoAd {
    /** The one length of every video, on the main looper's clock. */
    public static final long VIDEO_LENGTH_MS = 15000;

    public String placementId;
    public ATRewardVideoListener listener;
    public boolean ready;
    public boolean playing;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.load(placementId, () -> {
            ready = true;
            listener.onRewardedVideoAdLoaded();
        }, error -> {
            ready = false;
            listener.onRewardedVideoAdFailed(error);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(placementId);
        if (!ready) {
            StandIn.post(() -> listener.onRewardedVideoAdPlayFailed(new AdError("4001", "no video ready to show"), info));
            return;
        }
        ready = false;
        playing = true;
        Runnable end = () -> {
            // Closed before its end, the video gives no reward.
            if (!playing) return;
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
        };
        View ad = StandIn.adView(activity, 0xFF1B5E20, "Rewarded video " + placementId,
                v -> listener.onRewardedVideoAdPlayClicked(info), "Close", v -> {
                    playing = false;
                    StandIn.remove((View) v.getParent());
                    listener.onRewardedVideoAdClosed(info);
                });
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StandIn.post(() -> listener.onRewardedVideoAdPlayStart(info));
        StandIn.postDelayed(end, VIDEO_LENGTH_MS);
    }
}
