/*
 * Fetches a URL with a plain blocking GET and gives the body as one string, or null on any
 * failure, so on Android it has to run off the main thread.
 */
package com.selnoVio.base;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    /**
     * An HTTP GET with the timeouts of VigameReport.net: the body when the answer is 200, else null.
     */
    public static String get(String strURL) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(strURL).openConnection();
            // Both timeouts are in milliseconds; running out throws an IOException, which ends as
            // null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() != 200) {
                return null;
            }
            StringBuilder response = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            String line;
            // readLine drops the line breaks, so a body of two lines comes back joined into one.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return response.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success, on a non-200 answer and on failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
