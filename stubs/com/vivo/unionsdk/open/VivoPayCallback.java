/*
 * Stand-in for the vivo union SDK's payment callback, a billing service that can't be had here.
 */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderInfo);
}
