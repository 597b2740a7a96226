// Stand-in for the TopOn (AnyThink) ad SDK: a plain native ad source that lets the project's code run.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.StandIn;

import java.util.Map;

public class ATNative {
    public String placementId;
    public ATNativeNetworkListener listener;
    public Map<String, Object> localExtra;
    public NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        StandIn.load(placementId, () -> {
            nativeAd = new NativeAd(placementId, "Native ad " + placementId, "An ad for placement " + placementId);
            listener.onNativeAdLoaded();
        }, error -> listener.onNativeAdLoadFail(error));
    }

    /** The loaded ad, handed out once. */
    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
