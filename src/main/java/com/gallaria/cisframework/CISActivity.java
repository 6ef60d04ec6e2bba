/*
 * The framework's activity: tells each SDK that CISApplication created of every lifecycle step.
 */
package com.gallaria.cisframework;

import android.app.Activity;
import android.os.Bundle;

import java.util.function.Consumer;

public class CISActivity extends Activity {
    /**
     * SDKs are visited in the order CISApplication added them. An exception from one SDK leaves
     * this loop, so the SDKs after it miss that step.
     */
    private void ForEachSDK(Consumer<ICIScustomSDK> step) {
        for (ICIScustomSDK sdk : CISApplication.s_sdks) {
            step.accept(sdk);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs before the SDKs, so every SDK sees the activity after the platform's own step
        // for the same event.
        super.onCreate(savedInstanceState);
        ForEachSDK(sdk -> sdk.onActivityCreated(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        ForEachSDK(sdk -> sdk.onActivityStarted(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ForEachSDK(sdk -> sdk.onActivityResumed(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        ForEachSDK(sdk -> sdk.onActivityPaused(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        ForEachSDK(sdk -> sdk.onActivityStopped(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ForEachSDK(sdk -> sdk.onActivityDestroyed(this));
    }
}
