/*
 * The analytics protocol for Umeng: each message's arguments are read from the properties named
 * as its handler's parameters. A handled message gets an empty reply (GetSDKId the handler's).
 */
package com.gallaria.umeng;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApiDispatcher.CISApiMessage;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;

import java.util.HashMap;

/**
 * Each case reads its arguments from named JSON properties and passes them to one abstract
 * Receive_ method.
 */
public abstract class CISUmengProtocol implements CISApiDispatcher.CISApiReceiver {
    public static final String PROTOCOL = "Umeng";

    protected void Log(String msg) {
        CISApplication.Log(PROTOCOL, msg);
    }

    @Override
    public CISApiMessage processMessageCall(String message, CISApiMessage param) {
        // Missing properties take the opt defaults: optString gives "", optDouble NaN, optInt 0
        // and optBoolean false, and getMap and getStringArray give null. For example,
        // LogTransection {"currencyType":"CNY","price":6.0} passes itemId "", price 6.0 and
        // extraInfo null.
        switch (message) {
            case "SDKInit": Receive_SDKInit(param.getMap("args")); break;
            case "LogEvent": Receive_LogEvent(param.optString("event"), param.getMap("args")); break;
            case "StartSession": Receive_StartSession(param.optString("uid")); break;
            case "EndSession": Receive_EndSession(param.optString("uid")); break;
            case "LogTransection":
                Receive_LogTransection(param.optString("itemId"), param.optString("itemType"), param.optString("currencyType"),
                        param.optDouble("price"), param.optString("orderId"), param.getMap("extraInfo"));
                break;
            case "LogUserData":
                Receive_LogUserData(param.optString("propName"), param.optString("propValue"), param.optInt("sex"), param.optString("profile_id"));
                break;
            case "LogException":
                Receive_LogException(param.optString("message"), param.optBoolean("limited"), param.optString("exceptionName"),
                        param.optString("exptionReason"), param.getMap("extraInfo"));
                break;
            case "LogSpecialEvent":
                // valueOf throws IllegalArgumentException for a name the enum lacks.
                // ProcessMessage catches it and returns null.
                Receive_LogSpecialEvent(Defines.AnalyticsSpecialEvent.valueOf(param.optString("event")), param.getMap("arg"));
                break;
            case "RegisterAccount": Receive_RegisterAccount(param.optString("uid")); break;
            case "RegistSuperProperty": Receive_RegistSuperProperty(param.getMap("arg")); break;
            case "UnregisterSuperProperty": Receive_UnregisterSuperProperty(param.getStringArray("array")); break;
            case "GetSDKId":
                // The handler's message is returned unchanged. If it returns null, Unity gets
                // null.
                return Receive_GetSDKId(Defines.ProtocolCategory.valueOf(param.optString("protocol")));
            default:
                // An unhandled name returns null, which ProcessMessage passes on to Unity as null.
                return null;
        }
        // A fresh message with no properties, which serialises to "{}".
        return CISApiMessage.create(PROTOCOL, message);
    }

    /**
     * These methods have no access modifier, so they are package-private. Only classes in
     * com.gallaria.umeng can implement them. Each map is the HashMap<String,String> that getMap
     * returns, or null.
     */
    abstract void Receive_SDKInit(HashMap args);
    abstract void Receive_LogEvent(String event, HashMap args);
    abstract void Receive_StartSession(String uid);
    abstract void Receive_EndSession(String uid);
    abstract void Receive_LogTransection(String itemId, String itemType, String currencyType, double price, String orderId, HashMap extraInfo);
    abstract void Receive_LogUserData(String propName, String propValue, int sex, String profile_id);
    abstract void Receive_LogException(String message, boolean limited, String exceptionName, String exptionReason, HashMap extraInfo);
    abstract void Receive_LogSpecialEvent(Defines.AnalyticsSpecialEvent event, HashMap arg);
    abstract void Receive_RegisterAccount(String uid);
    abstract void Receive_RegistSuperProperty(HashMap arg);
    abstract void Receive_UnregisterSuperProperty(String[] array);
    abstract CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory protocol);
}
