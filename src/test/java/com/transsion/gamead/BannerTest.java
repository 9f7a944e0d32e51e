/*
 * Shows banners through AdHelper and BannerAd with a banner unit id configured, recording the
 * game's listener and display callback in one Recorder. The checks are that the banner lands in
 * the banner_ad_container view, that a later show replaces it, and that a show from another thread
 * still succeeds.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdView;
import com.transsion.gamecore.Sandbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Banners. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private final Recorder game = new Recorder();
    private FragmentActivity activity;

    @Before
    public void setUp() {
        Sandbox.initAds(new AdInitializer.Builder(RuntimeEnvironment.getApplication(), "app")
                .setBannerUnitId("banner"));
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    @Test
    public void bannerGoesIntoTheContainerOnceMeasured_secondReplacesIt() throws Exception {
        final FrameLayout container = new FrameLayout(activity);
        // The banner is placed into the view with this id.
        container.setId(R.id.banner_ad_container);
        activity.setContentView(container);

        AdHelper.showBanner(activity, game.listener(), game.display());
        Sandbox.runUntil(() -> game.heard("successful"));
        assertEquals("[loaded, successful]", game.events.toString());
        final View banner = container.findViewById(R.id.banner_ad);
        assertTrue(banner instanceof AdView);
        // The banner has a width only after a layout pass, so the test waits for that before
        // comparing it with the container's width.
        Sandbox.runUntil(() -> banner.getWidth() > 0);
        assertEquals(container.getWidth(), banner.getWidth());

        AdHelper.showBanner(activity, game.listener());
        Sandbox.runUntil(() -> game.count("loaded") == 2);
        // A second show swaps the banner view instead of adding one: the container still has one
        // child, and it is a new AdView.
        assertEquals(1, container.getChildCount());
        assertNotSame(banner, container.findViewById(R.id.banner_ad));

        BannerAd fromGameThread = new BannerAdBuilder(activity).build();
        // BannerAd.show called off the main thread still succeeds, because the show is posted back
        // to the main thread.
        Thread thread = new Thread(() -> fromGameThread.show(game.display()));
        thread.start();
        thread.join();
        Sandbox.runUntil(() -> game.count("successful") == 2);
    }

    @Test
    public void failures() {
        AdHelper.showBanner(activity, game.listener(), game.display());
        Sandbox.runUntil(() -> game.heard("failure -1"));

        Sandbox.initAds(new AdInitializer.Builder(RuntimeEnvironment.getApplication(), "app"));
        AdHelper.showBanner(activity, game.listener(), game.display());
        Sandbox.runUntil(() -> game.heard("failure -2"));
        // Each failure reaches both the listener (failedToLoad) and the display callback
        // (failure). The code is -1 with the first setup and -2 after reconfiguring without a
        // banner unit id.
        assertEquals("[failedToLoad -1, failure -1, failedToLoad -2, failure -2]", game.events.toString());
    }
}
