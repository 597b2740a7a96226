// Stand-in for the TopOn (AnyThink) ad SDK: a plain replacement that lets the project's code run.
package com.anythink.core.api;

public class ATAdInfo {
    public String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
