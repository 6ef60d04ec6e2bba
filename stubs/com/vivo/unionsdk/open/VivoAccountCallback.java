/*
 * Stand-in for the vivo union SDK's account callback, a sign-in service that can't be had here.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int resultCode);

    void onVivoAccountLoginCancel();
}
