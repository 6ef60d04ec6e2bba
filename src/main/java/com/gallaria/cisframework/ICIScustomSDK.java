/*
 * An SDK bridge that CISApplication creates from its config section; CISActivity forwards the
 * activity lifecycle to it.
 */
package com.gallaria.cisframework;

import android.app.Activity;
import android.app.Application;

public interface ICIScustomSDK {
    void onCreate(Application app);
    void onActivityCreated(Activity activity);
    void onActivityStarted(Activity activity);
    void onActivityResumed(Activity activity);
    void onActivityPaused(Activity activity);
    void onActivityStopped(Activity activity);
    void onActivityDestroyed(Activity activity);
}
