/*
 * Full-screen activity that hosts one TopOn splash ad and reports its outcome on the ADParam
 * passed in the intent. The placement comes from that param, or from a plain code extra when no
 * param is given; without either, the activity closes. Load failure, dismissal, and a return to
 * the activity after a click each end it through doFinish. The ad is destroyed along with the
 * activity.
 */
package com.norneVio.ADAgents;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.selnoVio.VigameLoader;
import com.selnoVio.VigameLog;

public class TopOnSplashAdActivity extends FragmentActivity implements ATSplashAdListener {
    public static final String TAG = "TopOnSplashAdActivity";

    public ATSplashAd splashAd;
    public ADParam mADParam = null;

    public boolean isClicked;
    public boolean isFinished;


    /**
     * The guard makes finish() run only once, even when dismissal and restart both arrive.
     */
    private void doFinish(){
        if(!isFinished){
            isFinished = true;
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime, so the app must provide
        // splash_container and splash_fragment_container.
        setContentView(getResources().getIdentifier("splash_container", "layout", getPackageName()));
        int requestedOrientation = getRequestedOrientation();
        VigameLog.i(TAG, "getRequestedOrientation = " + requestedOrientation);
        VigameLoader.setFullScreen(this);
        // May be null; callbacks then only log and finish, with nothing reported.
        mADParam = (ADParam)getIntent().getSerializableExtra("adparam");

        FrameLayout container = findViewById(getResources().getIdentifier("splash_fragment_container", "id", getPackageName()));
        String code;
        if(mADParam != null){
            code = mADParam.getCode();
        }else{
            code = getIntent().getStringExtra("code");
        }



        if (!TextUtils.isEmpty(code)) {
            // The ad draws into the container, and this activity receives its callbacks.
            splashAd = new ATSplashAd(this, container, code, createAdInfo(code), this);
        } else {
            finish();
        }

    }


    private ATMediationRequestInfo createAdInfo(String placementId) {
        return null;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // After a click the user left for the ad; coming back closes the splash instead of leaving
        // it on screen.
        if(isClicked) {
            doFinish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VigameLog.i(TAG, "SplashAd onDestroy");
        // Null when no code was found and the activity finished in onCreate.
        if (splashAd != null) {
            splashAd.onDestory();
        }

    }

    @Override
    public void onAdLoaded() {
        VigameLog.i(TAG, "SplashAd onAdLoaded");
    }


    @Override
    public void onNoAdError(AdError adError) {
        VigameLog.i(TAG, "SplashAd onNoAdError 错误码：" + adError.getCode() + " -- 错误信息：" + adError.getDesc());
        if(mADParam != null){
            mADParam.setStatusLoadFail();
            ADManager.getInstance().onADTJ(mADParam, 0, 0);
        }

        doFinish();
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        VigameLog.i(TAG, "SplashAd onAdShow");
        // onAdLoaded only logs, so load success is reported here together with the show. It uses
        // the same pairs the interstitial sends on load success and on show.
        if(mADParam != null){
            mADParam.openSuccess();
            ADManager.getInstance().onADTJ(mADParam, 0, 1);
            ADManager.getInstance().onADTJ(mADParam, 1, 1);
        }

    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo) {
        VigameLog.i(TAG, "SplashAd onAdDismiss");
        if(mADParam != null){
            mADParam.setStatusClosed();
        }
        doFinish();
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        VigameLog.i(TAG, "SplashAd onAdClick");
        isClicked = true;
        if(mADParam != null){
            mADParam.onClicked();
            ADManager.getInstance().onADTJ(mADParam, 2, 1);
        }
    }

}
