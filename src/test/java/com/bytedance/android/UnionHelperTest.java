/*
 * Drives UnionHelper as the game does, on a MainActivity whose onCreate has already run. It
 * records every UnionListener call by method name in events and idles Sandbox so that init's loads
 * finish before the assertions.
 */
package com.bytedance.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jiangshi.xiaofeng.MainActivity;
import com.transsion.gamecore.Sandbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The game's calls on UnionHelper; the game gives its listener to init at start. */
@RunWith(RobolectricTestRunner.class)
public class UnionHelperTest {

    private final List<String> events = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void startGame() {
        // AdInitializer keeps the first configuration it gets, so without forgetting these
        // singletons an earlier test's configuration would stay in force.
        Sandbox.forget("com.transsion.gamead.AdInitializer", "com.transsion.gamead.AdManager",
                "com.transsion.gamecore.GameCoreInitializer", "com.bytedance.android.UnionHelper");
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
    }

    private void init() {
        // Init is called a second time here, after MainActivity's own call with a null listener,
        // and with ids unlike the resource ones. The recorder turns each listener call into its
        // method name.
        UnionHelper.init(activity, "app", "video", "banner", "interstitial",
                Sandbox.recorder(UnionHelper.UnionListener.class, events));
        Sandbox.idle();
    }

    @Test
    public void initLoadsAll_videoShowsThenLoadsAnew() {
        init();
        assertTrue(events.contains("onVideoAdLoad"));
        assertTrue(events.contains("onBannerAdLoad"));
        assertTrue(events.contains("onIntertitialAdLoad"));

        events.clear();
        UnionHelper.showVideo();
        Sandbox.idle();
        // One show gives complete and then close, with no new load. The second show adds no
        // events, so a shown video must be loaded again with loadVideo before another show plays.
        assertEquals("[onVideoAdComplete, onVideoAdClose]", events.toString());
        UnionHelper.showVideo();
        Sandbox.idle();
        assertEquals(2, events.size());
        UnionHelper.loadVideo();
        Sandbox.idle();
        assertEquals("onVideoAdLoad", events.get(2));
    }

    @Test
    public void bannerIsRenderedIntoItsContainer() {
        init();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 of the content view is the game's layout and child 1 is the banner container,
        // which MainActivityTest also checks.
        ViewGroup container = (ViewGroup) content.getChildAt(1);
        assertEquals(1, container.getChildCount());
        View banner = container.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, params.width);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(-90, params.topMargin);
        assertEquals(0.5f, banner.getScaleX(), 0f);
        assertEquals(0.5f, banner.getScaleY(), 0f);

        // setBannerActive changes only the container's visibility between INVISIBLE and VISIBLE.
        // The banner view is not removed.
        UnionHelper.setBannerActive(false);
        assertEquals(View.INVISIBLE, container.getVisibility());
        UnionHelper.setBannerActive(true);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void interstitialRendersShowsAndCloses_thenLoadsAnew() {
        init();
        events.clear();
        UnionHelper.showIntertitial();
        Sandbox.idle();
        // A show reports only close. The second show, with nothing loaded, adds nothing, and only
        // loadIntertitial brings the new load event.
        assertEquals("[onIntertitialAdClose]", events.toString());
        UnionHelper.showIntertitial();
        UnionHelper.loadIntertitial();
        Sandbox.idle();
        assertEquals("[onIntertitialAdClose, onIntertitialAdLoad]", events.toString());
    }

    @Test
    public void withoutNetworkEveryLoadFails() {
        // With the network cut before init, each of the three loads started by init reports its
        // error callback, and no video load succeeds.
        Sandbox.disconnect(activity);
        init();
        assertTrue(events.contains("onVideoAdLoadError"));
        assertTrue(events.contains("onBannerAdLoadError"));
        assertTrue(events.contains("onIntertitialAdLoadError"));
        assertFalse(events.contains("onVideoAdLoad"));
    }
}
