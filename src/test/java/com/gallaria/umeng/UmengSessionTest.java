package com.gallaria.umeng;

import com.gallaria.vivool.VivoOLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK starts its session once a JVM, at the first resume; surefire gives each class its own. */
@RunWith(RobolectricTestRunner.class)
public class UmengSessionTest {
    @Test
    public void activityResumeStartsTheSdkSession() throws Exception {
        Robolectric.buildActivity(VivoOLActivity.class).setup().pause();
        CISUmengTest.waitForLog("MobclickAgent", "Start new session");
    }
}
