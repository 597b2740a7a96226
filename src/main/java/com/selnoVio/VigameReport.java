/*
 * Sends analytics events as Base64-encoded JSON in POST requests made on background threads.
 * reportPoints turns startup stages into timed events, reporting each stage at most once and only
 * in rising order, and measures elapsed time from its first accepted call. reportEvent builds the
 * payload from the project, lsn and app ids, a fixed imei value and an MD5 sign over those same
 * fields, then postAsync sends it with up to three attempts. reportADEvent forwards ad events to
 * ADEventReport and passes splash events to VigameLoader's data manager. startTimeMillis and
 * lastReportedStage are static state shared by every caller.
 */
package com.selnoVio;

import android.os.Build;
import android.util.ArrayMap;

import com.google.dmservice.Base64;
import com.google.extra.platform.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VigameReport {
    public static final String LOG_TAG = "DNReport";
    public static final String REPORT_URL = "https://data.report.example/v3/eventpostpoint";
    public static final String IMEI_PLACEHOLDER = "000";
    /**
     * Zero means the clock has not started; the first accepted reportPoints call sets it, and
     * every later "times" value is measured from that moment.
     */
    public static long startTimeMillis = 0;
    public static final int STAGE_NONE = -2;
    public static final int STAGE_APP_START = -1;
    public static final int STAGE_APPLICATION_CREATE = 0;
    public static final int STAGE_ACTIVITY_CREATE = 1;
    public static final int STAGE_ACTIVITY_LAUNCH = 2;
    public static final int STAGE_RESERVED = 3;
    /**
     * Starts below every stage constant, so the first call with any stage passes the check.
     */
    public static int lastReportedStage = STAGE_NONE;

    public static void reportPoints(int stage) {
        // Stages only move forward: a repeated or lower stage returns without reporting, so after
        // stage 1 a call with 0 or 1 does nothing.
        if (stage <= lastReportedStage) {
            return;
        }

        lastReportedStage = stage;

        // The first accepted stage starts the clock, so its own reported time is 0.
        if (startTimeMillis == 0) {
            startTimeMillis = System.currentTimeMillis();
        }
        String event = "";
        // STAGE_RESERVED and any unknown value have no case, so event stays empty and nothing is
        // sent, though lastReportedStage has already advanced.
        switch (lastReportedStage) {
            case STAGE_APP_START:
                event = "app_start";
                break;
            case STAGE_APPLICATION_CREATE:
                event = "sdk_application_create";
                break;
            case STAGE_ACTIVITY_CREATE:
                event = "sdk_start_activity_create";
                break;
            case STAGE_ACTIVITY_LAUNCH:
                event = "sdk_launch_activity";
                break;
        }
        if (event.length() > 0){
            Map<String, String> params = new ArrayMap<>(1);
            params.put("cpu", Build.CPU_ABI);
            long timeMs = System.currentTimeMillis() - startTimeMillis;
            long timeMsCeil = timeMs;
            // Elapsed time is capped at ten minutes and set to -1 if the clock went backwards;
            // otherwise it is rounded down to 100 ms steps, so 1234 ms is sent as 1200.
            if (timeMs > MAX_TIME_MS) {
                timeMsCeil = MAX_TIME_MS;
            } else if (timeMs < 0) {
                timeMsCeil = -1L;
            } else {
                timeMsCeil = timeMs / TIME_STEP_MS * TIME_STEP_MS;
            }
            params.put("times", timeMsCeil + "");

            // Activity creation also sends app_start_show with the same params, before its own
            // event.
            if (event.equals("sdk_start_activity_create")) {
                reportEvent("app_start_show", params);
            }
            reportEvent(event, params);
        }
    }

    /**
     * 统计广告事件
     *
     * @param ADType 广告类型，splash 为开屏
     * @param eCode  0 失败，1 成功，其他为加载
     */
    public static void reportADEvent(String resId, String id, String market, String ADType, int event, int eCode, String eMsg) {
        // Only the pair event 0 with eCode 2 is kept from ADEventReport; every other pair is
        // forwarded.
        if (event != 0 || eCode != 2)
            ADEventReport.getInstance().reportADEvent(resId, id, market, ADType, event, eCode, eMsg);

        // for data 统计
        if (VigameLoader.mDataTJManager != null && ADType.equals("splash") && event == 0) {
            String status;
            if(eCode == 0) status = "fail";
            else if(eCode == 1) status = "success";
            else  status = "load";

            VigameLoader.mDataTJManager.adReport(resId,ADType,id,status,"");
        }
    }

    public interface NetResponseCallback {
        void onResult(String result);
    }

    public static void reportEvent(String eventId) {
        // The event id is used as both the param key and its value.
        reportEvent(eventId, eventId);
    }

    public static void reportEvent(String eventId, String param) {
        Map<String, String> params = new ArrayMap<>(1);
        params.put(eventId, param);
        reportEvent(eventId, params);
    }

    public static void reportEvent(String eventId, Map<String, String> param) {
        VigameLog.d(LOG_TAG, "reportEvent  eventId ： " + eventId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pid", Utils.get_prjid());
            jsonObject.put("lsn", Utils.get_uuid_lsn());
            jsonObject.put("appid", Utils.get_appid());
            jsonObject.put("imei", IMEI_PLACEHOLDER);
            jsonObject.put("eventId", eventId);
            // The sign hashes the same ids that the payload carries, so a change to one of these
            // fields must also be made in buildSign.
            jsonObject.put("sign", buildSign(eventId));

            JSONObject jsonParams = new JSONObject();
            // Entries are copied in the map's iteration order; a null map throws
            // NullPointerException here, which the JSONException handler does not catch.
            Iterator<Map.Entry<String, String>> params = param.entrySet().iterator();
            while (params.hasNext()) {
                Map.Entry<String, String> entry = params.next();
                jsonParams.put(entry.getKey(), entry.getValue());
            }
            jsonObject.put("params", jsonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns at once; delivery happens on the thread that postAsync starts.
        postAsync(REPORT_URL, Base64.encode(jsonObject.toString().getBytes()));
    }

    public static void net(final String strURL, final NetResponseCallback callback) {
        // The request runs on a new thread, and the callback runs on that thread only when the
        // response code is 200; errors are printed and the callback is never called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(strURL);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(3000);
                    connection.setRequestMethod("POST");
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        InputStream inputStream = connection.getInputStream();
                        StringBuilder response = new StringBuilder();
                        String line;
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        reader.close();
                        if (callback != null)
                            callback.onResult(response.toString());
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    public static String buildSign(String eventId) {
        String p_id = Utils.get_prjid();
        String lsn = Utils.get_uuid_lsn();
        String app_id = Utils.get_appid();
        String imei = IMEI_PLACEHOLDER;
        // The fields are joined in the order lsn, appid, pid, imei, eventId, then the fixed
        // suffix; changing this order changes every sign.
        return MD5Util.MD5Encode(lsn + app_id + p_id + imei + eventId + "SIGN_SALT_PLACEHOLDER");
    }

    /**
     * Ten minutes expressed in milliseconds, 600000.
     */
    public static final int MAX_TIME_MS = 10 * 60 * 1000;
    public static final int TIME_STEP_MS = 100;
    public static final int MAX_RETRY_COUNT = 3;

    public static void postAsync(final String strURL, final String body) {
        new Thread() {
            // Each posting thread has its own counter, so concurrent posts do not share attempts.
            public int retryCount = MAX_RETRY_COUNT;

            @Override
            public void run() {
                // At most three attempts with no delay between them; a 200 response breaks out,
                // while any other code or an IOException moves on to the next attempt.
                while (retryCount > 0) {
                    HttpURLConnection connection = null;
                    try {
                        URL url = new URL(strURL);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(3000);
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setRequestMethod("POST");
                        connection.setUseCaches(false);
                        connection.setRequestProperty("Content-Type", "application/octet-stream");
                        // The header uses the String length, which equals the byte count written
                        // only while the body is single-byte text.
                        connection.setRequestProperty("Content-Length", String.valueOf(body.length()));
                        connection.connect();
                        OutputStream os = connection.getOutputStream();
                        os.write(body.getBytes(), 0, body.length());
                        if (connection.getResponseCode() == 200) {
                            InputStream inputStream = connection.getInputStream();
                            StringBuilder response = new StringBuilder();
                            String line;
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                            while ((line = reader.readLine()) != null) {
                                response.append(line);
                            }
                            reader.close();
                            VigameLog.d(LOG_TAG, "netPostReport  SUCCESS  ret " + response.toString());
                            break;
                        } else {
                            VigameLog.d(LOG_TAG, "netPostReport  CONNECTED ERROR");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        VigameLog.d(LOG_TAG, "netPostReport  CONNECTED Exception..." );
                    } finally {
                        // Decrementing in finally counts every attempt, whether it succeeded, got
                        // a bad code or threw.
                        --retryCount;
                        if (connection != null)
                            connection.disconnect();
                    }
                }
            }
        }.start();
    }
}
