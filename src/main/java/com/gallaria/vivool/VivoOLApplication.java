/*
 * Reads the vivo app id from this class's config under APP_ID and keeps it in the static appId
 * that VivoOLActivity reads. After the framework application is created, it initializes the vivo
 * union SDK with that id.
 */
package com.gallaria.vivool;

import android.util.Log;

import com.gallaria.cisframework.CISApplication;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoOLApplication extends CISApplication {

    public static String appId;
    @Override
    public void onCreate() {
        super.onCreate();
        appId = CISApplication.GetConfigData(getClass().getName(), "APP_ID");
        Log.d("[VivoOL]", "init sdk");
        VivoUnionSDK.initSdk(this, appId, false);
    }


}
