/*
 * Checks the Umeng set-up done at app start, the session calls the main activity makes on resume
 * and pause, and how PublishSdk.reportError passes errors on to MobclickAgent.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.velrara.games.merge.dogs.DogsMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PublishSdkTest {

    @Before
    public void clear() {
        // The error list is static and filled by every test that reports, so it is emptied before
        // each one.
        MobclickAgent.errors.clear();
    }

    @Test
    public void umengIsSetUpAtStartAndSessionsFollowTheMainScreen() {
        // App start handed Umeng the (hidden, so empty) app key and the locale as channel.
        assertEquals("", UMConfigure.appKey);
        assertEquals("en_US", UMConfigure.channel);
        assertTrue(UMConfigure.encryptEnabled);
        assertFalse(UMConfigure.logEnabled);
        assertEquals(MobclickAgent.EScenarioType.E_UM_NORMAL, MobclickAgent.scenarioType);

        int resumes = MobclickAgent.resumeCount;
        int pauses = MobclickAgent.pauseCount;
        // setup() takes the activity through create, start and resume, which counts one Umeng
        // resume and marks Adjust resumed.
        ActivityController<DogsMainActivity> screen = Robolectric.buildActivity(DogsMainActivity.class).setup();
        assertEquals(resumes + 1, MobclickAgent.resumeCount);
        assertTrue(Adjust.resumed);
        screen.pause();
        assertEquals(pauses + 1, MobclickAgent.pauseCount);
        assertFalse(Adjust.resumed);
    }

    @Test
    public void anErrorIsReportedOnceInARowPerVersion() {
        // A repeat of the last reported error is dropped, so E, E, F, E gives E, F, E; the version
        // code change then lets the same E through again, giving [E, F, E, E].
        PublishSdk.reportError("E");
        PublishSdk.reportError("E");
        PublishSdk.reportError("F");
        PublishSdk.reportError("E");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(99);
        PublishSdk.reportError("E");
        assertEquals("[E, F, E, E]", MobclickAgent.errors.toString());
    }
}
