/*
 * Tests TopOnUtils config loading, meta-data reading and permission registration, then drives a
 * TopOnAdManager through load, pause, resume, splash and destroy on the activity from AdTestBase.
 * The config tests write the ad config XML into the activity's internal files and expect each load
 * to read it back. The later tests use startedManager, param, idle and shown to start the manager,
 * advance the main looper and find ad views on screen.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.anythink.core.api.ATSDK;
import com.norneVio.ADManager;
import com.norneVio.ADParam;

import org.junit.Test;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

public class UtilsLifecycleTest extends AdTestBase {

    /**
     * Mode 0 is Context.MODE_PRIVATE, so each call replaces the file rather than appending to it.
     */
    private void writeInternal(String xml) throws Exception {
        try (FileOutputStream out = activity.openFileOutput(TopOnUtils.AD_CONFIG_XML, 0)) {
            out.write(xml.getBytes("utf-8"));
        }
    }

    @Test
    public void theConfigFileInInternalStorageWinsOverTheAsset() throws Exception {
        // Before any write, the load must give exactly one entry, log=false, so the test needs
        // internal storage to start with no such file.
        assertEquals(Collections.singletonMap("log", "false"), TopOnUtils.loadXmlFile(activity, TopOnUtils.AD_CONFIG_XML));
        writeInternal("<config><log>true</log></config>");
        Map<String, String> config = TopOnUtils.loadXmlFile(activity, TopOnUtils.AD_CONFIG_XML);
        assertEquals("true", config.get("log"));
        // The manager's splash config is expected to match the map read after the write, not the
        // earlier log=false one.
        assertEquals(config, TopOnAdManager.getInstance().getSplashConfig());
    }

    @Test
    public void onlyTheExactWordsSetTheLogAndNoFileGivesNothing() throws Exception {
        // The leading space means the value is not exactly "true", and the loaded log must still
        // read "false".
        writeInternal("<config><log> true</log></config>");
        assertEquals("false", TopOnUtils.loadXmlFile(activity, TopOnUtils.AD_CONFIG_XML).get("log"));
        // A file name with nothing behind it gives an empty map, not null.
        assertTrue(TopOnUtils.loadXmlFile(activity, "missing.xml").isEmpty());
    }

    @Test
    public void metaDataLosesEveryWbAndTheAppHasAName() {
        setMetaData("wb_topon_splash_appid", "wb_a_wb_b");
        // Removing each "wb_" from "wb_a_wb_b" leaves "a_b", which is the value expected.
        assertEquals("a_b", TopOnUtils.getMateDate(activity, "wb_topon_splash_appid"));
        assertNull(TopOnUtils.getMateDate(activity, "absent"));
        assertEquals(activity.getPackageName(), TopOnUtils.getAppName(activity));
    }

    @Test
    public void agentPermissionsAreRegisteredOnce() {
        TopOnUtils.checkAndRequestPermissions(activity);
        // The first call adds six permissions to ADManager's shared list, REQUEST_INSTALL_PACKAGES
        // among them.
        assertEquals(6, ADManager.getInstance().mAgentPermissions.size());
        assertTrue(ADManager.getInstance().mAgentPermissions.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));
        // Clearing the list and calling again must add nothing, so the call registers only once
        // even after the list is emptied.
        ADManager.getInstance().mAgentPermissions.clear();
        TopOnUtils.checkAndRequestPermissions(activity);
        assertTrue(ADManager.getInstance().mAgentPermissions.isEmpty());
    }

    @Test
    public void lifecycleAndSettings() {
        // Logging is switched on before startup and must reach ATSDK.networkLogDebug.
        TopOnAdManager.getInstance().openLog(true);
        TopOnAdManager manager = startedManager();
        assertTrue(ATSDK.networkLogDebug);
        assertEquals("a1", manager.getAppId());
        assertEquals("k1", manager.getAppKey());

        ADParam msg = param("m1", TopOnUtils.ADTYPE_MSG);
        manager.loadMsg(activity, msg);
        idle(0);
        manager.openMsg(activity, msg);
        // Pause and resume must be passed on to the loaded native ad's paused flag.
        manager.onPause();
        assertTrue(manager.mNativeAd.paused);
        manager.onResume();
        assertFalse(manager.mNativeAd.paused);

        // Back from a clicked splash, the splash is closed.
        ADParam splash = param("s1", TopOnUtils.ADTYPE_SPLASH);
        manager.openSplash(activity, "s1", splash, true);
        idle(0);
        shown(activity, "Splash ad s1").performClick();
        manager.onResume();
        assertEquals(ADParam.STATUS_CLOSED, splash.status);
        // Closing must also drop the splash view from ADManager's shared view map.
        assertNull(ADManager.getInstance().mADViews.get("splash"));

        manager.onDestroy();
        // After onDestroy, getInstance must build a new manager rather than return the destroyed
        // one.
        assertNotSame(manager, TopOnAdManager.getInstance());
    }
}
