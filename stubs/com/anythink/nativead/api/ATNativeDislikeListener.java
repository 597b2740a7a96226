// Stand-in for the TopOn (AnyThink) ad SDK: a plain replacement that lets the project's code run.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeDislikeListener {
    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo);
}
