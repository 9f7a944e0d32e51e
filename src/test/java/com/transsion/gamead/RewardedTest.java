/*
 * Covers rewarded ads through AdHelper with a reward unit id set: a load followed by a show, a
 * show that waits behind the loading screen and is taken over by a later show, and a
 * show-when-loaded that fails before any load. EARNED is the Recorder entry for the SDK's default
 * reward.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.transsion.gamecore.Sandbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rewarded ads: load, show, show when loaded. */
@RunWith(RobolectricTestRunner.class)
public class RewardedTest {

    private static final String EARNED = "earned " + RewardItem.DEFAULT_REWARD.getType()
            + " " + RewardItem.DEFAULT_REWARD.getAmount();

    private final Recorder game = new Recorder();
    private FragmentActivity activity;

    @Before
    public void setUp() {
        Sandbox.initAds(new AdInitializer.Builder(RuntimeEnvironment.getApplication(), "app")
                .setRewardUnitId("rewarded"));
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    @Test
    public void loadThenShow_rewardsAndLoadsAfresh() {
        AdHelper.loadReward(activity, game.rewardedLoad(), game.rewarded());
        Sandbox.runUntil(() -> game.heard("loaded"));

        AdHelper.showReward(activity, game.display());
        Sandbox.runUntil(() -> game.count("loaded") == 2);
        // The reward reaches both the display callback (earned, with its type) and the load-time
        // rewarded callback (reward, amount only), between opened and closed. A fresh load
        // follows, with no loading screen.
        assertEquals("[loaded, successful, opened, " + EARNED + ", reward "
                + RewardItem.DEFAULT_REWARD.getAmount() + ", closed, loaded]", game.events.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void showBeforeLoaded_opensLoadingScreenUntilShown_aLaterShowTakesItOver() {
        Recorder earlier = new Recorder();
        AdHelper.showReward(activity, earlier.display());
        Sandbox.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        AdProcessActivity screen = Robolectric.buildActivity(AdProcessActivity.class, started).create().get();
        // A second show while the first is waiting fails the first at once with -3, and leaves the
        // new callback silent until the ad shows.
        AdHelper.showReward(activity, game.display());
        assertEquals("[failure -3]", earlier.events.toString());
        assertEquals("[]", game.events.toString());

        Sandbox.runUntil(screen::isFinishing);
        Sandbox.runUntil(() -> game.heard(EARNED));
        // Only successful and the reward reach the later callback. opened and closed come through
        // load callbacks, and no load callbacks were given here.
        assertEquals("[successful, " + EARNED + "]", game.events.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void showWhenLoaded_failsBeforeLoaded() {
        AdHelper.showRewardWhenLoaded(activity, game.display());
        // Before any load, showRewardWhenLoaded fails with -3 and starts no loading screen.
        Sandbox.runUntil(() -> game.heard("failure -3"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
