/*
 * Tests the TopOn splash ad, both laid over the game through TopOnSplash and TopOnAdManager and
 * shown in its own TopOnSplashAdActivity. It covers init on demand, the container kept in
 * ADManager under "splash", refusal of a second open and request info built from manifest
 * meta-data. It also covers closing or finishing when no ad is found, on Skip, or on coming back
 * after a click.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.anythink.network.toutiao.TTATRequestInfo;
import com.norneVio.ADManager;
import com.norneVio.ADParam;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashTest extends AdTestBase {

    @Test
    public void theInGameSplashInitsShowsOverTheSplashViewAndIsDismissed() {
        // openSplash with an app id and key starts the SDK itself when nothing else has.
        new TopOnSplash().openSplash("s1", "a1", "k1");
        assertTrue(TopOnAdManager.getInstance().isInited());
        ViewGroup container = (ViewGroup) ADManager.getInstance().mADViews.get("splash");
        assertEquals(1, container.getChildCount());
        idle(0);
        assertNotNull(shown(activity, "Splash ad s1"));
        // The container still holds one child once the ad shows.
        assertEquals(1, container.getChildCount());
        press("Skip");
        // Skip removes the container from ADManager and clears the showing flag.
        assertNull(ADManager.getInstance().mADViews.get("splash"));
        assertFalse(TopOnAdManager.getInstance().isSplashShowing);
    }

    @Test
    public void aSecondOpenWhileOneShowsIsRefused() {
        TopOnAdManager manager = startedManager();
        ADParam first = param("s1", TopOnUtils.ADTYPE_SPLASH), second = param("s2", TopOnUtils.ADTYPE_SPLASH);
        manager.loadSplash(activity, first);
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, first.status);
        manager.openSplash(activity, "s1", first, true);
        manager.openSplash(activity, "s2", second, true);
        // Refused at once with loadFail while the first splash shows, and its ad never appears.
        assertEquals(ADParam.STATUS_LOAD_FAIL, second.status);
        idle(0);
        assertEquals(ADParam.OPEN_SUCCESS, first.openResult);
        assertNull(shown(activity, "Splash ad s2"));
        press("Skip");
        assertEquals(ADParam.STATUS_CLOSED, first.status);
    }

    @Test
    public void theNetworkRequestInfoComesFromMetaData() {
        // The test expects the wb_ prefix gone from the app id and the template value 1 read as
        // true.
        setMetaData("wb_topon_splash_sourcetype", "toutiao", "wb_topon_splash_appid", "wb_5001",
                "wb_topon_splash_placementid", "887", "wb_topon_splash_adsourceid", "42", "wb_topon_splash_template", "1");
        TopOnAdManager manager = startedManager();
        // A null ADParam is accepted here.
        manager.openSplash(activity, "s1", null, true);
        TTATRequestInfo info = (TTATRequestInfo) manager.splashAd.requestInfo;
        assertEquals("5001", info.appId);
        assertEquals("887", info.placementId);
        assertEquals("42", info.adSourceId);
        assertTrue(info.isTemplate);
    }

    @Test
    public void aSplashThatFindsNoAdIsClosed() {
        ADParam splash = param("s1", TopOnUtils.ADTYPE_SPLASH);
        TopOnAdManager.getInstance().openSplash(activity, "s1", splash, true);
        idle(0);
        // Without SDK init the splash finds no ad and ends closed, not loadFail as in the splash
        // activity, and its container is removed.
        assertEquals(ADParam.STATUS_CLOSED, splash.status);
        assertNull(ADManager.getInstance().mADViews.get("splash"));
    }

    private ActivityController<TopOnSplashAdActivity> splashActivity(Intent intent) {
        // setup runs create, start and resume, as when the activity is launched.
        return Robolectric.buildActivity(TopOnSplashAdActivity.class, intent).setup();
    }

    @Test
    public void theSplashActivityShowsTheAdParamsAdAndFinishesOnDismiss() {
        startedManager();
        ADParam splash = param("s1", TopOnUtils.ADTYPE_SPLASH);
        // The ADParam travels as a Serializable extra under adparam.
        TopOnSplashAdActivity splashActivity = splashActivity(new Intent().putExtra("adparam", splash)).get();
        idle(0);
        assertEquals(ADParam.OPEN_SUCCESS, splashActivity.mADParam.openResult);
        assertFalse(splashActivity.isFinishing());
        shown(splashActivity, "Skip").performClick();
        assertTrue(splashActivity.isFinishing());
        assertEquals(ADParam.STATUS_CLOSED, splashActivity.mADParam.status);
    }

    @Test
    public void theSplashActivityFinishesWithNoCodeOrNoAd() {
        // With neither adparam nor code in the intent the activity finishes straight away.
        assertTrue(splashActivity(new Intent()).get().isFinishing());
        TopOnSplashAdActivity noAd = splashActivity(new Intent().putExtra("adparam", param("s1", TopOnUtils.ADTYPE_SPLASH))).get();
        idle(0);
        // No manager was started, so no ad loads and the activity finishes with loadFail.
        assertTrue(noAd.isFinishing());
        assertEquals(ADParam.STATUS_LOAD_FAIL, noAd.mADParam.status);
    }

    @Test
    public void theSplashActivityFinishesOnComingBackAfterAClick() {
        startedManager();
        // A plain code extra is enough to show the ad.
        ActivityController<TopOnSplashAdActivity> controller = splashActivity(new Intent().putExtra("code", "s1"));
        idle(0);
        shown(controller.get(), "Splash ad s1").performClick();
        controller.pause().stop();
        // Leaving the app after a click does not finish the activity; restarting it does.
        assertFalse(controller.get().isFinishing());
        controller.restart();
        assertTrue(controller.get().isFinishing());
    }
}
