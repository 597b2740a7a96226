/*
 * Checks what VigameReport sends to the local HTTP server that AdTestBase runs: start-up points,
 * ad events and signed custom events. It also checks how its post helpers retry and which replies
 * they pass on. Each captured request is a string array with method at 0, path at 1, body at 2 and
 * content type at 4. awaitRequest waits for a request that matches a predicate, count tallies
 * requests per path, and answers scripts the status and body for each path. Report bodies are
 * Base64-encoded JSON, which decode turns back into an object so eventId and params can be
 * matched.
 */
package com.selnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norneVio.ADManager;
import com.norneVio.ADAgents.AdTestBase;
import com.norneVio.ADAgents.TopOnUtils;
import com.selnoVio.base.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class ReportTest extends AdTestBase {

    /**
     * Any Base64 or JSON error becomes an AssertionError, so the test fails there, even inside an
     * awaitRequest predicate.
     */
    private static JSONObject decode(String body) {
        try {
            return new JSONObject(new String(Base64.getDecoder().decode(body), "utf-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The event that reached the report server with this eventId and param, decoded. */
    private static JSONObject awaitEvent(String eventId, String key, String value) throws Exception {
        // Matches on path, eventId and one param value, so other events posted in the meantime are
        // skipped.
        String[] request = awaitRequest(r -> r[1].equals("/v3/eventpostpoint") && decode(r[2]).optString("eventId").equals(eventId)
                && value.equals(decode(r[2]).optJSONObject("params").optString(key)));
        assertEquals("POST", request[0]);
        assertEquals("application/octet-stream", request[4]);
        return decode(request[2]);
    }

    @Test
    public void startUpPointsReportOnlyALaterStageWithItsTimeBucketed() throws Exception {
        // The stage is reset and the start time moved 20 minutes back. Both events must then
        // report times=600000, ten minutes rather than twenty.
        VigameReport.lastReportedStage = VigameReport.STAGE_NONE;
        VigameReport.startTimeMillis = System.currentTimeMillis() - 20 * 60 * 1000;
        VigameReport.reportPoints(VigameReport.STAGE_ACTIVITY_CREATE);
        awaitEvent("app_start_show", "times", "600000");
        awaitEvent("sdk_start_activity_create", "times", "600000");
        // An earlier stage after a later one is ignored, and lastReportedStage stays at
        // ACTIVITY_CREATE.
        VigameReport.reportPoints(VigameReport.STAGE_APPLICATION_CREATE);
        assertEquals(VigameReport.STAGE_ACTIVITY_CREATE, VigameReport.lastReportedStage);
        // With 1250 ms elapsed, times must be a multiple of TIME_STEP_MS and at least 1200.
        VigameReport.startTimeMillis = System.currentTimeMillis() - 1250;
        VigameReport.reportPoints(VigameReport.STAGE_ACTIVITY_LAUNCH);
        String times = awaitEvent("sdk_launch_activity", "cpu", android.os.Build.CPU_ABI).getJSONObject("params").getString("times");
        assertEquals(0, Long.parseLong(times) % VigameReport.TIME_STEP_MS);
        assertTrue(Long.parseLong(times) >= 1200);
    }

    @Test
    public void adStatisticsReachTheReportServerAndSplashLoadsTheDataReport() throws Exception {
        ADManager.getInstance().onADTJ(param("tj_splash", TopOnUtils.ADTYPE_SPLASH), 0, 1);
        JSONObject event = awaitEvent("ad_event", "resId", "tj_splash").getJSONObject("params");
        assertEquals("7", event.getString("id"));
        assertEquals("TopOnPlaueVideo", event.getString("market"));
        assertEquals("splash", event.getString("adType"));
        assertEquals("0", event.getString("event"));
        assertEquals("1", event.getString("eCode"));
        // The same splash event with code 1 also produces an ad_report with status success.
        assertEquals("success", awaitEvent("ad_report", "resId", "tj_splash").getJSONObject("params").getString("status"));
    }

    @Test
    public void loadStartsAreNotAdEventsAndOnlySplashLoadsAreDataReports() {
        List<String> events = new ArrayList<>(), reports = new ArrayList<>();
        // Replacing the shared ADEventReport and DataTJManager instances records their calls
        // directly, with no server involved.
        ADEventReport.mInstance = new ADEventReport() {
            @Override
            public void reportADEvent(String resId, String id, String market, String adType, int event, int eCode, String eMsg) {
                events.add(adType + event + eCode);
            }
        };
        VigameLoader.mDataTJManager = new DataTJManager() {
            @Override
            public void adReport(String resId, String adType, String id, String status, String extra) {
                reports.add(status);
            }
        };
        VigameReport.reportADEvent("c", "1", "m", "splash", 0, 2, "");
        VigameReport.reportADEvent("c", "1", "m", "splash", 0, 0, "");
        VigameReport.reportADEvent("c", "1", "m", "splash", 1, 1, "");
        VigameReport.reportADEvent("c", "1", "m", "plaque", 0, 1, "");
        // Event 0 with code 2 must not reach reportADEvent. The data reports must be exactly load
        // then fail, in call order.
        assertEquals(List.of("splash00", "splash11", "plaque01"), events);
        assertEquals(List.of("load", "fail"), reports);
    }

    @Test
    public void anEventIsPostedSignedAsBase64Json() throws Exception {
        // pid and appid in the event come from these meta-data entries.
        setMetaData("prjid", "p9", "appid", "app9");
        VigameReport.reportEvent("evt_signed", "v1");
        JSONObject event = awaitEvent("evt_signed", "evt_signed", "v1");
        String lsn = event.getString("lsn");
        assertEquals(lsn, com.google.extra.platform.Utils.get_uuid_lsn());
        assertEquals("p9", event.getString("pid"));
        assertEquals("app9", event.getString("appid"));
        assertEquals(VigameReport.IMEI_PLACEHOLDER, event.getString("imei"));
        assertEquals(VigameReport.buildSign("evt_signed"), event.getString("sign"));
        // The sign is the MD5 of lsn, appid, pid, "000", the event id and the fixed suffix, joined
        // in that order.
        assertEquals(MD5Util.MD5Encode(lsn + "app9" + "p9" + "000" + "evt_signed" + "SIGN_SALT_PLACEHOLDER"), event.getString("sign"));
        // This known digest of "abc" shows that MD5Encode gives lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.MD5Encode("abc"));
    }

    @Test
    public void postsAreRetriedUntilA200AtMostThreeTimes() throws Exception {
        String url = "http://127.0.0.1:" + port;
        // /flaky answers 500 and then 200, while /down is scripted with a single 503. Posting must
        // stop after a 200, which is 2 requests, or after three tries on /down.
        answers.put("/flaky", new ArrayList<>(List.of(new Object[]{500, "no"}, new Object[]{200, "yes"})));
        answers.put("/down", Collections.singletonList(new Object[]{503, "no"}));
        VigameReport.postAsync(url + "/flaky", "body");
        VigameReport.postAsync(url + "/down", "body");
        awaitRequest(r -> r[1].equals("/flaky") && count("/flaky") == 2);
        awaitRequest(r -> r[1].equals("/down") && count("/down") == 3);
        // The one-second wait lets any extra retry arrive before the counts are checked.
        Thread.sleep(1000);
        assertEquals(2, count("/flaky"));
        assertEquals(3, count("/down"));
        // A retried post resends the same body.
        assertEquals("body", awaitRequest(r -> r[1].equals("/flaky"))[2]);
    }

    @Test
    public void netAndGetGiveTheBodyOnlyOnA200() throws Exception {
        String url = "http://127.0.0.1:" + port;
        answers.put("/net", Collections.singletonList(new Object[]{200, "answer"}));
        answers.put("/missing", Collections.singletonList(new Object[]{404, "gone"}));
        BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
        // net must hand the body to the callback only on a 200. /net gives "answer" by POST, and
        // the 404 from /missing must give nothing within 500 ms.
        VigameReport.net(url + "/missing", results::add);
        VigameReport.net(url + "/net", results::add);
        assertEquals("answer", results.poll(10, TimeUnit.SECONDS));
        assertEquals("POST", awaitRequest(r -> r[1].equals("/net"))[0]);
        awaitRequest(r -> r[1].equals("/missing"));
        assertNull(results.poll(500, TimeUnit.MILLISECONDS));

        // HttpUtil.get uses GET and gives null on a 404. Index 1 is the second /net request, which
        // is that GET.
        assertEquals("answer", HttpUtil.get(url + "/net"));
        assertEquals("GET", requestsTo("/net").get(1)[0]);
        assertNull(HttpUtil.get(url + "/missing"));
        assertFalse(count("/net") > 2);
    }

    /**
     * Copies the matches while holding the requests list's lock, so the list cannot change during
     * the copy.
     */
    private static List<String[]> requestsTo(String path) {
        synchronized (requests) {
            List<String[]> found = new ArrayList<>();
            for (String[] r : requests) if (r[1].equals(path)) found.add(r);
            return found;
        }
    }
}
