/*
 * Turns one ad event into a flat map of strings and reports it under the name ad_event through
 * VigameReport.reportEvent; the class is a lazily made singleton.
 */
package com.selnoVio;

import java.util.HashMap;
import java.util.Map;

public class ADEventReport {
    public static ADEventReport mInstance = null;

    public static ADEventReport getInstance() {
        if (mInstance == null) {
            mInstance = new ADEventReport();
        }
        return mInstance;
    }

    public void reportADEvent(String resId, String id, String market, String adType, int event, int eCode, String eMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("resId", resId);
        params.put("id", id);
        params.put("market", market);
        params.put("adType", adType);
        // event and eCode go as decimal text, so 1 becomes "1".
        params.put("event", String.valueOf(event));
        params.put("eCode", String.valueOf(eCode));
        params.put("eMsg", eMsg);
        VigameReport.reportEvent("ad_event", params);
    }
}
