/*
 * Stand-in for the vivo union SDK, a sign-in and billing service that can't be had here. Payment
 * answers unpaid (1), or parameter error (3) for an incomplete order.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * Login and exit show a dialog that can't be dismissed without a button, each button calling the
 * matching callback; payV2 answers at once, with 3 when amount, signature, app id or order number
 * is empty, otherwise with 1.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static final String GUEST_OPEN_ID = "guest-" + UUID.randomUUID();
    private static String s_appId;
    private static VivoAccountCallback s_accountCallback;
    private static boolean s_paid = false;

    public static void initSdk(Context context, String appId, boolean debug) {
        s_appId = appId;
        Log.i(TAG, "initSdk appId:" + appId + " debug:" + debug);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        s_accountCallback = callback;
    }

    public static void login(Activity activity) {
        VivoAccountCallback callback = s_accountCallback;
        new AlertDialog.Builder(activity)
                .setMessage("Sign in to " + s_appId + "?")
                .setPositiveButton("Sign in", (dialog, which) ->
                        callback.onVivoAccountLogin("Guest", GUEST_OPEN_ID, UUID.randomUUID().toString()))
                .setNegativeButton("Cancel", (dialog, which) -> callback.onVivoAccountLoginCancel())
                .setCancelable(false)
                .show();
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onExitCancel())
                .setCancelable(false)
                .show();
    }

    public static void reportRoleInfo(VivoRoleInfo role) {
        Log.i(TAG, "reportRoleInfo " + role.roleId + "," + role.roleName + "," + role.roleLevel + ","
                + role.serverId + "," + role.serverName);
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        Log.i(TAG, "payV2 amount:" + info.orderAmount + " appId:" + info.appId + " cpOrderNo:" + info.cpOrderNo);
        if (TextUtils.isEmpty(info.orderAmount) || TextUtils.isEmpty(info.vivoSignature)
                || TextUtils.isEmpty(info.appId) || TextUtils.isEmpty(info.cpOrderNo)) {
            callback.onVivoPayResult(3, new OrderResultInfo(null));
            return;
        }
        callback.onVivoPayResult(s_paid ? 0 : 1, new OrderResultInfo(UUID.randomUUID().toString()));
    }
}
