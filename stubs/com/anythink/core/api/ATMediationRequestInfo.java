// Stand-in for the TopOn (AnyThink) ad SDK: a plain replacement that lets the project's code run.
package com.anythink.core.api;

/**
 * The network request info a splash falls back on: app id, placement id and ad source id.
 */
public class ATMediationRequestInfo {
    public String appId;
    public String placementId;
    public String adSourceId;

    public ATMediationRequestInfo(String appId, String placementId) {
        this.appId = appId;
        this.placementId = placementId;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
