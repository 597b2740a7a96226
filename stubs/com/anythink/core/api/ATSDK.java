// Stand-in for the TopOn (AnyThink) ad SDK: a plain replacement that lets the project's code run.
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    public static final String TAG = "ATSDK";
    public static String appId;
    public static String appKey;
    public static boolean networkLogDebug;
    public static Map<String, Map<String, Object>> placementCustomMaps = new HashMap<>();

    /**
     * Unlike the TopOn SDK, init only stores the id and key and starts nothing.
     */
    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static boolean isInited() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    public static void initPlacementCustomMap(String placementId, Map<String, Object> customMap) {
        placementCustomMaps.put(placementId, customMap);
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integrationChecking: inited=" + isInited());
    }
}
