/*
 * Drives reward video, native message and banner ads through TopOnAdManager and checks the status,
 * open result and click count it writes to each ADParam, along with the views it puts in
 * ADManager's view map. A typical test starts a manager, loads an ad, opens it and presses its
 * Close button. Ad answers are posted to the main looper, so each test calls idle to let them run
 * before asserting. The timed video tests use the looper clock to decide whether the reward was
 * earned.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.FrameLayout;

import com.norneVio.ADManager;
import com.norneVio.ADParam;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VideoMsgBannerTest extends AdTestBase {

    private AudioManager audio() {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void aVideoWatchedToTheRewardOpensSuccessfullyAndReloads() {
        TopOnAdManager manager = startedManager();
        ADParam video = param("v1", TopOnUtils.ADTYPE_VIDEO);
        manager.loadVideo(activity, "v1", video);
        idle(1000);
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, video.status);
        // Volume is 7 when the video opens and is set to 2 while it plays. After idling, 7 must be
        // back, so the manager restores the level it saw at open.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        manager.openVideo(activity, video);
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // Fifteen seconds of play earns the reward, while the fourteen seconds in the next test do
        // not.
        idle(15000);
        assertEquals(7, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        press("Close");
        assertEquals(ADParam.OPEN_SUCCESS, video.openResult);
        assertEquals(ADParam.STATUS_CLOSED, video.status);
        // The video stays in the map after it closes, and only closeVideo removes it.
        assertTrue(manager.mATRewardVideoAdMap.containsKey("v1"));
        manager.closeVideo("v1");
        assertFalse(manager.mATRewardVideoAdMap.containsKey("v1"));
    }

    @Test
    public void aVideoClosedBeforeItsEndFailsWithAToast() {
        TopOnAdManager manager = startedManager();
        ADParam video = param("v1", TopOnUtils.ADTYPE_VIDEO);
        manager.loadVideo(activity, "v1", video);
        idle(1000);
        manager.openVideo(activity, video);
        // Closing after fourteen seconds gives OPEN_FAIL and a toast saying no reward is given.
        idle(14000);
        press("Close");
        assertEquals(ADParam.OPEN_FAIL, video.openResult);
        assertEquals("没观看完视频，无法获得奖励", ShadowToast.getTextOfLatestToast());
        // Idling longer must not turn the failure into a success through some later callback.
        idle(2000);
        assertEquals(ADParam.OPEN_FAIL, video.openResult);
    }

    @Test
    public void aMsgAdLoadsOpensWhereTheParamSaysAndClosesByItsButton() {
        TopOnAdManager manager = startedManager();
        ADParam msg = param("m1", TopOnUtils.ADTYPE_MSG, "width", "600", "height", "340", "x", "10", "y", "300");
        manager.loadMsg(activity, msg);
        idle(0);
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, msg.status);
        manager.openMsg(activity, msg);
        idle(0);
        assertEquals(ADParam.OPEN_SUCCESS, msg.openResult);
        View view = ADManager.getInstance().mADViews.get("msg");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(600, params.width);
        // The expected height is 343 even though the param asks for 340.
        assertEquals(343, params.height);
        assertEquals(10, params.leftMargin);
        // With width 600, 600*28*3/720 = 70 and 600*2*3/720 = 5, so y=300 must give a top margin
        // of 225.
        assertEquals(300 - (600 * 28 * 3 / 720 + 600 * 2 * 3 / 720), params.topMargin);
        assertNotNull(shown(activity, "Native ad m1"));
        shown(activity, "Native ad m1").performClick();
        // Clicking the ad's label counts exactly one click on the param.
        assertEquals(1, msg.clickCount);
        press("Close");
        assertEquals(ADParam.STATUS_CLOSED, msg.status);
        // Close must take the view out of both the shared map and the window.
        assertNull(ADManager.getInstance().mADViews.get("msg"));
        assertNull(shown(activity, "Native ad m1"));
    }

    @Test
    public void openMsgWithNothingLoadedFails() {
        TopOnAdManager manager = startedManager();
        ADParam msg = param("m1", TopOnUtils.ADTYPE_MSG);
        manager.openMsg(activity, msg);
        // Without a load, opening fails at once, with no idle needed.
        assertEquals(ADParam.OPEN_FAIL, msg.openResult);
    }

    @Test
    public void aBannerOpensClosesAndShowsAgain() {
        TopOnAdManager manager = startedManager();
        ADParam banner = param("b1", TopOnUtils.ADTYPE_BANNER);
        manager.loadBanner(activity, banner);
        // Unlike the msg and video, the banner reports load success straight after loadBanner,
        // before any idle.
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, banner.status);
        manager.openBanner(activity, banner);
        idle(0);
        assertEquals(ADParam.OPEN_SUCCESS, banner.openResult);
        assertNotNull(shown(activity, "Banner ad b1"));
        press("Close");
        assertEquals(ADParam.STATUS_CLOSED, banner.status);
        assertNull(shown(activity, "Banner ad b1"));
        // A fresh param for the same id must open again at once after a close, with no new load or
        // idle.
        ADParam again = param("b1", TopOnUtils.ADTYPE_BANNER);
        manager.openBanner(activity, again);
        assertEquals(ADParam.OPEN_SUCCESS, again.openResult);
        assertNotNull(shown(activity, "Banner ad b1"));
    }

    @Test
    public void aBannerOpenedWhileAMsgShowsStaysHiddenUntilItCloses() {
        TopOnAdManager manager = startedManager();
        ADParam msg = param("m1", TopOnUtils.ADTYPE_MSG);
        manager.loadMsg(activity, msg);
        idle(0);
        manager.openMsg(activity, msg);
        idle(0);
        // While a msg is showing, the banner stays hidden. closeMsg alone, without idling, must
        // make it appear.
        manager.openBanner(activity, param("b1", TopOnUtils.ADTYPE_BANNER));
        idle(0);
        assertNull(shown(activity, "Banner ad b1"));
        manager.closeMsg(msg);
        assertNotNull(shown(activity, "Banner ad b1"));
    }

    @Test
    public void aBannerThatFailsToLoadIsRemoved() {
        // No manager is started here, and the open is expected to fail to load. The failure counts
        // as both a load and an open failure, leaves no banner view in the map and clears
        // isBannerShowing.
        ADParam banner = param("b1", TopOnUtils.ADTYPE_BANNER);
        TopOnAdManager.getInstance().openBanner(activity, banner);
        idle(0);
        assertEquals(ADParam.STATUS_LOAD_FAIL, banner.status);
        assertEquals(ADParam.OPEN_FAIL, banner.openResult);
        assertNull(ADManager.getInstance().mADViews.get("banner"));
        assertFalse(TopOnAdManager.getInstance().isBannerShowing);
    }
}
