/*
 * Keeps at most one ad view per name over the game's content, all on the activity in
 * VigameLoader.mActivity, and forwards ad statistics and agent init notices. addView first removes
 * any view already under the name, so callers can add again freely, and closeAd detaches and
 * forgets a view. Permissions wanted by the agents are gathered here without duplicates.
 */
package com.norneVio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnoVio.VigameLoader;
import com.selnoVio.VigameLog;
import com.selnoVio.VigameReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the ad views over the game, by name, and sends the ad statistics.
 */
public class ADManager {
    public static final String TAG = "ADManager";

    /**
     * Made lazily by getInstance; setting it to null makes the next call build a fresh one.
     */
    public static ADManager mInstance = null;
    public Map<String, View> mADViews = new HashMap<>();
    public List<String> mAgentPermissions = new ArrayList<>();

    public static ADManager getInstance() {
        if (mInstance == null) {
            mInstance = new ADManager();
        }
        return mInstance;
    }

    public Activity getActivity() {
        return VigameLoader.mActivity;
    }

    public void addView(String name, View view) {
        addView(name, view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void addView(String name, View view, FrameLayout.LayoutParams params) {
        // A new view under a name takes the old one's place.
        closeAd(name);
        // addContentView puts the view on top of what is already shown; the default params make it
        // fill the screen.
        getActivity().addContentView(view, params);
        mADViews.put(name, view);
    }

    public void closeAd(String name) {
        View view = mADViews.remove(name);
        // An unknown name or a view with no parent is skipped, so closing twice does nothing.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void resetGameFocus() {
        ViewGroup content = getActivity().findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            // The first child of the content frame is the game's own view, since ad views are
            // added after it, so focus goes back to the game.
            content.getChildAt(0).requestFocus();
        }
    }

    /**
     * @param event 0 load, 1 show, 2 click
     * @param eCode 1 success, 0 fail
     */
    public void onADTJ(ADParam adParam, int event, int eCode) {
        // The int id is sent as text and the message is always empty.
        VigameReport.reportADEvent(adParam.getCode(), String.valueOf(adParam.getId()), adParam.getPlatform(), adParam.getType(), event, eCode, "");
    }

    public void onADAgentInitFinish(BaseADAgent agent) {
        // A null agent is logged as the ad SDK itself.
        VigameLog.i(TAG, "onADAgentInitFinish: " + (agent != null ? agent.getAgentName() : "ad sdk"));
    }

    public void addAgentPermission(String permission) {
        if (!mAgentPermissions.contains(permission)) {
            mAgentPermissions.add(permission);
        }
    }
}
