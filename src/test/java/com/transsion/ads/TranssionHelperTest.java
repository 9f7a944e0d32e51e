/*
 * Exercises the TranssionApplication and TranssionHelper bridges after MainActivity has run its
 * full setup. TranssionHelper.AdListener calls are recorded by name and arguments into events. Ads
 * load asynchronously, so each test waits with Sandbox.runUntil for an expected event instead of
 * asserting at once.
 */
package com.transsion.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.jiangshi.xiaofeng.MainActivity;
import com.jiangshi.xiaofeng.R;
import com.transsion.gamecore.Sandbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The game's calls on TranssionApplication and TranssionHelper after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TranssionHelperTest {

    private final List<String> events = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void startGame() {
        // TranssionHelper is among the forgotten singletons, so each test's MainActivity start
        // inits it afresh with the resource ids.
        Sandbox.forget("com.transsion.gamead.AdInitializer", "com.transsion.gamead.AdManager",
                "com.transsion.gamecore.GameCoreInitializer", "com.transsion.ads.TranssionHelper");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A new start, on a device without network: the SDK's sessions belong to the new activity. */
    private void restartWithoutNetwork() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Sandbox.disconnect(activity);
    }

    private TranssionHelper.AdListener listener() {
        // Recorded entries are method names, with any arguments in brackets, as in onFailedToLoad
        // [2].
        return Sandbox.recorder(TranssionHelper.AdListener.class, events);
    }

    @Test
    public void appLogEvents() {
        TranssionApplication.countEvent("level_start");
        TranssionApplication.logEvent("level_end", "3");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppLogEvent");
        String appAndChannel = " app_id=" + activity.getString(R.string.app_id)
                + " channel=" + activity.getString(R.string.channel);
        // Each log line holds the event name, then its JSON parameters ({} for countEvent, a value
        // key for logEvent), then the app id and channel given to initAppLog. register comes first
        // because MainActivity's start already logged it.
        assertTrue(logs.get(0).msg.startsWith("register {\"method\":\"android\",\"is_success\":true}" + appAndChannel));
        assertTrue(logs.get(1).msg.startsWith("level_start {}" + appAndChannel));
        assertTrue(logs.get(2).msg.startsWith("level_end {\"value\":\"3\"}" + appAndChannel));
    }

    @Test
    public void interstitialLoadsThenShows() {
        TranssionHelper.setIntertitialListener(listener());
        TranssionHelper.loadIntertitial();
        Sandbox.runUntil(() -> events.contains("onLoaded"));
        TranssionHelper.showInterstitialWhenLoaded();
        Sandbox.runUntil(() -> events.contains("onClosed"));
        // Only the first three events are compared, because more events can follow onClosed.
        assertEquals("[onLoaded, onShown, onClosed]", events.subList(0, 3).toString());
    }

    @Test
    public void interstitialFailures() {
        TranssionHelper.setIntertitialListener(listener());
        TranssionHelper.showInterstitialWhenLoaded();
        // showInterstitialWhenLoaded with nothing loaded fails to show with -3. After the restart,
        // a load without network fails with 2.
        Sandbox.runUntil(() -> events.contains("onFailedToShow [-3]"));

        restartWithoutNetwork();
        TranssionHelper.loadIntertitial();
        Sandbox.runUntil(() -> events.contains("onFailedToLoad [2]"));
    }

    @Test
    public void rewardVideo() {
        TranssionHelper.setVideoListener(listener());
        TranssionHelper.loadRewardVideo();
        Sandbox.runUntil(() -> events.contains("onLoaded"));
        TranssionHelper.showRewardWhenLoaded();
        Sandbox.runUntil(() -> events.contains("onClosed"));
        // The reward type and amount come from RewardItem.DEFAULT_REWARD, and the events arrive in
        // the order loaded, shown, rewarded, closed.
        assertEquals("[onLoaded, onShown, onRewarded [" + RewardItem.DEFAULT_REWARD.getType() + ", "
                + RewardItem.DEFAULT_REWARD.getAmount() + "], onClosed]", events.subList(0, 4).toString());

        restartWithoutNetwork();
        TranssionHelper.loadRewardVideo();
        Sandbox.runUntil(() -> events.contains("onFailedToLoad [2]"));
    }

    @Test
    public void bannerOverlay() {
        TranssionHelper.setBannerListener(listener());
        // Loading twice still leaves a single container in the overlay, which is the decor view's
        // last child, so a repeated load does not stack a second container.
        TranssionHelper.loadBanner(1);
        TranssionHelper.loadBanner(1);
        Sandbox.runUntil(() -> events.contains("onLoaded"));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup overlay = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(1, overlay.getChildCount());
        FrameLayout container = (FrameLayout) overlay.getChildAt(0);
        assertEquals(R.id.banner_ad_container, container.getId());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, params.width);
        // Argument 1 puts the banner at the top, across the full screen width and 120 dp high.
        // bannerAtTheBottom shows that 0 puts it at the bottom.
        assertEquals(TranssionHelper.dp2px(activity, 120), params.height);
        assertTrue(container.getChildAt(0) instanceof AdView);

        // hideBanner and showBanner only toggle the container between INVISIBLE and VISIBLE.
        TranssionHelper.hideBanner();
        assertEquals(View.INVISIBLE, container.getVisibility());
        TranssionHelper.showBanner();
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void bannerAtTheBottom_dp2pxRounds() {
        TranssionHelper.loadBanner(0);
        View container = activity.findViewById(R.id.banner_ad_container);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        float density = activity.getResources().getDisplayMetrics().density;
        // dp2px multiplies by the display density and rounds to the nearest pixel. For example, at
        // density 1.5, 3.6 dp gives 5.4, which becomes 5.
        assertEquals(Math.round(3.6f * density), TranssionHelper.dp2px(activity, 3.6f));
    }
}
