/*
 * Plugs the TopOn interstitial into the BaseADAgent framework under the name TopOnPlaueVideo.
 * Initialization finishes at once, and the ad source call initializes TopOnAdManager with the app
 * id and key. Load and open requests pass straight to TopOnAdManager with the agent's activity.
 * Closing only marks the param closed, and every other ad type is accepted and ignored.
 */
package com.norneVio.ADAgents;

import android.app.Activity;

import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.selnoVio.VigameLog;

public class TopOnPlaueVideoAgents extends BaseADAgent {
	public static final String AGENTNAME = "TopOnPlaueVideo";
	public final static String TAG = "TopOnPlaueVideoAgents";

	@Override
	public String getAgentName() {
		return AGENTNAME;
	}

	@Override
	public void loadAdSource(ADSourceParam sourceParam) {
		// No init callback is passed, so nothing here waits for the manager to finish
		// initializing.
		TopOnAdManager.getInstance().init(mActivity, sourceParam.getAppId(), sourceParam.getAppKey(), null);
	}

	@Override
	public boolean init(Activity activity) {
		super.init(activity);

		// Reports ready right away; SDK setup comes later, in loadAdSource.
		onInitFinish();
		return true;
	}

	@Override
	public void loadIntersitial(ADParam adParam) {
		// A null param is ignored without any report.
		if(adParam != null) {
			VigameLog.i(TAG, "loadIntersitial code:" + adParam.getCode());
			TopOnAdManager.getInstance().loadIntersitial(mActivity, adParam.getCode(), adParam);
		}
	}

	@Override
	public void openIntersitial(ADParam adParam) {
		if(adParam != null) {
			VigameLog.i(TAG, "openIntersitial code:" + adParam.getCode());
			TopOnAdManager.getInstance().openIntersitial(mActivity, adParam);
		}
	}

	@Override
	public void closeIntersitial(ADParam adParam) {
		if(adParam != null){
			// Only the param's status changes; TopOnAdManager is not told.
			adParam.setStatusClosed();
		}
	}

	@Override
	public void loadVideo(ADParam adParam) {

	}

	@Override
	public void openVideo(ADParam adParam) {

	}

	@Override
	public void closeVideo(ADParam adParam) {

	}

	@Override
	public void loadBanner(ADParam adParam) {

	}

	@Override
	public void openBanner(ADParam adParam) {

	}

	@Override
	public void closeBanner(ADParam adParam) {

	}

	@Override
	public void loadOfferWall(ADParam adParam) {

	}

	@Override
	public void openOfferWall(ADParam adParam) {

	}

	@Override
	public void loadSplash(ADParam adParam) {

	}

	@Override
	public void openSplash(ADParam adParam) {

	}
}
