// Stand-in for the TopOn (AnyThink) ad SDK: the shared parts of its plain ads.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public class StandIn {
    /** Ads answer on the main looper, never inside the call. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    /**
     * Answers a load on the main looper: loaded when the SDK is initialised and the placement id is
     * not empty, else failed with the error that says what is missing.
     */
    public static void load(String placementId, Runnable onLoaded, Consumer<AdError> onFailed) {
        post(() -> {
            if (!ATSDK.isInited()) {
                onFailed.accept(new AdError("2001", "SDK not initialised: ATSDK.init needs an app id and key"));
            } else if (TextUtils.isEmpty(placementId)) {
                onFailed.accept(new AdError("2002", "placement id is empty"));
            } else {
                onLoaded.run();
            }
        });
    }

    /**
     * One plain ad: a solid colour with a short label whose click is the ad's click, and a button
     * with a word on it.
     */
    public static FrameLayout adView(Context context, int color, String label, View.OnClickListener onClick,
                                     String buttonWord, View.OnClickListener onButton) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(0xFFFFFFFF);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(onClick);
        ad.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button button = new Button(context);
        button.setText(buttonWord);
        button.setOnClickListener(onButton);
        ad.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return ad;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
