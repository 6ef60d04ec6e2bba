/*
 * The native unit-test actions: registered as Pending, then triggered as Success or Failed; each
 * change is logged.
 */
package com.gallaria.cisframework;

public class CISUnitTest {
    private static final String TAG = "CISUnitTest";

    /**
     * Marks the action as registered but not yet run.
     */
    public static void InitAndAwakeAction(String action, String protocol, String category) {
        Record(action, protocol, category, Defines.CISNativeUnitTestStatus.Pending, null);
    }

    /**
     * Records the action as Success. The overload that takes an APIError records it as Failed
     * instead.
     */
    public static void TriggerAction(String action, String protocol, String category) {
        Record(action, protocol, category, Defines.CISNativeUnitTestStatus.Success, null);
    }

    public static void TriggerAction(String action, String protocol, String category, APIError error) {
        Record(action, protocol, category, Defines.CISNativeUnitTestStatus.Failed, error);
    }

    private static void Record(String action, String protocol, String category, Defines.CISNativeUnitTestStatus status, APIError error) {
        // Logs protocol/category action: status and, on failure, the error. For protocol "Umeng",
        // category "Analytics" and action "LogEvent", a success logs "Umeng/Analytics LogEvent:
        // Success".
        CISApplication.Log(TAG, protocol + "/" + category + " " + action + ": " + status + (error == null ? "" : " " + error));
    }
}
