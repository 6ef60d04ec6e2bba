/*
 * The framework's application. onCreate loads the JSON config asset, one object per section named
 * by a class, and creates each section's class that is an ICIScustomSDK.
 */
package com.gallaria.cisframework;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CISApplication extends Application {
    private static final String TAG = "CISApplication";
    private static final String CONFIG_ASSET = "CISConfig.json";
    /**
     * The empty object is used until the asset loads. If it never loads, GetConfigData returns
     * null for every lookup and no SDK is created.
     */
    private static JSONObject s_config = new JSONObject();
    /**
     * Package-private so that CISActivity can read it. Only onCreate fills it.
     */
    static final List<ICIScustomSDK> s_sdks = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // A missing or malformed asset is only logged. s_config keeps its old value, which is the
        // empty object on a first start.
        try (InputStream in = getAssets().open(CONFIG_ASSET)) {
            s_config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log(TAG, "config " + CONFIG_ASSET + ": " + e);
        }

        // Clearing the list first keeps a second onCreate from adding each SDK twice.
        s_sdks.clear();
        for (Iterator<String> it = s_config.keys(); it.hasNext(); ) {
            String section = it.next();
            try {
                Class<?> cls = Class.forName(section);
                // A section whose class exists but is not an ICIScustomSDK is skipped without a
                // log. The CISApplication section, which holds LogVerb, is one example.
                if (ICIScustomSDK.class.isAssignableFrom(cls)) {
                    // A no-argument constructor is required. If it is missing or inaccessible, or
                    // if it throws, the ReflectiveOperationException catch logs the error and the
                    // section is skipped.
                    ICIScustomSDK sdk = (ICIScustomSDK) cls.getDeclaredConstructor().newInstance();
                    s_sdks.add(sdk);
                    sdk.onCreate(this);
                }
            } catch (ClassNotFoundException e) {
                // This message is logged only when LogVerb is true.
                LogD(TAG, "no class for section " + section);
            } catch (ReflectiveOperationException e) {
                Log(TAG, "create " + section + ": " + e);
            }
        }
    }

    public static String GetConfigData(String section, String key) {
        JSONObject data = s_config.optJSONObject(section);
        // Returns null when the section or the key is absent. A present non-string value is
        // converted by optString, so true becomes "true".
        return data == null || !data.has(key) ? null : data.optString(key);
    }

    public static boolean getLogVerb() {
        // The lookup uses the section named by this class's full name. parseBoolean(null) is
        // false, so LogVerb is off unless its value is "true" in any letter case.
        return Boolean.parseBoolean(GetConfigData(CISApplication.class.getName(), "LogVerb"));
    }

    public static void Log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void LogD(String tag, String msg) {
        if (getLogVerb()) {
            Log.d(tag, msg);
        }
    }
}
