/*
 * Calls VivoOLActivity's public methods against the vivo stub. The stub shows AlertDialogs, and
 * answer() clicks one of their buttons. Results are read from what the UnityPlayer stub logs, that
 * is, what Unity would receive, and from the VivoUnionSDK and VivoOL log lines. setPaid flips the
 * stub's private static flag through reflection to reach the paid path, then restores it. Each
 * test gets a fresh activity that has been through resume.
 */
package com.gallaria.vivool;

import android.app.AlertDialog;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.gallaria.umeng.CISUmengTest.countLogs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vivo flows on the activity as Robolectric starts it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class VivoOLActivityTest {
    private VivoOLActivity activity;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(VivoOLActivity.class).setup().get();
    }

    /**
     * The stub logs gameObject.method(message). Dropping the "VivoOLSDKManager." prefix leaves
     * entries such as "onLoginCancel()".
     */
    private static List<String> unityMessages() {
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream()
                .map(item -> item.msg.substring("VivoOLSDKManager.".length()))
                .collect(Collectors.toList());
    }

    /**
     * Clicks the chosen button on the latest dialog, then idles the main looper so the callback's
     * work finishes before the assertions.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * s_paid is private and static, so the field is made accessible and set with a null target.
     */
    private static void setPaid(boolean paid) throws Exception {
        Field field = VivoUnionSDK.class.getDeclaredField("s_paid");
        field.setAccessible(true);
        field.set(null, paid);
    }

    @Test
    public void loginSignedInSendsTheAccountToUnity() {
        activity.Login();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Matches any openId and authToken without quotes. The stub makes both random on each run.
        String account = "\\{\"userName\":\"Guest\",\"openId\":\"[^\"]+\",\"authToken\":\"[^\"]+\"\\}";
        assertTrue(unityMessages().get(0), unityMessages().get(0).matches("onLoginSuccess\\(" + account + "\\)"));
    }

    @Test
    public void loginCancelledTellsUnity() {
        activity.Login();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("onLoginCancel()"), unityMessages());
    }

    @Test
    public void exitSendsThePlayersAnswer() {
        activity.Exit();
        answer(AlertDialog.BUTTON_POSITIVE);
        activity.Exit();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("ExitConfirm()", "ExitCancel()"), unityMessages());
    }

    @Test
    public void reportUserInfoKeepsTheOrder() {
        activity.ReportUserInfo("role-1", "Hero", "12", "s1", "Server One");
        assertTrue(0 < countLogs("VivoUnionSDK", "reportRoleInfo role-1,Hero,12,s1,Server One"));
    }

    @Test
    public void buyItemUnpaidOrIncompleteFails() {
        activity.BuyItem("signature", "notify", "Gems", "gems", 6.0, "order-1");
        activity.BuyItem("", "notify", "Gems", "gems", 6.0, "order-2");
        assertEquals(List.of("BuyItemFailed()", "BuyItemFailed()"), unityMessages());
        // The order with an empty signature gets result code 3, which the activity logs under
        // VivoOL as a parameter error.
        assertTrue(0 < countLogs("VivoOL", "onVivoPayResult: 参数错误"));
    }

    @Test
    public void buyItemPaidChargesTheRoundedAmount() throws Exception {
        setPaid(true);
        try {
            // In double arithmetic, 19.99 × 100 is 1998.9999999999998. The logged amount 1999
            // therefore shows the price is rounded to cents, since truncating would give 1998.
            activity.BuyItem("signature", "notify", "Gems", "gems", 19.99, "order-3");
        } finally {
            // The flag is static and survives into later tests, so finally restores it even when
            // BuyItem throws.
            setPaid(false);
        }
        assertEquals(List.of("BuyItemSuccess()"), unityMessages());
        assertTrue(0 < countLogs("VivoUnionSDK", "payV2 amount:1999 appId:105012345 cpOrderNo:order-3"));
    }

    @Test
    public void paraFilterDropsEmptyValuesAndSignatures() {
        // Both null and an empty map give an empty result.
        assertTrue(VivoOLActivity.paraFilter(null).isEmpty());
        assertTrue(VivoOLActivity.paraFilter(new HashMap<>()).isEmpty());
        Map<String, String> params = new HashMap<>(Map.of("a", "1", "b", "", "Signature", "x", "SIGNMETHOD", "MD5"));
        // Added separately because Map.of rejects null values. Empty and null values are dropped,
        // and so are "Signature" and "SIGNMETHOD" whatever their letter case, which leaves only
        // a=1.
        params.put("c", null);
        assertEquals(Map.of("a", "1"), VivoOLActivity.paraFilter(params));
    }
}
