/*
 * Sends Umeng messages through CISApiDispatcher.ProcessMessage, as Unity would, and checks both
 * the string replies and the log lines that Robolectric's ShadowLog captures. The application
 * starts from the manifest, so CISApplication.onCreate has already read the config and created the
 * SDKs before each test. Effects that are logged later, on other threads, are awaited with
 * waitForLog, which polls through countLogs. VivoOLActivityTest reuses countLogs.
 */
package com.gallaria.umeng;

import android.app.Application;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.statistics.common.ULog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Umeng messages as Unity sends them, on the app that Robolectric starts from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class CISUmengTest {
    /**
     * Counts captured entries under the tag whose message contains the text as a substring.
     */
    public static long countLogs(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    static void waitForLog(String tag, String text) throws InterruptedException {
        // Polls up to 50 times at 100 ms, about five seconds in all. It then fails with a message
        // naming the tag and text if the line never appeared.
        for (int i = 0; i < 50 && countLogs(tag, text) == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(tag + " never logged " + text, countLogs(tag, text) > 0);
    }

    private static String send(String message, String json) {
        return CISApiDispatcher.ProcessMessage("Umeng", message, json);
    }

    @Test
    public void umengInitsAtStart() {
        // Exactly one Success means the SDK was initialised once, when the application was
        // created.
        assertEquals(1, countLogs("CISUnitTest", "UMengInit: Success"));
    }

    @Test
    public void sdkInitRegistersTheLogEventActionOnce() {
        assertEquals("{}", send("SDKInit", "{}"));
        // A second SDKInit still replies "{}" but does not add another Pending record.
        assertEquals("{}", send("SDKInit", "{}"));
        assertEquals(1, countLogs("CISUnitTest", "LogEvent: Pending"));
    }

    @Test
    public void logEventReachesTheSdkAndTriggersItsActionOnce() throws Exception {
        ULog.DEBUG = true; // the SDK then logs each event it records
        assertEquals("{}", send("LogEvent", "{\"event\":\"level_up\",\"args\":{\"level\":\"2\"}}"));
        // This event has no "args", so the handler gets a null map. After both calls only one
        // Success is expected.
        send("LogEvent", "{\"event\":\"level_down\"}");
        // The SDK records events on its own schedule, so the test waits for its log line instead
        // of checking it at once.
        waitForLog("ULog", "ekv event json is {\"id\":\"level_up\"");
        waitForLog("ULog", "\"level\":\"2\"");
        assertEquals(1, countLogs("CISUnitTest", "LogEvent: Success"));
    }

    @Test
    public void logTransectionReachesTheSdkAsAPayEvent() throws Exception {
        ULog.DEBUG = true;
        // The price passes through optDouble, so 6.5 reaches the pay event unchanged.
        assertEquals("{}", send("LogTransection", "{\"currencyType\":\"CNY\",\"price\":6.5}"));
        waitForLog("ULog", "ekv event json is {\"id\":\"pay\"");
        waitForLog("ULog", "\"price\":6.5");
    }

    @Test
    public void startSessionEndsThePageAboutHalfASecondLater() throws Exception {
        assertEquals("{}", send("StartSession", "{\"uid\":\"player-1\"}"));
        // After 100 ms the page has not ended yet, which shows the end is delayed.
        Thread.sleep(100);
        assertEquals(0, countLogs("CISUmeng", "onPageEnd player-1"));
        waitForLog("CISUmeng", "onPageEnd player-1");
        Thread.sleep(100);
        // java.util.Timer names its threads "Timer-N". None is left, so the timer used for the
        // delayed page end has stopped.
        assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-")));
    }

    @Test
    public void logExceptionIsReported() {
        assertEquals("{}", send("LogException", "{\"message\":\"NullReferenceException\"}"));
        assertEquals(1, countLogs("CISUnitTest", "LogException: Success"));
    }

    @Test
    public void getDeviceInfoHoldsTheDeviceIdAndMac() throws Exception {
        // The reply holds device_info_json as a string of JSON, so it is parsed twice.
        JSONObject info = new JSONObject(new JSONObject(send("GetDeviceInfo", "{}")).getString("device_info_json"));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(DeviceConfig.getDeviceIdForGeneral(app), info.getString("device_id"));
        assertEquals(DeviceConfig.getMac(app), info.getString("mac"));
    }

    @Test
    public void unknownMessagesAndProtocolsAndThrowingReceiversGetNull() {
        // These cover the three null paths: a message the switch lacks, a protocol with no
        // receiver, and a receiver that throws.
        assertNull(send("NoSuchMessage", "{}"));
        assertNull(CISApiDispatcher.ProcessMessage("NoSuchProtocol", "LogEvent", "{}"));
        assertNull(send("LogSpecialEvent", "{\"event\":\"NoSuchEvent\"}"));
    }

    @Test
    public void absentConfigGivesNullAndClasslessSectionsArePassedOver() {
        // The test config's Umeng section has channelid "vivo". The section named by the push
        // class has no class on the classpath, so it is logged once.
        assertEquals("vivo", CISApplication.GetConfigData(CISUmeng.class.getName(), "channelid"));
        assertNull(CISApplication.GetConfigData(CISUmeng.class.getName(), "absent"));
        assertNull(CISApplication.GetConfigData("no.such.Section", "channelid"));
        assertEquals(1, countLogs("CISApplication", "no class for section com.gallaria.umeng.push.CISUMengPush"));
    }
}
