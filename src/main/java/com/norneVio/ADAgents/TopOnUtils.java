/*
 * Helpers for the TopOn agents. They register the agent's permissions with ADManager once, read
 * the app label and meta-data values, and load a config file from app storage or assets.
 * loadXmlFile ties the last step together: it reads the file bytes, takes the log flag from the
 * XML and hands the resulting map to TopOnAdManager as splash config.
 */
package com.norneVio.ADAgents;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.extra.Debug;
import com.google.extra.platform.Utils;
import com.norneVio.ADManager;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class TopOnUtils {
	public static final String AD_CONFIG_XML = "topon_ad_info.xml";
	public static final String ADPARAMS_KEY_APPID = "wb_topon_splash_appid";
	public static final String ADPARAMS_KEY_PLACEMENT = "wb_topon_splash_placementid";
	public static final String ADPARAMS_KEY_ADSOURCE = "wb_topon_splash_adsourceid";
	public static final String ADPARAMS_KEY_SOURCETYPE = "wb_topon_splash_sourcetype";
	public static final String ADPARAMS_KEY_LOG = "log";

	public static final String ADTYPE_BANNER = "banner";
	public static final String ADTYPE_SPLASH = "splash";
	public static final String ADTYPE_VIDEO = "video";
	public static final String ADTYPE_PLAQUE = "plaque";
	public static final String ADTYPE_MSG = "msg";

	public final static String AD_SOURCE_TYPE_TOUTIAO = "toutiao";
	public final static String AD_SOURCE_TYPE_BAIDU = "baidu";
	public final static String AD_SOURCE_TYPE_QQ = "qq";
	public final static String AD_SOURCE_TYPE_KUAISHOU = "kuaishou";
	public static final String ADPARAMS_KEY_TEMPLATE = "wb_topon_splash_template";

	/**
	 * Static, so the permission list is added at most once per process.
	 */
	public static boolean permissionFlag = false;



	public static void checkAndRequestPermissions(Context context){
		if(permissionFlag){
			return;
		}

		ADManager.getInstance().addAgentPermission(android.Manifest.permission.READ_PHONE_STATE);
		ADManager.getInstance().addAgentPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ADManager.getInstance().addAgentPermission(android.Manifest.permission.ACCESS_WIFI_STATE);
		ADManager.getInstance().addAgentPermission(android.Manifest.permission.ACCESS_NETWORK_STATE);
		ADManager.getInstance().addAgentPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
		ADManager.getInstance().addAgentPermission(android.Manifest.permission.REQUEST_INSTALL_PACKAGES);
		permissionFlag = true;
	}



	/**
	 * Returns the label shown for the app, or null if the package lookup fails.
	 */
	public static String getAppName(Context context) {
		String appName = null;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi  = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(),0);
			appName = pi.applicationInfo.loadLabel(context.getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}
	/**
	 * 返回meta-data数据
	 */
	public static String getMateDate(Context context, String name){
		String value = Utils.getMateDate(context, name);

		// Every occurrence of wb_ is removed, not only a leading one; for example wb_12345 becomes
		// 12345. Null or empty values come back unchanged.
		if(!TextUtils.isEmpty(value)){
			if(value.contains("wb_")){
				value = value.replace("wb_", "");
			}
		}
		return value;
	}


	/**
	 * Prefers a copy in the app's private files directory, logged as loaded from download, and
	 * falls back to assets. Returns null when neither opens.
	 */
	public static  byte[] loadFileBytes(Context context, String filename) {
		try {
			// A missing private file throws here and moves on, with no log, to the assets copy.
			FileInputStream istream = context.openFileInput(filename);
			// The buffer is sized from available() and filled by a single read.
			byte[] buffer = new byte[istream.available()];
			istream.read(buffer);
			istream.close();
			Debug.Log(filename + " is loaded from download");

			return buffer;
		} catch (IOException e) {
		}
		// Fall back to the copy bundled in assets
		try {

			InputStream istream = context.getAssets().open(filename);
			byte[] buffer = new byte[istream.available()];
			istream.read(buffer);
			istream.close();

			return buffer;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	public static Map<String, String> loadXmlFile(Context context,  String filename){
		Element root = null;
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

		Map<String, String> xmlConfigs = new HashMap<String, String>();
		try {
			DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
			byte[] xmlConfigInfo = loadFileBytes(context, filename);
			// A missing file gives an empty map, and the splash config is left unset.
			if(xmlConfigInfo == null){
				return xmlConfigs;
			}
			Document doc = builder.parse(new ByteArrayInputStream(xmlConfigInfo));
			root = doc.getDocumentElement();
            // Only the first log element anywhere under the root counts; item(0) is null when
            // there is none.
            Element label = (Element)root.getElementsByTagName("log").item(0);
            String log = "false";
            if(label != null){
                String value = label.getTextContent();
                // Only the exact strings true and false are taken; for example TRUE or a padded "
                // true" leaves the default false.
                if(TextUtils.equals(value, "false") || TextUtils.equals(value, "true")){
                    log = value;
                }
            }

            xmlConfigs.put(ADPARAMS_KEY_LOG, log);

            // Reached only after a successful parse; a parse or read error returns an empty map
            // and skips this call.
            TopOnAdManager.getInstance().setSplashConfig(xmlConfigs);

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return xmlConfigs;
	}
}
