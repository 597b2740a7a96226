// Stand-in for the TopOn (AnyThink) ad SDK: a plain splash ad that lets the project's code run.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.StandIn;

import java.util.Map;
import java.util.function.Consumer;

/**
 * Loads, then shows a full-screen view in the container, with click and skip reported to the
 * listener.
 */
public class ATSplashAd {
    public static final String TAG = "ATSplashAd";

    public String placementId;
    public ATMediationRequestInfo requestInfo;
    public ATSplashAdListener listener;
    /**
     * timeoutMs, requestInfo and localExtra are stored but never read, so no load times out as it
     * can with the SDK.
     */
    public int timeoutMs;
    public Map<String, Object> localExtra;
    public boolean ready;

    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo, ATSplashAdListener listener, int timeoutMs) {
        this.placementId = placementId;
        this.requestInfo = requestInfo;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
    }

    /** Loads at once and, once loaded, shows into the container by itself. */
    public ATSplashAd(Activity activity, ViewGroup container, String placementId, ATMediationRequestInfo requestInfo, ATSplashAdListener listener) {
        this(activity, placementId, requestInfo, listener, 5000);
        load(() -> show(activity, container));
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        load(null);
    }

    private void load(Runnable onLoaded) {
        StandIn.load(placementId, () -> {
            ready = true;
            call(ATSplashAdListener::onAdLoaded);
            if (onLoaded != null) onLoaded.run();
        }, error -> {
            ready = false;
            call(l -> l.onNoAdError(error));
        });
    }

    public void show(Activity activity, ViewGroup container) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        View ad = StandIn.adView(activity, 0xFFE65100, "Splash ad " + placementId,
                v -> call(l -> l.onAdClick(info)), "Skip", v -> {
                    StandIn.remove((View) v.getParent());
                    call(l -> l.onAdDismiss(info));
                });
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StandIn.post(() -> call(l -> l.onAdShow(info)));
    }

    /** Callbacks stop once onDestory has dropped the listener. */
    private void call(Consumer<ATSplashAdListener> callback) {
        if (listener != null) callback.accept(listener);
    }

    public void onDestory() {
        listener = null;
    }

    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> defaultConfig) {
        // Only logs; context and defaultConfig go unused.
        Log.i(TAG, "checkSplashDefaultConfigList: " + placementId);
    }
}
