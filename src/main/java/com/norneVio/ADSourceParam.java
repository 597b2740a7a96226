package com.norneVio;

/**
 * The app id and key of one ad source, made by the game.
 */
public class ADSourceParam {
    public String mAppId;
    public String mAppKey;

    public ADSourceParam(String appId, String appKey) {
        mAppId = appId;
        mAppKey = appKey;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }
}
