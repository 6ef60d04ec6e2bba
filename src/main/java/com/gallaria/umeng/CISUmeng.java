/*
 * Bridges the framework's analytics protocol to the Umeng SDK. onCreate stores the Application,
 * initializes Umeng from config data and only then registers this object with CISApiDispatcher, so
 * the Receive_ handlers can rely on m_app. Each message goes first to the base protocol's
 * processMessageCall, and only the ones it leaves unhandled reach the local GetDeviceInfo case.
 * Activity pause and resume are forwarded to UMGameAgent. The first successful event or exception
 * report fires one CISUnitTest action per instance, while every failure fires the action again
 * with an error.
 */
package com.gallaria.umeng;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.gallaria.cisframework.APIError;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApiDispatcher.CISApiMessage;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.CISUnitTest;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.ICIScustomSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class CISUmeng extends CISUmengProtocol implements ICIScustomSDK {

    private static final String TAG = "CISUmeng";
    private Application m_app;
    /**
     * Set by the first Receive_SDKInit so that later calls return early.
     */
    private boolean m_inited = false;
    private Defines.CISNativeUnitTestStatus m_initStatus = Defines.CISNativeUnitTestStatus.Pending;
    /**
     * Latch so the LogEvent unit-test action is triggered only on the first successful event;
     * m_unitTestLogErr does the same for LogException.
     */
    private boolean m_unitTestLogEvt = false;
    private boolean m_unitTestLogErr = false;

    @Override
    public CISApiMessage processMessageCall(String message, CISApiMessage param) {
        // The base class gets first claim on the message; a non-null reply means it was handled
        // and is returned unchanged.
        CISApiMessage retobj = super.processMessageCall(message, param);
        if (retobj != null) {
            return retobj;
        }

        try {
            switch (message) {
                case "GetDeviceInfo":
                    return Receive_GetDeviceInfo();
            }
        } catch (Exception e) {
            // Any exception is logged under the caller's protocol name, and the method then falls
            // through to null, the same reply an unknown message gets.
            Log.e(param.Protocol, "ProcessMsg - " + message + "\n "  + e);
            e.printStackTrace();
        }
        return null;
    }
    @Override
    void Receive_SDKInit(HashMap args) {
        Log("SDKInit");
        // Repeated SDKInit calls do nothing; only the first registers the LogEvent action, which
        // Receive_LogEvent later triggers.
        if(m_inited) return;
        m_inited = true;
        CISUnitTest.InitAndAwakeAction("LogEvent", PROTOCOL, "analytics");
    }

    @Override
    void Receive_LogEvent(String event, HashMap args) {

        try
        {
            // The args map is passed straight to UMGameAgent together with the m_app stored in
            // onCreate.
            UMGameAgent.onEvent(m_app, event, args);

            if(!m_unitTestLogEvt)
            {
                m_unitTestLogEvt = true;
                CISUnitTest.TriggerAction("LogEvent", PROTOCOL, "analytics");
            }
        }
        catch (Exception exp)
        {
            Log.e(PROTOCOL, "Receive_LogEvent: " + exp);
            APIError error = APIError.create(Defines.APICommonError.Unknown.getValue(), exp.toString(), Defines.APICommonError.Unknown.getValue());
            CISUnitTest.TriggerAction("LogEvent", PROTOCOL, "analytics", error);
        }
    }

    @Override
    void Receive_StartSession(String uid) {
        CISApplication.Log(TAG, "start session:" + uid);
        UMGameAgent.onProfileSignIn(uid);
        MobclickAgent.onPageStart(uid);
        // Each call creates a new Timer whose task ends the page named by uid 500 ms later on the
        // timer's thread and then cancels the timer, so each session start records a page visit of
        // about half a second and leaves no thread behind.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                CISApplication.Log(TAG, "onPageEnd " + uid);
                MobclickAgent.onPageEnd(uid);
                timer.cancel();
            }
        }, 500);
    }

    @Override
    void Receive_LogTransection(String itemId, String itemType, String currencyType, double price, String orderId, HashMap extraInfo) {
        // Only price and currencyType from the request reach UMGameAgent.pay; item, order and
        // extra info are not passed on.
        UMGameAgent.pay(price, currencyType, 1, price, 20);
    }

    @Override
    void Receive_LogUserData(String propName, String propValue, int sex, String profile_id) {

    }

    @Override
    void Receive_LogException(String message, boolean limited, String exceptionName, String exptionReason, HashMap extraInfo) {

        try
        {
            // The message and the reason are joined with a newline into one report; exceptionName
            // and extraInfo are not sent.
            UMGameAgent.reportError(m_app, message + "\n" + exptionReason);
            if(!m_unitTestLogErr)
            {
                m_unitTestLogErr = true;
                CISUnitTest.TriggerAction("LogException", PROTOCOL, "analytics");
            }
        }
        catch (Exception exp)
        {
            APIError error = APIError.create(Defines.APICommonError.Unknown.getValue(), exp.toString(), Defines.APICommonError.Unknown.getValue());
            CISUnitTest.TriggerAction("LogException", PROTOCOL, "analytics", error);
        }
    }

    @Override
    void Receive_LogSpecialEvent(Defines.AnalyticsSpecialEvent event, HashMap arg) {

    }

    @Override
    void Receive_RegisterAccount(String uid) {

    }

    @Override
    void Receive_RegistSuperProperty(HashMap arg) {

    }

    @Override
    void Receive_UnregisterSuperProperty(String[] array) {

    }

    @Override
    CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory protocol) {
        return null;
    }

    @Override
    void Receive_EndSession(String uid) {

    }

    private CISApiMessage Receive_GetDeviceInfo() {
        // Builds the JSON by formatting, e.g. {"device_id":"abc","mac":"00:11"}; both values come
        // from DeviceConfig using m_app, so this needs onCreate to have run.
        String info = String.format("{\"device_id\":\"%s\",\"mac\":\"%s\"}",  DeviceConfig.getDeviceIdForGeneral(m_app), DeviceConfig.getMac(m_app));
        // The reply carries the JSON string under device_info_json, with protocol PROTOCOL and
        // message name ret.
        CISApiMessage msg = CISApiMessage.create(PROTOCOL, "ret");
        msg.putProperty("device_info_json", info); //in json format
        return msg;
    }

    @Override
    public void onCreate(Application app) {
        // Stored before anything else because every Umeng call in this class uses m_app.
        m_app = app;
        CISUnitTest.InitAndAwakeAction("UMengInit", PROTOCOL, "analytics");
        try {
            // The app key and channel come from this class's config section, while the secret is
            // read from the section of com.gallaria.umeng.push.CISUMengPush.
            String appKey = CISApplication.GetConfigData(getClass().getName(), "appid_Android");
            String channel = CISApplication.GetConfigData(getClass().getName(), "channelid");
            String secret = CISApplication.GetConfigData("com.gallaria.umeng.push.CISUMengPush", "Secret");

            CISApplication.LogD(TAG, " appkey:" + appKey + " channel:" + channel);

            // init umeng
            UMConfigure.setLogEnabled(CISApplication.getLogVerb());
            // UMConfigure is initialized first, then the game agent, and then page collection is
            // set to automatic mode; the UMengInit action is triggered without an error only if
            // all of these return without throwing.
            UMConfigure.init(m_app,
                    appKey,
                    channel,
                    UMConfigure.DEVICE_TYPE_PHONE,
                    secret);
            UMGameAgent.init(m_app);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            CISUnitTest.TriggerAction("UMengInit", PROTOCOL, "analytics");
        }
        catch (Exception exp)
        {
            Log.e(TAG, "onCreate: " + exp);
            APIError error = APIError.create(Defines.APICommonError.Unknown.getValue(), exp.toString(), Defines.APICommonError.Unknown.getValue());
            CISUnitTest.TriggerAction("UMengInit", PROTOCOL, "analytics", error);
        }
        // Runs after the try block, so the device id is logged and the receiver is registered even
        // when initialization failed.
        PrintUmengDeviceId();

        CISApiDispatcher.RegistReceiver(PROTOCOL, this);
    }

    private void PrintUmengDeviceId()
    {
        Log("TestDeviceId:"+ DeviceConfig.getDeviceIdForGeneral(m_app) + " deviceMac:" + DeviceConfig.getMac(m_app));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        UMGameAgent.onResume(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        UMGameAgent.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
