// Stand-in for the TopOn (AnyThink) ad SDK: a plain banner that lets the project's code run.
package com.anythink.banner.api;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

public class ATBannerView extends FrameLayout {
    public String placementId;
    public ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setUnitId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Unlike the TopOn SDK, nothing is fetched: success needs only ATSDK's id and key and a
     * non-empty placement id.
     */
    public void loadAd() {
        StandIn.load(placementId, () -> {
            listener.onBannerLoaded();
            ATAdInfo info = new ATAdInfo(placementId);
            addView(StandIn.adView(getContext(), 0xFF424242, "Banner ad " + placementId,
                    v -> listener.onBannerClicked(info), "Close", v -> listener.onBannerClose(info)),
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onBannerShow(info);
        }, error -> listener.onBannerFailed(error));
    }

    public void destroy() {
        removeAllViews();
    }
}
