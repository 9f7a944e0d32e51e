/*
 * Checks AdInitializer's configuration rules: the first init keeps its settings, the Builder
 * rejects bad input, get fails before any init, and test device ids reach the ads SDK's request
 * configuration once an ad call has created AdManager. setUp forgets the singletons so that every
 * test starts uninitialised.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.transsion.gamecore.Sandbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Configuration. */
@RunWith(RobolectricTestRunner.class)
public class AdInitializerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Sandbox.forget("com.transsion.gamead.AdInitializer", "com.transsion.gamead.AdManager",
                "com.transsion.gamecore.GameCoreInitializer");
    }

    @Test
    public void firstConfigurationWins() {
        AdInitializer.init(new AdInitializer.Builder(app, "first"));
        // The second init is ignored, so the app id stays "first".
        AdInitializer.init(new AdInitializer.Builder(app, "second"));
        assertEquals("first", AdInitializer.get().appId);
    }

    @Test
    public void badConfigurationsAndGetBeforeInit() {
        assertThrows(NullPointerException.class, () -> new AdInitializer.Builder(null, "app"));
        // An app id made only of spaces is rejected just like a null application, with
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> new AdInitializer.Builder(app, " "));
        HandlerThread thread = new HandlerThread("other");
        thread.start();
        // A main thread handler must be bound to the main looper. A handler on another thread's
        // looper is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new AdInitializer.Builder(app, "app")
                .setMainThreadHandler(new Handler(thread.getLooper())));
        thread.quit();
        // get throws before any init, because setUp cleared the earlier configuration.
        assertThrows(NullPointerException.class, AdInitializer::get);
    }

    @Test
    public void testDeviceIdsReachTheRequestConfiguration() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Before init, a fresh AdRequest does not treat this device as a test device.
        assertFalse(new AdRequest.Builder().build().isTestDevice(app));

        AdInitializer.init(new AdInitializer.Builder(app, "app")
                .setTestDeviceIds(Collections.singletonList("device-1")));
        AdHelper.loadInterstitial(Robolectric.setupActivity(FragmentActivity.class));
        // The test waits for AdManager to exist before checking, and the interstitial load is
        // there to bring it into being.
        Sandbox.runUntil(() -> AdManager.instance != null);
        assertTrue(new AdRequest.Builder().build().isTestDevice(app));
    }
}
