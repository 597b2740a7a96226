/*
 * Drives the TopOn (ATSDK) mediation SDK for the app: SDK start-up, and loading and showing of
 * interstitial, rewarded video, native ("msg"), banner and splash ads, with status reported back
 * through each ADParam and counted through ADManager.onADTJ. One shared instance holds
 * per-placement maps keyed by ad code, plus flags that record what is loading or on screen; a load
 * call puts an entry in a map, and open or close calls take it out again. The public init reads a
 * channel cached in the "topon" preferences and, if there is none, starts a background lookup that
 * stores one for later requests. Every ad request is tagged with a custom map whose "myChannel"
 * value comes from getCustomMap. Callers are expected to finish init before any load or open call,
 * since those use ATSDK directly.
 */
package com.norneVio.ADAgents;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.network.baidu.BaiduATRequestInfo;
import com.anythink.network.gdt.GDTATRequestInfo;
import com.anythink.network.ks.KSATRequestInfo;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.google.extra.platform.Utils;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.utils.AdUtils;
import com.selnoVio.VigameLoader;
import com.selnoVio.base.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopOnAdManager {

    /**
     * Prefix for the channel lookup in getChannel; the Base64 of Utils.get_imei() is appended
     * directly as the value parameter.
     */
    public final static String REYUN_CHANNEL_URL = "https://ws.channel-service.example/reyun/getChannel?value=";

    /**
     * Created lazily without synchronization, so it assumes main-thread use. onDestroy sets it
     * back to null, so the next getInstance builds a new object with empty maps and all flags
     * reset.
     */
    public static TopOnAdManager mInstance = null;
    public String mAppId;
    public String mAppKey;
    /**
     * An entry here means a load was started for that code. closeIntersitial, closeVideo and
     * removeMsg remove entries, so the next load call makes a new SDK object instead of reusing
     * the old one.
     */
    public Map<String, TopOnIntersitial> mATInterstitialMap = new HashMap<>();
    public Map<String, ATRewardVideoAd> mATRewardVideoAdMap = new HashMap<>();
    public Map<String, ATNative> mNativeAdMap = new HashMap<>();
    /**
     * Channel found by getChannel or read from the "topon" preferences; when empty, getCustomMap
     * uses Utils.getChannel() instead.
     */
    public String mCustomMapValue;
    public int currentVol = 0;//当前音量 用户关闭广告重置时使用
    /**
     * The native ad that is on screen. onPause, onResume, closeMsg and onDestroy act on this
     * field, not on mLoadedNativeAd.
     */
    public NativeAd mNativeAd;
    public ATBannerView mBannerView;
    /**
     * isReward is set by onReward and read when the video closes. isCloseBanner records that the
     * banner was closed by the user, which stops closeMsg and auto-refresh from showing it again.
     * isMsgShowing keeps the banner hidden while a native ad is up.
     */
    public boolean isReward = false, isBannerShowing = false, isCloseBanner = false, isMsgShowing = false;
    public boolean isBannerLoading = false;
    public FrameLayout mBannerLayout;

    /**
     * mNextVideoADParam holds the ADParam of a loadVideo call made while a rewarded video was on
     * screen. It becomes the param of the reload started from onRewardedVideoAdClosed.
     */
    public ADParam mBannerADParam, mVideoADParam, mNextVideoADParam;

    public static final String SP_NAME = "toponMsgConfig";
    /**
     * The ad from the most recent onNativeAdLoaded of any placement. It is one field for all
     * codes, so openMsg shows whichever ad loaded last.
     */
    public NativeAd mLoadedNativeAd;
    public boolean isSplashLoading= false,isSplashShowing=false,isSplashClicked=false;
    public ADParam mSplashADParam;
    public ATSplashAd splashAd;
    public FrameLayout mSplashContainer;
    /**
     * Counts the 10-second re-checks made by mVideoRunnable; it is reset to 0 when the checks run
     * out and a reload starts.
     */
    public int reLoadVideoCount;
    public  Map<String,String>  mSplashConfig= new HashMap<>();
    public boolean isInited =false;
    public boolean isDebugLog = false;
    public boolean isInitializing = false;
    public OnInitCallback mOnInitCallback;
    public static final String TAG = "TopOnAdManager";
    public boolean isFirstSplash = true;
    public boolean openMsgFlg;
    public boolean isRewardShowing=false;
    /**
     * Bound to the main looper, so the posted runnables and the init they trigger run on the UI
     * thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Load success for a video is reported here, not in the SDK callback. The first run comes 1 s
     * after onRewardedVideoAdLoaded; if the ad is not ready, it re-checks every 10 s. Trace: runs
     * at 1 s, 11 s, 21 s and 31 s raise the count 0→1→2→3, and the run at 31 s finds 3, resets it
     * and drops the ad to load it again.
     */
    public Runnable mVideoRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoADParam!=null){
                ATRewardVideoAd rewardVideoAd =mATRewardVideoAdMap.get(mVideoADParam.getCode());
                if (rewardVideoAd!=null && rewardVideoAd.isAdReady()){
                    Log.i(TAG,"loadVideo success");
                    mVideoADParam.setStatusLoadSuccess();
                }else{

                    if(reLoadVideoCount<3){
                        reLoadVideoCount++;
                        if(mHandler !=null){
                            mHandler.removeCallbacks(mVideoRunnable);
                            mHandler.postDelayed(mVideoRunnable, 10*1000);
                        }
                    }else{
                        reLoadVideoCount = 0;
                        closeVideo(mVideoADParam.getCode());
                        loadVideo(VigameLoader.mActivity, mVideoADParam.getCode(), mVideoADParam);
                    }
                }
            }
        }
    };

    /**
     * Lets the getChannel worker thread run the private init on the main thread.
     */
    public Runnable mGetChannelRunnable = new Runnable() {
        @Override
        public void run() {
            init(VigameLoader.mActivity);
        }
    };

    /**
     * Not thread-safe; two threads calling at once could each create an instance.
     */
    public static TopOnAdManager getInstance(){
        if (mInstance==null){
            mInstance = new TopOnAdManager();
        }
        return mInstance;
    }

    public interface OnInitCallback {
        void onInited();
    }

    /**
     * Has three paths. While initialization is in progress, it only replaces the callback. Once
     * initialized, it calls the given callback at once. Otherwise it stores the id and key, loads
     * the cached channel and runs the private init synchronously, so isInited is true when this
     * returns.
     */
    public void init(Activity activity, String appId, String appKey, OnInitCallback initCallback) {
        if(isInitializing) {
            // Only the latest callback given during initialization is kept, so an earlier caller
            // is not notified.
            if (initCallback!=null) mOnInitCallback = initCallback;
            return;
        }
        if (isInited) {
            if (initCallback!=null) initCallback.onInited();
            return;
        }
        mAppKey = appKey;
        mAppId = appId;
        mOnInitCallback = initCallback;
        SharedPreferences sp = activity.getSharedPreferences("topon", Context.MODE_PRIVATE);
        String myChannel = sp.getString("myChannel", null);
        mCustomMapValue = myChannel;
        isInitializing = true;
        // The lookup runs in the background and init does not wait for it, so requests made before
        // it succeeds use Utils.getChannel() through getCustomMap.
        if (TextUtils.isEmpty(myChannel)) {
            getChannel();
        }
        init(activity);
    }
    public boolean isInited(){
        return isInited;
    }

    /**
     * Keeps one TopOnIntersitial per code. Calling again while an entry exists only rebinds the
     * ADParam and starts no new request; a new load happens after closeIntersitial removes the
     * entry.
     */
    public void loadIntersitial(Activity activity, String adId, ADParam adParam){
        TopOnIntersitial atInterstitial = mATInterstitialMap.get(adId);
        if(atInterstitial != null) {
            if(adParam != null) atInterstitial.setADParam(adParam);
        } else {
            Log.i(TAG, "loadIntersitial code:"+adId);
            atInterstitial = new TopOnIntersitial();
            atInterstitial.loadAD(activity, adId, adParam, getCustomMap());
            mATInterstitialMap.put(adId, atInterstitial);
        }
    }

    /**
     * Returns early only when a cached ad exists, no video is showing and the ad is ready. In
     * every other case it builds a new ATRewardVideoAd and replaces the map entry. During playback
     * the param is also parked in mNextVideoADParam.
     */
    public void loadVideo(Activity activity, String adId, ADParam adParam){
        // Cleared first, so only a call made while a video is showing leaves it set. The argument
        // passed from onRewardedVideoAdClosed is read before this line runs, so it is not lost.
        mNextVideoADParam=null;
        Log.i(TAG,"load video:"+adId+" -- activity = "+activity.getClass().getSimpleName()+"  -- "+activity);
        ATRewardVideoAd rewardVideoAd =mATRewardVideoAdMap.get(adId);
        if (rewardVideoAd!=null){
            if (isRewardShowing){
                mNextVideoADParam= adParam;
            } else {
                if (rewardVideoAd.isAdReady()) {
                    if (adParam!=null) adParam.setStatusLoadSuccess();
                    return;
                }
            }
        }

        // mVideoRunnable checks readiness through this field, so the last caller's param is the
        // one that gets load success.
        mVideoADParam = adParam;
        if(mHandler !=null){
            // Cancels any pending check from an earlier load, so readiness is tracked for the
            // newest request only.
            mHandler.removeCallbacks(mVideoRunnable);
        }
        Log.i(TAG +" 测试 - ", "map：key=channel value="+getCustomMap().get("myChannel").toString());
        // The channel map is registered for the placement before the ad object is created and
        // loaded.
        ATSDK.initPlacementCustomMap(adId, getCustomMap());
        rewardVideoAd = new ATRewardVideoAd(activity, adId);
        rewardVideoAd .setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "Video load success,code="+adId);
                if (adParam!=null) {
                    // Load success is not set here. The delayed mVideoRunnable sets it once
                    // isAdReady is true.
                    mHandler.postDelayed(mVideoRunnable, 1000);
                    ADManager.getInstance().onADTJ(adParam, 0, 1);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG, "Video load failed,adcode="+adId+"errorMsg="+adError.getCode()+" "+adError.getDesc());
                if (adParam!=null) {
                    adParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(adParam, 0, 0);
                }
                // Drops the failed ad from the map, so the next loadVideo makes a new request
                // instead of finding this object.
                closeVideo(adId);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + atAdInfo.toString());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                Log.i(TAG, "Video onVideoPlayComplete,videoComplete");
                if (adParam!=null) {
                    ADManager.getInstance().onADTJ(adParam, 1, 1);
                }
                // Puts back the music volume that openVideo saved before showing.
                if (ADManager.getInstance().getActivity() != null) {
                    ((AudioManager) ADManager.getInstance().getActivity().getSystemService(Context.AUDIO_SERVICE))
                            .setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayFailed error:"+adError.printStackTrace());
                // Clears the playing flag, so loadVideo stops parking params and openSplash
                // applies its busy check again.
                isRewardShowing=false;
                if (adParam!=null) {
                    adParam.openFail();
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo1) {
                Log.i(TAG, "onRewardedVideoAdClosed isReward:"+isReward);
                isRewardShowing = false;
                // The reward is paid only if onReward fired before close. isReward is reset, so
                // the next video starts without a reward.
                if (isReward) {
                    if (adParam != null) {
                        adParam.openSuccess();
                    }
                    isReward=false;
                }else{
                    Toast.makeText(ADManager.getInstance().getActivity(),"没观看完视频，无法获得奖励",Toast.LENGTH_LONG).show();
                    if (adParam != null) {
                        adParam.openFail();
                    }
                }
                if (adParam != null) {
                    adParam.setStatusClosed();
                }
                //视频播放后在加载一个
                loadVideo(activity, adId, mNextVideoADParam);

                //还原音量
                if (ADManager.getInstance().getActivity() != null) {
                    ((AudioManager) ADManager.getInstance().getActivity().getSystemService(Context.AUDIO_SERVICE))
                            .setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, 0);
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // Only records the reward; onRewardedVideoAdClosed delivers it through
                // openSuccess.
                Log.e(TAG, "onReward:\n" + atAdInfo.toString());
                isReward = true;
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                Log.i(TAG, "Video clicked");
                if (adParam != null) {
                    adParam.onClicked();
                    ADManager.getInstance().onADTJ(adParam, 2, 1);
                }
            }
        });
        rewardVideoAd.load();
        mATRewardVideoAdMap.put(adId, rewardVideoAd);
    }

    /**
     * Removes the first key equal to adId; TextUtils.equals makes a null adId match a null key.
     * The SDK object itself is not destroyed here.
     */
    public void closeVideo(String adId){
        Iterator<Map.Entry<String, ATRewardVideoAd>> iterator = mATRewardVideoAdMap.entrySet().iterator();
        while(iterator.hasNext()){
            String code = iterator.next().getKey();
            if (TextUtils.equals(adId,code)) {

                iterator.remove();
                break;
            }
        }
    }

    /**
     * Reports success at once if the code already has an ATNative, without checking that an ad
     * arrived. Otherwise it starts a request whose size comes from the "toponMsgConfig"
     * preferences, or from the screen. Example: a 1080 px wide screen gives width 1080*4/5 = 864
     * and height 864*426/720 = 511 with integer division.
     */
    public void loadMsg(Activity activity, ADParam adParam){
        if (mNativeAdMap.containsKey(adParam.getCode())){
            Log.i(TAG, "onNativeAdLoaded");
            adParam.setStatusLoadSuccess();
            return;
        }
        Log.i(TAG, "loadMsg code:" + adParam.getCode()+" id:"+adParam.getId());
        ATSDK.initPlacementCustomMap(adParam.getCode(), getCustomMap());
        ATNative atNative = new ATNative(activity, adParam.getCode(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.i(TAG, "onNativeAdLoaded");
                // The map entry is put only after makeAdRequest, at the end of this method. If the
                // entry is missing here, or getNativeAd gives null, the code is removed and
                // requested again, with no limit on repeats.
                if (mNativeAdMap.get(adParam.getCode()) != null) {
                    mLoadedNativeAd =mNativeAdMap.get(adParam.getCode()).getNativeAd();
                    if (mLoadedNativeAd != null) {
                        ADManager.getInstance().onADTJ(adParam, 0, 1);
                        adParam.setStatusLoadSuccess();
                        return;
                    }
                }
                removeMsg(adParam);
                loadMsg(VigameLoader.mActivity, adParam);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.i(TAG, "onNativeAdLoadFail, "+adError.printStackTrace());
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }

        });
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Both values default to 0, and either one being 0 makes the size come from the screen.
        int height = sp.getInt("height", 0), width = sp.getInt("width", 0);
        if(width == 0 || height == 0) {
            WindowManager wm = activity.getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            width =  metrics.widthPixels * 4 / 5;
            height = width * 426 / 720;
        }
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", width);
        localParams.put("key_height", height);
        // The size goes to the SDK as local extras under key_width and key_height.
        atNative.setLocalExtra(localParams);
        atNative.makeAdRequest();
        mNativeAdMap.put(adParam.getCode(), atNative);
    }

    /**
     * Needs a map entry for the code and a loaded ad. It renders with NativeDemoRender into an
     * ATNativeAdView, positions it from the param's x, y, width and height, and adds it to
     * ADManager as "msg". It then removes the map entry, so the next loadMsg for this code makes a
     * new request.
     */
    public void openMsg(Activity activity, ADParam adParam){
        ATNative atNative = mNativeAdMap.get(adParam.getCode());
        if(atNative == null) {
            Log.e(TAG, "openMsg error");
            adParam.openFail();
            return;
        }
        if (mLoadedNativeAd==null){
            Log.e(TAG, "openMsg error");
            adParam.openFail();
            closeMsg(adParam);
            // A failed open also clears the entry, so the following loadMsg starts a new request
            // instead of reporting stale success.
            removeMsg(adParam);
            return;
        }
        mNativeAd = mLoadedNativeAd;
        Log.i(TAG, "openMsg code:" + adParam.getCode() + " id:" + adParam.getId());
        // Stays false until onAdImpressed, so the banner is hidden for a message only after an
        // actual impression.
        isMsgShowing = false;
        mNativeAd.setNativeEventListener(new ATNativeEventListener() {

            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                Log.i(TAG, "native ad onAdImpressed:\n"+entity.toString());
                isMsgShowing = true;
                adParam.openSuccess();
                ADManager.getInstance().onADTJ(adParam, 1, 1);
            }
            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                Log.i(TAG, "native ad onAdClicked:\n" + entity.toString());
                adParam.onClicked();
                ADManager.getInstance().onADTJ(adParam, 2, 1);
            }

            @Override
            public void onAdVideoStart(ATNativeAdView view) {
                Log.i(TAG, "native ad onAdVideoStart");

            }
            @Override
            public void onAdVideoEnd(ATNativeAdView view) {
                Log.i(TAG, "native ad onAdVideoEnd");

            }
            @Override
            public void onAdVideoProgress(ATNativeAdView view, int progress) {
                Log.i(TAG, "native ad onAdVideoProgress:" + progress);

            }

        });

        // The SDK close button and the renderer's own close callback both end in closeMsg.
        mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                Log.i(TAG, "native ad onAdCloseButtonClick");
                closeMsg(adParam);
            }
        });

        NativeDemoRender nativeRender = new NativeDemoRender(activity);
        nativeRender.setAdParam(adParam);
        nativeRender.setCallBack(new NativeDemoRender.OnCloseCallback() {
            @Override
            public void onClose() {
                closeMsg(adParam);
            }
        });
        ATNativeAdView atNativeAdView = new ATNativeAdView(activity);
        try {
            // If rendering throws, the open is reported as failed and closeMsg clears the view,
            // the ad and the flags.
            mNativeAd.renderAdView(atNativeAdView, nativeRender);
        } catch(Exception e) {
            e.printStackTrace();
            Log.e(TAG, "mNativeAd.renderAdView error");
            adParam.openFail();
            closeMsg(adParam);
            return;
        }
        atNativeAdView.setVisibility(View.VISIBLE);
        // Binds click handling to the view that the renderer exposes as its click target.
        mNativeAd.prepare(atNativeAdView, nativeRender.getClickView(),null);
        //获取位置参数
        int width = -1;
        // An empty value means the key is absent; a non-numeric value makes parseInt throw. The
        // default -1 equals FrameLayout.LayoutParams.MATCH_PARENT.
        String ad_w = adParam.getValue("width");
        if(ad_w.length() > 0) {
            width = Integer.parseInt(ad_w);
        }
        // Without a height value the height follows the width.
        int height = width;
        String ad_h = adParam.getValue("height");
        if(ad_h.length() > 0) {
            height = Integer.parseInt(ad_h);
        }

        FrameLayout.LayoutParams adContainerParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        adContainerParam.width = width;
        // Three pixels are added to whichever height was chosen, so 300 becomes 303.
        adContainerParam.height = height+3;
        int left = -1;
        String x = adParam.getValue("x");
        if(x.length() > 0) {
            left = Integer.parseInt(x);
        }
        // The height variable is reused as the top margin from here on.
        height = -1;
        String y = adParam.getValue("y");
        if(y.length() > 0) {
            // The top margin is y minus width*84/720 plus width*6/720, each rounded down. Example:
            // width 720, y 500 gives 500 - (84 + 6) = 410.
            height = Integer.parseInt(y) - (width*28*3/720+width*2*3/720);
            //原生的关系对齐方式需要算margin_top的值
        }

        // Right and bottom margins are -1, and left stays -1 when x is absent.
        adContainerParam.setMargins(left, height, -1, -1);
        Log.i(TAG, "x="+left+"  y="+height+" with="+adContainerParam.width+" height="+adContainerParam.height);
        // Uses the "msg" slot, which closeMsg clears through closeAd("msg").
        ADManager.getInstance().addView("msg", atNativeAdView,adContainerParam);
        removeMsg(adParam);
    }

    /**
     * Removes the "msg" view and destroys the shown native ad. It also shows the banner again if
     * it was hidden for the message, unless the user closed it. The param is marked closed even if
     * destroy throws.
     */
    public void closeMsg(ADParam adParam){

        ADManager.getInstance().closeAd("msg");
        try {
            Log.i(TAG,"native Msg destroy nativeAd");
            isMsgShowing = false;
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = null;
            // Shows the banner only if it exists, is hidden and was not closed by the user through
            // closeBanner.
            if (mBannerLayout != null && mBannerLayout.getVisibility() != View.VISIBLE && !isCloseBanner) {
                mBannerLayout.setVisibility(View.VISIBLE);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        adParam.setStatusClosed();
    }

    public void removeMsg(ADParam adParam){
        Iterator<Map.Entry<String, ATNative>> iterator = mNativeAdMap.entrySet().iterator();
        while(iterator.hasNext()){
            String code = iterator.next().getKey();
            if (TextUtils.equals(adParam.getCode(),code)) {

                iterator.remove();
                break;
            }
        }
    }

    /**
     * Reports success at once; the real banner request is made in openBanner.
     */
    public void loadBanner(Activity activity, ADParam adParam){

        if (adParam != null) {
            adParam.setStatusLoadSuccess();
        }
        Log.i(TAG, "loadBanner");
    }

    /**
     * If a banner is already loading or on screen, it only rebinds the param and shows a hidden
     * layout again. Otherwise it builds an ATBannerView inside a 56dp FrameLayout at the bottom
     * centre, adds it as "banner" and starts loading. Load success is reported before the SDK
     * answers.
     */
    public void openBanner(Activity activity, ADParam adParam){
        Log.i(TAG, "openBanner code:" + adParam.getCode() + " id:" + adParam.getId());
        if(isBannerShowing || isBannerLoading) {
            mBannerADParam = adParam;
            if(mBannerLayout != null && mBannerLayout.getVisibility() != View.VISIBLE) {
                isCloseBanner = false;
                // openSuccess is reported on this path only when a hidden banner is shown again;
                // calling open on a visible banner reports nothing.
                adParam.openSuccess();
                addBannerDrawListener(activity);
                mBannerLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        ATSDK.initPlacementCustomMap(adParam.getCode(), getCustomMap());
        isBannerLoading = true;
        isCloseBanner = false;
        mBannerView = new ATBannerView(activity);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                isBannerLoading = false;
                Log.i(TAG, "IBannerAdListener  onAdReady");
                ADManager.getInstance().onADTJ(adParam, 0, 1);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.i(TAG, "IBannerAdListener onAdFailed   eCode=" + adError.getCode() + " " + adError.getDesc());
                ADManager.getInstance().onADTJ(adParam, 0, 0);
                // A failed load tears down the view and clears both flags, so the next openBanner
                // starts from scratch.
                removeBanner();
                adParam.setStatusLoadFail();
                adParam.openFail();
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                Log.i(TAG, "IBannerAdListener onClicked:" + atAdInfo.toString());
                ADManager.getInstance().onADTJ(adParam, 2, 1);
                adParam.onClicked();
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                Log.i(TAG, "IBannerAdListener onAdShow：" + atAdInfo.toString());
                isBannerShowing = true;
                ADManager.getInstance().onADTJ(adParam, 1, 1);
                adParam.openSuccess();
                // After the first show, the banner's height is adjusted to a taller nested child,
                // if there is one.
                addBannerDrawListener(activity);
                ADManager.getInstance().resetGameFocus();
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                closeBanner(adParam);
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                Log.i("BannerAdActivity", "onBannerAutoRefreshed:"+atAdInfo.toString());
                if(isBannerShowing) {
                    addBannerDrawListener(activity);
                    // After a refresh, the banner is shown again only if no native message is up
                    // and the user has not closed it.
                    if(mBannerLayout != null && mBannerLayout.getVisibility() != View.VISIBLE && !isMsgShowing && !isCloseBanner) {
                        mBannerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.i("BannerAdActivity", "onBannerAutoRefreshFail");
            }

        });
        // Reported synchronously, before the SDK has loaded anything.
        adParam.setStatusLoadSuccess();
        mBannerLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams bannerContainerParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, AdUtils.dip2px(activity, 56));
        bannerContainerParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mBannerLayout.addView(mBannerView, bannerContainerParam);
        ADManager.getInstance().addView("banner", mBannerLayout);
        //get your unitId from TopOn's dashboard
        mBannerView.setUnitId(adParam.getCode());
        mBannerView.loadAd();

        // Starts hidden while a native message is on screen; closeMsg makes it visible later.
        if(isMsgShowing) {
            mBannerLayout.setVisibility(View.GONE);
        }
        // Set before onBannerShow fires, so an open call during loading takes the reuse path
        // instead of making a second view.
        isBannerShowing = true;
    }

    /**
     * Follows the chain of first children and returns the first height greater than requestHeight,
     * or -1. Example: a banner of 150 with children 150 then 180 returns 180. A first child that
     * is not a ViewGroup throws ClassCastException, which is caught and gives -1.
     */
    private int findTallerHeight(ViewGroup viewGroup, int requestHeight){
        int height = -1;
        if (viewGroup != null && viewGroup.getHeight() > requestHeight){
            return viewGroup.getHeight();
        }
        if(viewGroup.getChildCount() > 0){
            try{
                height = findTallerHeight((ViewGroup)viewGroup.getChildAt(0), requestHeight);
            }catch (Throwable e){

            }
        }
        return height;
    }

    /**
     * Runs once before the next draw and returns false, which cancels that draw pass. It grows the
     * banner to the taller child's height only if the gap is at most 10dp. Example: banner 150 px,
     * 10dp = 30 px: a child of 170 sets the height to 170, while one of 200 leaves it alone.
     */
    private void addBannerDrawListener(Activity activity){
        mBannerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mBannerView.getViewTreeObserver().removeOnPreDrawListener(this);
                int viewHeight = findTallerHeight(mBannerView, mBannerView.getHeight());
                if(viewHeight != -1){
                    if(viewHeight > mBannerView.getHeight() + AdUtils.dip2px(activity, 10)){
                        return false;
                    }
                    ViewGroup.LayoutParams params=mBannerView.getLayoutParams();
                    params.height = viewHeight;
                    mBannerView.setLayoutParams(params);
                }

                return false;
            }
        });
    }

    /**
     * Only hides the layout. The view and the flags stay as they are, so a later openBanner takes
     * the reuse path and shows it again without a new request.
     */
    public void closeBanner(ADParam adParam){

        Log.i(TAG,"closeBanner id:"+adParam.getId());
        adParam.setStatusClosed();
        mBannerADParam = null;
        isCloseBanner = true;
        if(mBannerLayout != null) {
            mBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fully releases the banner: the SDK view, the child views and the "banner" slot. Clearing
     * both flags lets openBanner create a new view.
     */
    private void removeBanner(){
        Log.i(TAG, "removeBanner");
        isBannerShowing = false;
        isBannerLoading = false;
        if (mBannerView != null) {
            mBannerView.destroy();
            if(mBannerLayout != null) {
                mBannerLayout.removeAllViews();
            }
        }
        ADManager.getInstance().closeAd("banner");
        mBannerLayout = null;
        mBannerView = null;

    }

    /**
     * Saves the music volume, shows the cached ad if one exists, and removes the map entry whether
     * or not it was shown. A later loadVideo therefore always starts a new request.
     */
    public void openVideo(final Activity activity, final ADParam adParam){
        Log.i(TAG,"open video:"+adParam.getCode()+" - activity = "+activity.getClass().getSimpleName()+"  -- "+activity);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//存储当前音量
        ATRewardVideoAd rewardVideoAd = mATRewardVideoAdMap.get(adParam.getCode());
        if (rewardVideoAd != null ){
            // Set before show, so loadVideo calls made during playback park their param in
            // mNextVideoADParam.
            isRewardShowing = true;
            rewardVideoAd.show(activity);
        }else {
            adParam.openFail();
        }
        closeVideo(adParam.getCode());
    }

    /**
     * Always reports success; the splash request itself is made in openSplash.
     */
    public void loadSplash(Activity activity, ADParam adParam) {

        if (adParam!=null) {
            Log.i(TAG,"loadSplash all ways success");
            adParam.setStatusLoadSuccess();
        }
    }


    /**
     * Refuses while a splash is loading, showing or still has a container, unless a rewarded video
     * is on screen. It inflates the container, adds it as "splash" and, when isShow is true, puts
     * a placeholder view underneath that is removed once the ad shows. A ready ad is shown at
     * once; otherwise it loads with an 8000 ms timeout.
     */
    public void openSplash(final Activity activity, final String adId, final ADParam adParam, final boolean isShow) {
        if (isSplashLoading || isSplashShowing || mSplashContainer != null ) {
            // While a rewarded video is showing, the busy check is skipped and the new request
            // replaces the splash fields.
            if (!isRewardShowing) {
                if (adParam != null) {
                    Log.i(TAG, "openSplash adId:" + adId + " -- isShow:" + isShow + " -- failed");
                    adParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(adParam, 0, 0);
                }
                return;
            }
        }
        mSplashContainer=(FrameLayout)View.inflate(activity,R.layout.splash_container,null);
        isSplashShowing = true;
        mSplashADParam = adParam;
        ADManager.getInstance().addView("splash", mSplashContainer);

        final View splashView = VigameLoader.createSplashView(activity, Boolean.FALSE);
        if (isShow) {
            if (mSplashContainer != null) {
                mSplashContainer.addView(splashView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        ATSplashAdListener atSplashAdListener = new ATSplashAdListener(){
            @Override
            public void onAdLoaded() {
                Log.i(TAG, "openSplash onAdLoaded");
                // Shows into the container as soon as the ad loads.
                splashAd.show(activity, mSplashContainer);
                if (adParam!=null) {
                    adParam.setStatusLoadSuccess();
                    ADManager.getInstance().onADTJ(adParam, 0, 1);
                }
            }
                    /**
                     *  No ads to show
                     */

            @Override
            public void onNoAdError(AdError adError) {
                Log.i(TAG, "openSplash onNoAdError:"+adError.getCode()+" -- "+adError.getDesc());
                isSplashLoading = false;
                isSplashShowing = false;

                if (adParam!=null) {
                    adParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(adParam, 0, 0);
                }

                // Only an isShow request tears its container down here.
                if (isShow){
                    closeSplash(mSplashADParam);
                }
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                Log.i(TAG, "openSplash onAdShow");
                isSplashShowing = true;
                if(isShow && splashView != null) {
                    mSplashContainer.removeView(splashView);
                }
                if (adParam!=null) {
                    ADManager.getInstance().onADTJ(adParam, 1, 1);
                    adParam.openSuccess();
                }
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                Log.i(TAG, "openSplash onAdClick");
                isSplashClicked =true;
                if (adParam!=null) {
                    ADManager.getInstance().onADTJ(adParam, 2, 1);
                    adParam.onClicked();
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {
                Log.i(TAG, "openSplash onAdDismiss");
                // Closes with mSplashADParam, the param of the most recent openSplash call.
                closeSplash(mSplashADParam);
            }

        };
        int timeout = 8000;
        if(mSplashContainer  != null) {

            isSplashLoading =true;

            ATMediationRequestInfo adInfo = null;
            if(isShow){
                // Mediation request info built from manifest metadata is used only when isShow is
                // true; otherwise null is passed.
                adInfo = createAdInfo(activity, adId);
            }

            splashAd = new ATSplashAd(activity, adId, adInfo, atSplashAdListener, timeout);

            splashAd.setLocalExtra(getCustomMap());

            // A cached ready ad is shown without a new load.
            if(splashAd.isAdReady()){
                splashAd.show(activity, mSplashContainer);
            }else{
                // 加载开屏
                splashAd.loadAd();
            }
            ATSplashAd.checkSplashDefaultConfigList(activity, adId, null);
        } else {
            if (adParam!=null) {
                Log.i(TAG, "openSplash adId:" + adId + " -- isShow:" + isShow + " -- failed -- mSplashContainer can not be null");
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }
        }

    }

    /**
     * Resets all three splash flags and empties the container, removes the "splash" slot and sets
     * the field to null, which reopens the openSplash check.
     */
    public void closeSplash(ADParam adParam){
        isSplashClicked =false;
        isSplashLoading = false;
        isSplashShowing = false;
        if(mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        ADManager.getInstance().closeAd("splash");
        mSplashContainer = null;
        if (adParam!=null) {
            adParam.setStatusClosed();
        }

    }
    /**
     * Runs the start-up work once. It asks for missing permissions without waiting for the answer,
     * gives WebView a per-process data directory suffix on API 28+ in non-default processes, turns
     * on network logging as set by openLog, and starts ATSDK with the stored id and key. It then
     * tells ADManager and the stored callback.
     */
    private void init(Activity activity) {


        if (isInited) {
            if (mOnInitCallback != null) {
                mOnInitCallback.onInited();
            }
            return;
        }

        Log.d(TAG, "init topon ad sdk");

        checkAndRequestPermissions(activity);
        // From API 28, WebView needs a separate data directory in each process, so secondary
        // processes get a suffix equal to the process name.
        if (Build.VERSION.SDK_INT >= 28) {

            String processName = Application.getProcessName();
            String packageName = activity.getPackageName();
            if (!packageName.equals(processName)) { // 判断不等于默认进程名称

                WebView.setDataDirectorySuffix(processName);
            }
        }

        ATSDK.setNetworkLogDebug(isDebugLog);
        ATSDK.integrationChecking(activity.getApplicationContext());
        ATSDK.init(activity, mAppId, mAppKey);

        ADManager.getInstance().onADAgentInitFinish(null);

        // Both flags change only after ATSDK.init returns; an exception above leaves
        // isInitializing true.
        isInited = true;
        isInitializing = false;
        if (mOnInitCallback != null) {
            mOnInitCallback.onInited();
        }

    }

    public static final int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * Requests only the permissions that are not yet granted, in one dialog with code 100. The
     * result goes to the activity, and init does not wait for it.
     */
    private void checkAndRequestPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();

            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (permissions.size() > 0) {
                String[] ps = new String[permissions.size()];
                permissions.toArray(ps);
                ActivityCompat.requestPermissions(activity, ps, REQUEST_PERMISSIONS_CODE);
            }
        }
    }

    public Map<String, String> getSplashConfig() {
        return mSplashConfig;
    }

    /**
     * Builds a new map on each call, so callers can keep or change it without affecting others.
     * The key "myChannel" is always present.
     */
    private Map<String, Object> getCustomMap() {
        Map<String, Object> localMap = new HashMap<>();
        if (!TextUtils.isEmpty(mCustomMapValue)) {
            localMap.put("myChannel", mCustomMapValue);
        }else {
            localMap.put("myChannel",Utils.getChannel());
        }

        return localMap;
    }

    /**
     * Shows only when the entry exists and reports ready. The entry stays in the map;
     * closeIntersitial removes it.
     */
    public void openIntersitial(Activity activity, ADParam adParam) {
        Log.i(TAG, "openIntersitial code:" + adParam.getCode());
        TopOnIntersitial atInterstitial = mATInterstitialMap.get(adParam.getCode());
        if (atInterstitial != null && atInterstitial.isAdReady()) {
            atInterstitial.openIntersitial(activity, adParam);
        } else {
            adParam.openFail();
        }
    }

    public void closeIntersitial(String adId){
        Iterator<Map.Entry<String, TopOnIntersitial>> iterator = mATInterstitialMap.entrySet().iterator();
        while(iterator .hasNext()){
            String code = iterator.next().getKey();
            if (TextUtils.equals(adId,code)) {

                iterator.remove();
                break;
            }
        }
    }


    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    /**
     * isDebugLog is read only in init, so this must be called before init to take effect.
     */
    public void openLog(boolean debug) {
        isDebugLog = debug;
    }

    /**
     * Copies the config into the existing map; null just empties it.
     */
    public void setSplashConfig(Map<String, String> config) {
        mSplashConfig.clear();
        if(config != null) mSplashConfig.putAll(config);
    }

    /**
     * Releases the shown native ad, the banner, the pending video check and the interstitials'
     * runnables, ignoring anything they throw. It then drops the singleton, and the maps go with
     * it.
     */
    public void onDestroy() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            if (mBannerView != null) {
                mBannerView.destroy();
            }
            if (mHandler!=null){
                mHandler.removeCallbacks(mVideoRunnable);
            }
            if (mATInterstitialMap.size() > 0){
                for (Map.Entry<String, TopOnIntersitial> entry : mATInterstitialMap.entrySet()) {
                    entry.getValue().removeRunnable();
                }
            }
        }catch (Throwable e){
        }
        mInstance = null;

    }
    public void onPause() {
        if (mNativeAd != null) {
            mNativeAd.onPause();
        }
    }
    /**
     * After a splash click takes the user out of the app, coming back closes the splash.
     */
    public void onResume() {
        if (mNativeAd != null) {
            mNativeAd.onResume();
        }
        if(isSplashClicked && splashAd != null) {
            closeSplash(mSplashADParam);
        }
        ADManager.getInstance().resetGameFocus();
    }



    /**
     * Reads app id, template flag, placement and ad source from manifest metadata through
     * TopOnUtils. The source type picks the network request class, and only template "1" sets the
     * flag for the Toutiao class. An unknown type returns null, and a missing type makes the
     * switch throw, which is caught and also returns null.
     */
    private ATMediationRequestInfo createAdInfo(Activity activity, String adId){
        String appid = TopOnUtils.getMateDate(activity, TopOnUtils.ADPARAMS_KEY_APPID);
        String template = TopOnUtils.getMateDate(activity, TopOnUtils.ADPARAMS_KEY_TEMPLATE);
        String placeid = TopOnUtils.getMateDate(activity, TopOnUtils.ADPARAMS_KEY_PLACEMENT);
        String adsourceid = TopOnUtils.getMateDate(activity, TopOnUtils.ADPARAMS_KEY_ADSOURCE);
        if(TextUtils.isEmpty(template)) template = "0";
        ATMediationRequestInfo adInfo = null;
        try{
            String sourceType = TopOnUtils.getMateDate(activity, TopOnUtils.ADPARAMS_KEY_SOURCETYPE);
            switch(sourceType){
                case TopOnUtils.AD_SOURCE_TYPE_TOUTIAO:
                    adInfo = new TTATRequestInfo(appid, placeid, TextUtils.equals(template, "1"));
                    adInfo.setAdSourceId(adsourceid);
                    break;
                case TopOnUtils.AD_SOURCE_TYPE_QQ:
                    adInfo = new GDTATRequestInfo(appid, placeid);
                    adInfo.setAdSourceId(adsourceid);
                    break;
                case TopOnUtils.AD_SOURCE_TYPE_KUAISHOU:
                    adInfo = new KSATRequestInfo(appid, placeid);
                    adInfo.setAdSourceId(adsourceid);
                    break;
                case TopOnUtils.AD_SOURCE_TYPE_BAIDU:
                    adInfo = new BaiduATRequestInfo(appid, placeid);
                    adInfo.setAdSourceId(adsourceid);
                    break;
            }
        }catch(Throwable e){
            Log.e(TAG, "createAdInfo error:" + e.getMessage());
        }
        return adInfo;
    }


    /***
     * 获取渠道 - 该接口本质在包含sp时不会请求
     */
    private void getChannel() {
        // Makes up to 10 attempts, 10 s apart, also sleeping after the last one. It accepts a JSON
        // reply whose code is 200 with a non-empty data.channel. The channel is saved under
        // "myChannel" in the "topon" preferences, where the public init looks next time, and is
        // also set in mCustomMapValue. Any Throwable, for example from Utils.get_imei(), ends the
        // thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String channel = null;
                    String imei = Base64.encodeToString(Utils.get_imei().getBytes(), Base64.NO_WRAP);
                    for (int i = 0; i < 10; i++) {
                        String result = HttpUtil.get(REYUN_CHANNEL_URL + imei);
                        Log.d(TAG, "init topon get channel:" + result);
                        if(!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject json = new JSONObject(result);
                                int code = json.optInt("code");
                                // optInt gives 0 when "code" is missing, so only an explicit 200
                                // is accepted.
                                if(code == 200) {
                                    JSONObject data = json.optJSONObject("data");
                                    if (data != null) channel = data.optString("channel");
                                }
                            } catch(JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(!TextUtils.isEmpty(channel)) {
                            VigameLoader.mActivity.getSharedPreferences("topon", Context.MODE_PRIVATE)
                                    .edit().putString("myChannel", channel).apply();
                            mCustomMapValue = channel;
                            // init is posted only if it has not already finished, which it has if
                            // the public init ran to the end first.
                            if (!isInited && mHandler != null) mHandler.post(mGetChannelRunnable);
                            break;
                        }
                        try {
                            Thread.sleep(1000 * 10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Throwable th) {
                    Log.e(TAG, "getChannel() -- "+th.getMessage());
                }
            }
        });
        t.start();
    }
}
