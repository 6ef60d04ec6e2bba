/*
 * Routes Unity's messages, their properties as one JSON object, to the receiver registered for
 * their protocol, and hands events back to Unity.
 */
package com.gallaria.cisframework;

import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * One receiver is kept per protocol string, in a static map that is shared by every caller of
 * RegistReceiver and ProcessMessage.
 */
public class CISApiDispatcher {
    private static final String TAG = "CISApiDispatcher";
    private static final HashMap<String, CISApiReceiver> s_receivers = new HashMap<>();

    public interface CISApiReceiver {
        /**
         * The receiver gets the message name and a param that holds Unity's top-level properties.
         * Returning null makes ProcessMessage return null, the same result as an unknown protocol.
         */
        CISApiMessage processMessageCall(String message, CISApiMessage param);
    }

    /**
     * HashMap.put replaces any receiver already registered for the same protocol, so the later
     * registration wins.
     */
    public static void RegistReceiver(String protocol, CISApiReceiver receiver) {
        s_receivers.put(protocol, receiver);
    }

    /** Called by Unity: the reply's properties as JSON, or null when unknown or failed. */
    public static String ProcessMessage(String protocol, String message, String json) {
        CISApiReceiver receiver = s_receivers.get(protocol);
        if (receiver == null) {
            CISApplication.Log(TAG, "no receiver for " + protocol);
            return null;
        }
        try {
            CISApiMessage param = CISApiMessage.create(protocol, message);
            // TextUtils.isEmpty is true for both null and "", so either one parses as an empty
            // object. Malformed JSON, or JSON that is not an object (for example "[1]"), throws a
            // JSONException, and the catch below turns that into null.
            JSONObject props = new JSONObject(TextUtils.isEmpty(json) ? "{}" : json);
            // Only the top level is copied, and nested values keep their JSON types. For
            // {"event":"level_up","args":{"level":"2"}}, param gets "event" as a String and "args"
            // as a JSONObject, which getMap can then read.
            for (Iterator<String> it = props.keys(); it.hasNext(); ) {
                String key = it.next();
                param.put(key, props.get(key));
            }
            CISApiMessage ret = receiver.processMessageCall(message, param);
            // JSONObject.toString serialises only the properties. Protocol and Name are plain
            // fields, so they never reach Unity, and a reply with no properties comes back as
            // "{}".
            return ret == null ? null : ret.toString();
        } catch (Exception e) {
            CISApplication.Log(TAG, protocol + " " + message + ": " + e);
            return null;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }

    /** A message's properties, read with JSONObject's opt methods and the two below. */
    public static class CISApiMessage extends JSONObject {
        /**
         * These are ordinary fields outside the JSON map, set only through create.
         */
        public String Protocol;
        public String Name;

        public static CISApiMessage create(String protocol, String name) {
            CISApiMessage msg = new CISApiMessage();
            msg.Protocol = protocol;
            msg.Name = name;
            return msg;
        }

        /**
         * put throws JSONException for a null key or a NaN or infinite number. Here the exception
         * is logged and the property is left out, instead of being thrown to the caller.
         */
        public void putProperty(String key, Object value) {
            try {
                put(key, value);
            } catch (Exception e) {
                CISApplication.Log(TAG, "putProperty " + key + ": " + e);
            }
        }

        /**
         * Returns null when the key is missing or its value is not a JSON object. Every value goes
         * through optString, so {"level":2} gives "2".
         */
        public HashMap<String, String> getMap(String key) {
            JSONObject obj = optJSONObject(key);
            if (obj == null) {
                return null;
            }
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, obj.optString(k));
            }
            return map;
        }

        /**
         * Returns null when the key is missing or is not an array. Elements are read with
         * optString, so [1,true] gives {"1","true"}.
         */
        public String[] getStringArray(String key) {
            JSONArray array = optJSONArray(key);
            if (array == null) {
                return null;
            }
            String[] values = new String[array.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.optString(i);
            }
            return values;
        }
    }
}
