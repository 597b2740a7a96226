/*
 * Packs one ad report's five fields into a string map and passes it to VigameReport.reportEvent
 * under the name ad_report.
 */
package com.selnoVio;

import java.util.HashMap;
import java.util.Map;

public class DataTJManager {
    public void adReport(String resId, String adType, String id, String status, String extra) {
        Map<String, String> params = new HashMap<>();
        params.put("resId", resId);
        params.put("adType", adType);
        params.put("id", id);
        params.put("status", status);
        params.put("extra", extra);
        VigameReport.reportEvent("ad_report", params);
    }
}
