/*
 * Wraps one AnyThink interstitial placement and turns its callbacks into status changes and
 * reports on ADParam objects. loadAD builds the ad, attaches the listener and starts the load.
 * After the load callback, a main-thread runnable checks readiness with a few delayed retries
 * before it reports success or failure to the current load param. setADParam lets a new request
 * reuse a load that is done, failed or still pending, and queues the request while an ad is open.
 * openIntersitial shows the ad and arms a five-second timeout. Close, video error and that timeout
 * each hand the placement back to TopOnAdManager and reload with any queued param.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.selnoVio.VigameLoader;
import com.selnoVio.VigameLog;

import java.util.HashMap;
import java.util.Map;

public class TopOnIntersitial {
    public final  String TAG = "TopOnIntersitial";

    /**
     * Each loadAD call builds a new one. It stays null until the first call, and until then
     * isAdReady returns false.
     */
    public ATInterstitial mInterstitial = null;
    /**
     * Param of the ad being opened; it receives the show, click, close and open-fail outcomes.
     */
    public ADParam mInterstitialADParam = null;
    /**
     * Request that setADParam queued while an ad was open; it is used to reload after close, video
     * error or the open timeout.
     */
    public ADParam mNextADParam = null;
    /**
     * Param that receives the load outcome; setADParam can swap it while the load is still
     * pending.
     */
    public ADParam mLoadADParam = null;
    public String mCode = null;
    /**
     * Counts the readiness retries made by mInterstitialRunnable. Only a success resets it to 0,
     * and once it reaches 3, setADParam reports failure at once.
     */
    public int mCount = 0;
    /**
     * True from openIntersitial until close or video error; while it is true, setADParam only
     * queues.
     */
    public boolean isOpen = false;
    /**
     * Set by the show callback; the open timeout treats false as a failed open.
     */
    public boolean isShowing = false;

    /**
     * Bound to the main looper, so both runnables run on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public boolean isAdReady(){
        if(mInterstitial != null){
            return mInterstitial.isAdReady();
        }
        return false;
    }

    public void loadAD(Activity activity, String code, ADParam adParam, Map<String, Object> params){
        VigameLog.i(TAG, "loadIntersitial code:" + code);
        mLoadADParam = adParam;
        mCode = code;
        // The custom map is attached to the placement before the ad object is built, so the load
        // that follows carries it.
        ATSDK.initPlacementCustomMap(code, params);
        mInterstitial = new ATInterstitial(activity, code);
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("is_use_rewarded_video_as_interstitial", true);
        mInterstitial.setLocalExtra(localExtra);
        mInterstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                VigameLog.i(TAG, "onInterstitialAdLoaded");
                // The load is not reported here; mInterstitialRunnable confirms readiness one
                // second later and reports then.
                mHandler.postDelayed(mInterstitialRunnable, 1000);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                VigameLog.i(TAG, "onInterstitialAdLoadFail:\n" + adError.printStackTrace());
                // If loadAD got a null param, the failure is only logged and the placement is
                // still released, using the code captured from this loadAD call.
                if(mLoadADParam != null){
                    mLoadADParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(mLoadADParam, 0, 0);
                }
                TopOnAdManager.getInstance().closeIntersitial(code);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                VigameLog.i(TAG, "onInterstitialAdClicked:\n" + atAdInfo.toString());
                if(mInterstitialADParam != null){
                    mInterstitialADParam.onClicked();
                    ADManager.getInstance().onADTJ(mInterstitialADParam, 2, 1);
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                // Marking the show and cancelling the open timeout keeps mOpenRunnable from
                // reporting a failed open for an ad that did appear.
                isShowing = true;
                mHandler.removeCallbacks(mOpenRunnable);

                VigameLog.i(TAG, "onInterstitialAdShow:\n" + atAdInfo.toString());
                if(mInterstitialADParam != null) {
                    mInterstitialADParam.openSuccess();
                    ADManager.getInstance().onADTJ(mInterstitialADParam, 1, 1);

                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                VigameLog.i(TAG, "onInterstitialAdClose:\n" + atAdInfo.toString());
                // Clearing isOpen lets the next setADParam act directly instead of queuing.
                isOpen = false;
                isShowing = false;
                if(mInterstitialADParam != null) {
                    mInterstitialADParam.setStatusClosed();
                }
                TopOnAdManager.getInstance().closeIntersitial(code);
                // A request queued during the open starts a new load through TopOnAdManager, using
                // the activity and code from this loadAD call.
                if(mNextADParam != null){
                    TopOnAdManager.getInstance().loadIntersitial(activity, code, mNextADParam);
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                VigameLog.i(TAG, "onInterstitialAdVideoStart:\n" + atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                VigameLog.i(TAG, "onInterstitialAdVideoEnd:\n" + atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                VigameLog.i(TAG, "onInterstitialAdVideoError:\n" + adError.printStackTrace());
                isOpen = false;
                // The error ends the open, so the open timeout must not report it again.
                mHandler.removeCallbacks(mOpenRunnable);
                if(mInterstitialADParam != null) {
                    mInterstitialADParam.openFail();
                    ADManager.getInstance().onADTJ(mInterstitialADParam, 0, 0);
                }
                TopOnAdManager.getInstance().closeIntersitial(code);
                if(mNextADParam != null){
                    TopOnAdManager.getInstance().loadIntersitial(activity, code, mNextADParam);
                }
            }
        });
        mInterstitial.load();
    }

    public void setADParam(ADParam adParam){
        // While an ad is open, a request is only queued and is handled after close, a video error or
        // the open timeout. A later call replaces an earlier queued param.
        if(isOpen){
            mNextADParam = adParam;
        }else{
            // A finished load is reused: the new param is marked loaded at once, with no new load.
            if(isAdReady()){
                if(adParam != null){
                    VigameLog.i(TAG, "loadIntersitial success");
                    adParam.setStatusLoadSuccess();
                    ADManager.getInstance().onADTJ(adParam, 0, 1);
                }
            }else if(mCount >=3){
                VigameLog.i(TAG, "loadIntersitial failed");
                if(adParam != null){
                    adParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(adParam, 0, 0);
                }
            }else{
                // Still loading: the outcome goes to the latest request.
                mLoadADParam = adParam;
            }
        }
    }

    /**
     * adParam must not be null, since its code is read before any check.
     */
    public void openIntersitial(Activity activity, ADParam adParam) {
        VigameLog.i(TAG, "openIntersitial code:" + adParam.getCode());
        if(mInterstitial != null && mInterstitial.isAdReady()){
            mInterstitialADParam = adParam;
            isOpen = true;
            isShowing = false;
            mInterstitial.show(activity);

            // Trace: show() at time t; unless onInterstitialAdShow or a video error arrives before
            // t + 5000 ms, mOpenRunnable reports the open as failed.
            mHandler.postDelayed(mOpenRunnable, 5000);
        }else {
            VigameLog.i(TAG, "openIntersitial openFail");
            // A missing or not-ready ad fails the open at once, with no timeout armed.
            adParam.openFail();
        }
    }

    /**
     * Trace, load callback at time 0 and the ad never ready: the checks at 1 s, 4 s and 7 s raise
     * mCount to 1, 2 and 3. The check at 10 s reports failure and releases the placement by mCode.
     */
    public Runnable mInterstitialRunnable = new Runnable() {
        @Override
        public void run() {
            if(mInterstitial != null && mInterstitial.isAdReady()){
                VigameLog.i(TAG, "Runnable loadIntersitial success");
                if(mLoadADParam != null){
                    mLoadADParam.setStatusLoadSuccess();
                    ADManager.getInstance().onADTJ(mLoadADParam, 0, 1);
                }
                mCount = 0;
            }else if(mCount < 3){
                mCount ++;
                // Removing first keeps only one pending copy of this runnable.
                mHandler.removeCallbacks(mInterstitialRunnable);
                mHandler.postDelayed(mInterstitialRunnable, 3000);
            }else{
                VigameLog.i(TAG, "Runnable loadIntersitial failed");
                if(mLoadADParam != null){
                    mLoadADParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(mLoadADParam, 0, 0);
                }
                TopOnAdManager.getInstance().closeIntersitial(mCode);
            }
        }
    };

    /**
     * Uses the param's code and VigameLoader.mActivity, because it has no access to the loadAD
     * arguments.
     */
    public Runnable mOpenRunnable = new Runnable() {
        @Override
        public void run() {
            // isShowing true means the show callback came; a null param means nothing was opened.
            if(!isShowing && mInterstitialADParam != null) {
                VigameLog.i(TAG, "mOpenRunnable openIntersitial failed");
                mInterstitialADParam.openFail();
                TopOnAdManager.getInstance().closeIntersitial(mInterstitialADParam.getCode());
                if(mNextADParam != null){
                    TopOnAdManager.getInstance().loadIntersitial(VigameLoader.mActivity, mInterstitialADParam.getCode(), mNextADParam);
                }
            }
        }
    };

    /**
     * Cancels only the pending readiness check; an armed open timeout stays.
     */
    public void removeRunnable() {
        mHandler.removeCallbacks(mInterstitialRunnable);
    }
}
