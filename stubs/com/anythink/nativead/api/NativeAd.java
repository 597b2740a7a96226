// Stand-in for the TopOn (AnyThink) ad SDK: a plain native ad that lets the project's code run.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

import java.util.List;

/**
 * Wires clicks and one posted impression to the listener; unlike the SDK, prepare ignores its
 * layout params, and onPause and onResume only set a flag.
 */
public class NativeAd {
    public String placementId;
    public String title;
    public String text;
    public ATNativeEventListener eventListener;
    public ATNativeDislikeListener dislikeListener;
    public boolean paused;

    public NativeAd(String placementId, String title, String text) {
        this.placementId = placementId;
        this.title = title;
        this.text = text;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer renderer) {
        View view = renderer.createView(adView.getContext());
        renderer.renderAdView(view, title, text);
        adView.addView(view);
    }

    public void prepare(ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams params) {
        ATAdInfo info = new ATAdInfo(placementId);
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (eventListener != null) eventListener.onAdClicked(adView, info);
            });
        }
        StandIn.post(() -> {
            if (eventListener != null) eventListener.onAdImpressed(adView, info);
        });
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
