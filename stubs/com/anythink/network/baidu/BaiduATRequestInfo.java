// Stand-in for the TopOn (AnyThink) ad SDK: a plain replacement that lets the project's code run.
package com.anythink.network.baidu;

import com.anythink.core.api.ATMediationRequestInfo;

public class BaiduATRequestInfo extends ATMediationRequestInfo {
    public BaiduATRequestInfo(String appId, String placementId) {
        super(appId, placementId);
    }
}
