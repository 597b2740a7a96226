// Stand-in for the TopOn (AnyThink) ad SDK: the renderer that draws a native ad for the app.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer {
    /** Makes the ad's view. */
    View createView(Context context);

    /** Fills the ad's title and text into the view that createView made. */
    void renderAdView(View view, String title, String text);
}
