/*
 * Checks the SDK's start-up as an app sees it. GameCoreInitializer keeps the first Builder it gets
 * and passes the work that starts NetStateSync to that builder's executor. SdkManager keeps one
 * version per id. FirebaseHelper accepts calls made before init. GAId reads the Android id and the
 * advertising id. Every test starts from setUp's cleared GameCoreInitializer, and every init uses
 * an executor that only queues into tasks, so the test itself decides when queued work runs.
 */
package com.transsion.gamecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;

import com.transsion.gamecore.statistics.FirebaseHelper;
import com.transsion.gamecore.util.GAId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Configuration, SDK versions, analytics, device ids. */
@RunWith(RobolectricTestRunner.class)
public class GameCoreInitializerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The executor of every init here holds its tasks, so NetStateSync starts only when a test runs them. */
    private final List<Runnable> tasks = new ArrayList<>();

    /**
     * Tests of this class share one JVM, so without this the first test's instance would stay and
     * every later init would be ignored. After it, get() throws again.
     */
    @Before
    public void setUp() {
        Sandbox.forget("com.transsion.gamecore.GameCoreInitializer");
    }

    /**
     * tasks::add as the executor means whatever the SDK hands over waits in tasks until a test
     * runs it.
     */
    private void init(String appKey) {
        GameCoreInitializer.init(new GameCoreInitializer.Builder(app, appKey).setExecutor(tasks::add));
    }

    @Test
    public void firstBuilderWins_startsNetStateSyncOnItsExecutor() {
        // Before any init there is no instance, and get() throws NullPointerException.
        assertThrows(NullPointerException.class, GameCoreInitializer::get);
        init("first");
        // The second Builder is dropped whole: the key stays "first" and its executor gets no
        // second task.
        init("second");
        assertEquals("first", GameCoreInitializer.get().appKey);
        // Exactly one task was queued, and the two callback counts around its run show that it is
        // the one that registers NetStateSync's network callback.
        assertEquals(1, tasks.size());

        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(shadowOf(connectivityManager).getNetworkCallbacks().isEmpty());
        tasks.get(0).run();
        assertEquals(1, shadowOf(connectivityManager).getNetworkCallbacks().size());
    }

    @Test
    public void sdkVersions() throws Exception {
        Class.forName("com.transsion.gamead.AdInitializer");
        SdkManager.addSdkVersion(new SdkVersion("game", "game_version", "1"));
        // Same id again. The map below keeps the last version per id, and the size of 2 after the
        // clear shows that the stored list has one "game" entry, now "2".
        SdkManager.addSdkVersion(new SdkVersion("game", "game_version", "2"));
        List<SdkVersion> list = SdkManager.getSdkVersionList();
        Map<String, String> versions = new HashMap<>();
        for (SdkVersion version : list) versions.put(version.id, version.versionName);
        assertEquals("1.1.0.0", versions.get("ad"));
        assertEquals("2", versions.get("game"));
        assertEquals(2, versions.size());

        // Clearing the returned list must leave SdkManager's own list whole, so the second call
        // still sees the ad and game entries.
        list.clear();
        assertEquals(2, SdkManager.getSdkVersionList().size());
    }

    @Test
    public void analytics_swallowsNotInitOnlyForUserProperties() {
        // Comes before init, and the test passes only if it does not throw.
        FirebaseHelper.setUserProperty("level", "1");
        init("app");
        FirebaseHelper.setUserProperty("level", "2");
        // Made only after init, because the test's name limits the not-initialised case to user
        // properties.
        FirebaseHelper.logEvent("level_end", new Bundle());
        // Firebase starts only when the manifest holds the Play services version it reads.
        Sandbox.runUntil(() -> ShadowLog.getLogsForTag("FA").stream()
                .anyMatch(log -> log.msg.startsWith("App measurement initialized")));
    }

    @Test
    public void deviceIds() throws Exception {
        init("app");
        // Writes ANDROID_ID into Robolectric's secure settings, which androidId is expected to
        // return unchanged.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
        assertEquals("android-id", GAId.androidId());

        // With the Play Store and Play services installed, the library reads the manifest's version entry.
        for (String packageName : new String[] {"com.android.vending", "com.google.android.gms"}) {
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = packageName;
            packageInfo.applicationInfo = new ApplicationInfo();
            packageInfo.applicationInfo.packageName = packageName;
            // Registers each PackageInfo with the shadow package manager, so lookups of these two
            // package names find an installed app.
            shadowOf(app.getPackageManager()).installPackage(packageInfo);
        }
        // Starts as "unset", so the null expected below proves that gAId ran and returned null,
        // not that the thread skipped the set.
        AtomicReference<String> advertisingId = new AtomicReference<>("unset");
        // gAId runs on a new thread, not the test's main thread. join both waits for it and makes
        // its write visible before the check.
        Thread worker = new Thread(() -> advertisingId.set(GAId.gAId()));
        worker.start();
        worker.join();
        assertNull(advertisingId.get());
    }
}
