/*
 * Reads this app's manifest meta-data and the ids of the device and install, using the activity
 * held in VigameLoader.mActivity, which must be set before any call except getMateDate. The
 * channel, prjid and appid getters go through getGameMateDate, which turns a missing key into an
 * empty string, while getMateDate itself answers null. The device id comes from the telephony
 * service and the install id from SharedPreferences.
 */
package com.google.extra.platform;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.selnoVio.VigameLoader;

import java.util.UUID;

/**
 * The platform's helpers: manifest meta-data and the ids of this install.
 */
public class Utils {
    public static final String SP_NAME = "vigame_utils";

    /**
     * The app's manifest meta-data value as a string, null when absent.
     */
    public static String getMateDate(Context context, String name) {
        try {
            // GET_META_DATA is needed here, or metaData comes back null; a package that is not
            // found is logged and ends as null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                // Any value type is turned to text, so an integer meta-data value 5 comes back as
                // "5".
                return info.metaData.get(name).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getGameMateDate(String name) {
        String value = getMateDate(VigameLoader.mActivity, name);
        return value != null ? value : "";
    }

    public static String getChannel() {
        return getGameMateDate("channel");
    }

    public static String get_prjid() {
        return getGameMateDate("prjid");
    }

    public static String get_appid() {
        return getGameMateDate("appid");
    }

    /**
     * The device id where the phone permission lets it be read, else "".
     */
    public static String get_imei() {
        Context context = VigameLoader.mActivity;
        // Without the permission the id is not read at all, and a SecurityException from the read
        // also ends as an empty string.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * An id made once per install and kept in SharedPreferences.
     */
    public static String get_uuid_lsn() {
        SharedPreferences sp = VigameLoader.mActivity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String lsn = sp.getString("lsn", null);
        if (lsn == null) {
            lsn = UUID.randomUUID().toString();
            // apply writes in the background; the same value is returned now, and later calls read
            // it back instead of making a new one.
            sp.edit().putString("lsn", lsn).apply();
        }
        return lsn;
    }
}
