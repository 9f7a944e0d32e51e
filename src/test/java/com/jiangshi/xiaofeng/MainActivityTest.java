/*
 * Launches the app from its launcher intent and checks that the intent resolves to MainActivity.
 * It then runs full setup and checks that the app-log bridge holds the application, that the ad
 * configuration carries the app id resource, and that the banner container sits beside the game
 * layout.
 */
package com.jiangshi.xiaofeng;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.transsion.ads.TranssionApplication;
import com.transsion.gamead.AdInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app starts as its manifest says and sets the three bridges going. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsTheBridges() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Idling the main looper lets work posted during setup run before the checks.
        shadowOf(getMainLooper()).idle();

        assertSame(app, TranssionApplication.Instance);
        assertEquals(app.getString(R.string.app_id), AdInitializer.get().appId);
        // The first AppLogEvent line is the register event written during initAppLog.
        assertTrue(ShadowLog.getLogsForTag("AppLogEvent").get(0).msg.startsWith("register "));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(R.id.container, content.getChildAt(0).getId());
        ViewGroup bannerContainer = (ViewGroup) content.getChildAt(1);
        assertEquals(1, bannerContainer.getChildCount());
    }
}
