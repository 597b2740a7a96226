// Stand-in for the TopOn (AnyThink) ad SDK: a plain replacement that lets the project's code run.
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {
    public boolean isTemplate;

    public TTATRequestInfo(String appId, String placementId, boolean isTemplate) {
        super(appId, placementId);
        this.isTemplate = isTemplate;
    }
}
