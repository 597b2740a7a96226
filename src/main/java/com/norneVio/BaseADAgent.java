/*
 * Sets the pattern every ad agent follows: init stores the game's activity and reports success,
 * onInitFinish tells the ADManager singleton, and each ad type has load and open calls that take
 * the ADParam recording the outcome, with close calls for interstitial, video and banner.
 */
package com.norneVio;

import android.app.Activity;

/**
 * Base of the ad agents: keeps the game's activity and tells ADManager when init has finished.
 */
public abstract class BaseADAgent {
    protected Activity mActivity;

    /**
     * Always returns true here; an override that skips this call leaves mActivity null.
     */
    public boolean init(Activity activity) {
        mActivity = activity;
        return true;
    }

    public void onInitFinish() {
        ADManager.getInstance().onADAgentInitFinish(this);
    }

    public abstract String getAgentName();

    public abstract void loadAdSource(ADSourceParam sourceParam);

    public abstract void loadIntersitial(ADParam adParam);

    public abstract void openIntersitial(ADParam adParam);

    public abstract void closeIntersitial(ADParam adParam);

    public abstract void loadVideo(ADParam adParam);

    public abstract void openVideo(ADParam adParam);

    public abstract void closeVideo(ADParam adParam);

    public abstract void loadBanner(ADParam adParam);

    public abstract void openBanner(ADParam adParam);

    public abstract void closeBanner(ADParam adParam);

    public abstract void loadOfferWall(ADParam adParam);

    public abstract void openOfferWall(ADParam adParam);

    public abstract void loadSplash(ADParam adParam);

    public abstract void openSplash(ADParam adParam);
}
