/*
 * The start (mvn -q test -Dtest=UnityHostExample): does Unity's part once, under Robolectric as
 * Android's host, and prints the log; what the game receives shows under the UnityPlayer tag.
 */
package com.gallaria;

import android.app.AlertDialog;
import android.os.Looper;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.vivool.VivoOLActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @BeforeClass
    public static void showLog() {
        // Sends every android.util.Log call to standard output so the run can be followed.
        ShadowLog.stream = System.out;
    }

    /**
     * Clicks the latest dialog's positive button. It then idles the main looper so that work
     * posted by the click finishes before the next step.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        // setup drives the activity through create, start and resume, so CISActivity forwards
        // those steps to every configured SDK.
        VivoOLActivity activity = Robolectric.buildActivity(VivoOLActivity.class).setup().get();
        activity.Login();
        // Login waits on a dialog, and confirming it signs in.
        confirm();
        activity.ReportUserInfo("role-1", "Hero", "12", "s1", "Server One");
        activity.BuyItem("signature", "notify", "Gems", "100 gems", 6.0, "order-1");
        activity.Exit();
        // Confirming the exit dialog sends the exit answer to Unity.
        confirm();

        // Each pair holds a message name and its JSON properties, as Unity would pass them.
        String[][] messages = {{"SDKInit", "{}"}, {"LogEvent", "{\"event\":\"level_up\",\"args\":{\"level\":\"2\"}}"},
                {"StartSession", "{\"uid\":\"player-1\"}"}, {"LogTransection", "{\"currencyType\":\"CNY\",\"price\":6.0}"},
                {"LogException", "{\"message\":\"NullReferenceException\"}"}, {"GetDeviceInfo", "{}"}};
        for (String[] m : messages) {
            System.out.println("Unity -> Umeng " + m[0] + " " + m[1] + " => " + CISApiDispatcher.ProcessMessage("Umeng", m[0], m[1]));
        }
        // Waits so that log lines written later on other threads still print before the JVM ends.
        // One example is the page end that StartSession triggers about half a second later.
        Thread.sleep(1000);
    }
}
