/*
 * Tests the TopOn interstitial path through TopOnPlaueVideoAgents and TopOnAdManager. It covers
 * SDK init with a stored or fetched channel, and load, open and close with the status each ADParam
 * ends with. It also covers queuing while an ad is open, the open timeout and the ten-second
 * readiness poll. Time moves only when a test idles the main looper, so the waits and timeouts are
 * measured on that clock.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class AgentTest extends AdTestBase {

    private TopOnPlaueVideoAgents startedAgent() {
        // Stored first so init reads the channel instead of fetching it.
        storeChannel();
        TopOnPlaueVideoAgents agent = new TopOnPlaueVideoAgents();
        assertTrue(agent.init(activity));
        agent.loadAdSource(new ADSourceParam("a1", "k1"));
        return agent;
    }

    @Test
    public void agentStartInitsTheSdkWithTheStoredChannel() {
        startedAgent();
        assertEquals("a1", ATSDK.appId);
        assertEquals("k1", ATSDK.appKey);
        assertTrue(TopOnAdManager.getInstance().isInited());
        assertEquals("stored", TopOnAdManager.getInstance().mCustomMapValue);
        // Init asks for the phone permission among those it requests.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void withNoStoredChannelItIsFetchedInTheBackgroundAndTheCallbackRuns() throws Exception {
        answers.put("/reyun/getChannel", List.<Object[]>of(new Object[]{200, "{\"code\":200,\"data\":{\"channel\":\"fetched\"}}"}));
        boolean[] inited = {false};
        TopOnAdManager.getInstance().init(activity, "a1", "k1", () -> inited[0] = true);
        // The callback has run by the time init returns, before the channel arrives.
        assertTrue(inited[0]);
        // The fetch's query carries value= with nothing after it.
        assertEquals("", awaitRequest(r -> r[1].equals("/reyun/getChannel"))[3].replace("value=", ""));
        // The fetch runs on another thread, so this waits up to 100 times 50 ms, 5 s, for the
        // channel to be set.
        for (int i = 0; i < 100 && TopOnAdManager.getInstance().mCustomMapValue == null; i++) Thread.sleep(50);
        assertEquals("fetched", TopOnAdManager.getInstance().mCustomMapValue);
        // Saved where storeChannel puts it, so a later init would not fetch again.
        assertEquals("fetched", activity.getSharedPreferences("topon", 0).getString("myChannel", null));
    }

    @Test
    public void interstitialLoadsOpensAndCloses() {
        TopOnPlaueVideoAgents agent = startedAgent();
        ADParam plaque = param("p1", TopOnUtils.ADTYPE_PLAQUE);
        agent.loadIntersitial(plaque);
        // A second of looper time is enough for the load to be found ready.
        idle(1000);
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, plaque.status);
        agent.openIntersitial(plaque);
        idle(0);
        assertEquals(ADParam.OPEN_SUCCESS, plaque.openResult);
        press("Close");
        assertEquals(ADParam.STATUS_CLOSED, plaque.status);
        assertNull(shown(activity, "Close"));
        // Closing also drops the cached interstitial, so the next load starts afresh.
        assertFalse(TopOnAdManager.getInstance().mATInterstitialMap.containsKey("p1"));
    }

    @Test
    public void aLoadBeforeSdkInitFails() {
        ADParam plaque = param("p1", TopOnUtils.ADTYPE_PLAQUE);
        // With no SDK init the load fails at once and nothing is cached, so the open that follows
        // has no ad and fails.
        TopOnAdManager.getInstance().loadIntersitial(activity, "p1", plaque);
        idle(0);
        assertEquals(ADParam.STATUS_LOAD_FAIL, plaque.status);
        assertFalse(TopOnAdManager.getInstance().mATInterstitialMap.containsKey("p1"));
        TopOnAdManager.getInstance().openIntersitial(activity, plaque);
        assertEquals(ADParam.OPEN_FAIL, plaque.openResult);
    }

    @Test
    public void aRequestWhileOpenIsQueuedAndLoadedAfterClose() {
        TopOnPlaueVideoAgents agent = startedAgent();
        ADParam first = param("p1", TopOnUtils.ADTYPE_PLAQUE), next = param("p1", TopOnUtils.ADTYPE_PLAQUE);
        agent.loadIntersitial(first);
        idle(1000);
        agent.openIntersitial(first);
        idle(0);
        agent.loadIntersitial(next);
        idle(1000);
        // Asked for while the same code is open, the load waits: a second of looper time leaves it
        // at none.
        assertEquals(ADParam.STATUS_NONE, next.status);
        press("Close");
        idle(1000);
        // Closing the open ad lets the waiting request load.
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, next.status);
        // A request while nothing is open and the ad is ready succeeds at once.
        ADParam again = param("p1", TopOnUtils.ADTYPE_PLAQUE);
        agent.loadIntersitial(again);
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, again.status);
    }

    @Test
    public void theOpenTimeoutFailsOnlyAnOpenThatNeverShowed() {
        TopOnAdManager manager = startedManager();
        ADParam shown = param("p1", TopOnUtils.ADTYPE_PLAQUE);
        manager.loadIntersitial(activity, "p1", shown);
        idle(1000);
        manager.openIntersitial(activity, shown);
        idle(0);
        press("Close");
        // Six seconds pass any pending open timeout, and an open that showed keeps openSuccess.
        idle(6000);
        assertEquals(ADParam.OPEN_SUCCESS, shown.openResult);

        ADParam silent = param("p2", TopOnUtils.ADTYPE_PLAQUE);
        manager.loadIntersitial(activity, "p2", silent);
        idle(1000);
        TopOnIntersitial interstitial = manager.mATInterstitialMap.get("p2");
        interstitial.openIntersitial(activity, silent);
        // The timeout runs before the stand-in's show has arrived.
        interstitial.mOpenRunnable.run();
        assertEquals(ADParam.OPEN_FAIL, silent.openResult);
        assertFalse(manager.mATInterstitialMap.containsKey("p2"));
    }

    @Test
    public void aVideoErrorBeforeTheShowEndsTheOpenWithoutALaterTimeout() {
        TopOnAdManager manager = startedManager();
        ADParam failed = param("p1", TopOnUtils.ADTYPE_PLAQUE);
        manager.loadIntersitial(activity, "p1", failed);
        idle(1000);
        TopOnIntersitial interstitial = manager.mATInterstitialMap.get("p1");
        // Ready when checked, but show() has no ad, so the video errors instead of showing.
        ATInterstitial noVideo = new ATInterstitial(activity, "p1") {
            @Override
            public boolean isAdReady() {
                return true;
            }
        };
        // The original listener is kept, so the new ad's callbacks still reach the same
        // TopOnIntersitial.
        noVideo.setAdListener(interstitial.mInterstitial.listener);
        interstitial.mInterstitial = noVideo;
        manager.openIntersitial(activity, failed);
        idle(0);
        assertEquals(ADParam.OPEN_FAIL, failed.openResult);
        ADParam next = param("p1", TopOnUtils.ADTYPE_PLAQUE);
        manager.loadIntersitial(activity, "p1", next);
        idle(6000);
        // Six seconds later a new load still succeeds and the entry stays, so the failed open left
        // no timeout behind.
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, next.status);
        assertTrue(manager.mATInterstitialMap.containsKey("p1"));
    }

    @Test
    public void aRequestWhileTheLoadIsPolledGetsTheOutcome() {
        TopOnAdManager manager = startedManager();
        manager.loadIntersitial(activity, "p1", param("p1", TopOnUtils.ADTYPE_PLAQUE));
        ADParam later = param("p1", TopOnUtils.ADTYPE_PLAQUE);
        // Asked for while the first load is still being polled, this request joins it.
        manager.loadIntersitial(activity, "p1", later);
        idle(1000);
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, later.status);
    }

    @Test
    public void theReadinessPollGivesUpAfterTenSeconds() {
        TopOnAdManager manager = startedManager();
        ADParam plaque = param("p1", TopOnUtils.ADTYPE_PLAQUE);
        manager.loadIntersitial(activity, "p1", plaque);
        idle(0);
        // Shown before the first poll, the ad is no longer ready when polled.
        manager.openIntersitial(activity, plaque);
        idle(9900);
        // At 9.9 s the poll is still running, so the status is untouched and the entry kept.
        assertEquals(ADParam.STATUS_NONE, plaque.status);
        assertTrue(manager.mATInterstitialMap.containsKey("p1"));
        idle(100);
        // At 10 s the poll gives up: the load fails and the entry is dropped.
        assertEquals(ADParam.STATUS_LOAD_FAIL, plaque.status);
        assertFalse(manager.mATInterstitialMap.containsKey("p1"));
    }
}
