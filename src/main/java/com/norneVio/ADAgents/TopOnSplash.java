/*
 * Shows a TopOn splash ad through TopOnAdManager. When the manager is not yet initialized, it
 * first initializes it with the app id and key and shows the ad once init reports done.
 */
package com.norneVio.ADAgents;

import android.text.TextUtils;

import com.selnoVio.VigameLoader;
import com.selnoVio.VigameLog;

public class TopOnSplash {
    public static final String TAG = "TopOnSplash";


    public void openSplash(String code, String appId, String appKey) {
        VigameLog.i(TAG, "openSplash");
        if(TopOnAdManager.getInstance().isInited()){
            VigameLog.i(TAG, "openSplash - id = " + code + " appId = " + appId + "  appKey = " + appKey);
            TopOnAdManager.getInstance().openSplash(VigameLoader.mActivity, code, null, true);
        }else {
            // Without both id and key the manager cannot be initialized, so the request is dropped
            // with no callback or report.
            if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)){
                return;
            }
            TopOnAdManager.getInstance().init(VigameLoader.mActivity, appId, appKey, new TopOnAdManager.OnInitCallback() {
                @Override
                public void onInited() {
                    VigameLog.i(TAG, "openSplash - id = " + code + " appId = " + appId + "  appKey = " + appKey);
                    TopOnAdManager.getInstance().openSplash(VigameLoader.mActivity, code, null, true);
                }
            });
        }
    }

}
