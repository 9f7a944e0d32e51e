/*
 * Covers interstitials through AdHelper: a plain load, a show that waits for the ad behind the
 * AdProcessActivity loading screen, a show-when-loaded that fails at once, and per-activity
 * sessions kept until destroy. The controller is kept so that one test can destroy the activity.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.fragment.app.FragmentActivity;

import com.transsion.gamecore.Sandbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Interstitials: load, show, show when loaded, sessions per activity. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    private final Recorder game = new Recorder();
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        Sandbox.initAds(new AdInitializer.Builder(RuntimeEnvironment.getApplication(), "app")
                .setInterstitialUnitId("interstitial"));
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
    }

    private AdProcessActivity openLoadingScreen() {
        // The loading screen is started asynchronously, so the test waits for a queued intent and
        // builds the screen from it, created but not resumed.
        Sandbox.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdProcessActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AdProcessActivity.class, started).create().get();
    }

    @Test
    public void loadThenShow_reloadsWhenClosed() {
        AdHelper.loadInterstitial(activity, game.listener());
        Sandbox.runUntil(() -> game.heard("loaded"));

        AdHelper.showInterstitial(activity, game.display());
        Sandbox.runUntil(() -> game.count("loaded") == 2);
        // Showing a loaded ad gives successful, opened and closed, then loads the next ad by
        // itself, with no loading screen.
        assertEquals("[loaded, successful, opened, closed, loaded]", game.events.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loadFailures() {
        // A destroyed activity makes the load fail with -1, and a configuration without an
        // interstitial unit id fails with -2.
        FragmentActivity destroyed = Robolectric.buildActivity(FragmentActivity.class).setup().destroy().get();
        AdHelper.loadInterstitial(destroyed, game.listener());
        Sandbox.runUntil(() -> game.heard("failedToLoad -1"));

        Sandbox.initAds(new AdInitializer.Builder(RuntimeEnvironment.getApplication(), "app"));
        AdHelper.loadInterstitial(activity, game.listener());
        Sandbox.runUntil(() -> game.heard("failedToLoad -2"));
    }

    @Test
    public void showBeforeLoaded_opensLoadingScreenUntilShown() {
        AdHelper.showInterstitial(activity, game.display());
        AdProcessActivity screen = openLoadingScreen();
        assertFalse(screen.isFinishing());

        // The screen stays open until the ad shows, then finishes, and the display callback hears
        // successful.
        Sandbox.runUntil(screen::isFinishing);
        assertTrue(game.heard("successful"));
    }

    @Test
    public void showWithoutNetwork_failsWithTheSdkCodeAndClosesTheScreen() {
        Sandbox.disconnect(activity);
        AdHelper.showInterstitial(activity, game.display());
        AdProcessActivity screen = openLoadingScreen();

        Sandbox.runUntil(screen::isFinishing);
        // The code 2 from the failed load is passed on as the display failure, and the screen
        // still closes.
        assertEquals("[failure 2]", game.events.toString());
    }

    @Test
    public void showWhenNoLoadRunsAndNetworkIsLost_fails2() {
        Sandbox.disconnect(activity);
        AdHelper.loadInterstitial(activity, game.listener());
        Sandbox.runUntil(() -> game.heard("failedToLoad 2"));
        // After the failed load, a network is reported and then lost through the registered
        // callback. The show then fails with 2 without starting a loading screen.
        Network network = Sandbox.reportNetwork(1, NetworkCapabilities.TRANSPORT_WIFI);
        Sandbox.networkCallback().onLost(network);

        AdHelper.showInterstitial(activity, game.display());
        Sandbox.runUntil(() -> game.heard("failure 2"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void showWhenLoaded_failsUnlessLoaded_earlierShowStillWins() {
        AdHelper.showInterstitialWhenLoaded(activity, game.display());
        // With nothing loaded the first call fails with -3. The second call, after idling,
        // succeeds.
        Sandbox.runUntil(() -> game.heard("failure -3"));
        Sandbox.idle();
        AdHelper.showInterstitialWhenLoaded(activity, game.display());
        Sandbox.runUntil(() -> game.heard("successful"));

        Recorder later = new Recorder();
        FragmentActivity other = Robolectric.setupActivity(FragmentActivity.class);
        AdHelper.showInterstitial(other, game.display());
        // On a new activity, a waiting showInterstitial is followed by showInterstitialWhenLoaded.
        // The later callback hears successful, game ends with two -3 failures, and exactly one
        // loading screen was started.
        AdHelper.showInterstitialWhenLoaded(other, later.display());
        Sandbox.runUntil(() -> later.heard("successful"));
        assertEquals(2, game.count("failure -3"));
        assertEquals(AdProcessActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void sameActivitySameSessions_droppedOnDestroy() {
        // Builders on the same activity return the same session objects until the activity is
        // destroyed, and build new ones after that.
        GameInterstitialAd interstitial = new InterstitialSessionBuilder(activity).build();
        RewardedAdWrapper rewarded = new RewardedAdBuilder(activity).build();
        assertSame(interstitial, new InterstitialSessionBuilder(activity).build());
        assertSame(rewarded, new RewardedAdBuilder(activity).build());

        controller.destroy();
        assertNotSame(interstitial, new InterstitialSessionBuilder(activity).build());
        assertNotSame(rewarded, new RewardedAdBuilder(activity).build());
    }
}
