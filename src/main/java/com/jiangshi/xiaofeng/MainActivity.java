/*
 * Sets up the game screen from its layout, reads the app, banner, interstitial, video and channel
 * ids from string resources, and hands them to the app-log bridge and then to the two ad bridges.
 */
package com.jiangshi.xiaofeng;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.android.UnionHelper;
import com.transsion.ads.TranssionApplication;
import com.transsion.ads.TranssionHelper;

/**
 * The game's screen: shows the view the game draws into and sets the ad bridges going. The game's
 * scripts make the load and show calls later.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        String appId = getString(R.string.app_id);
        String bannerId = getString(R.string.banner_id);
        String interstitialId = getString(R.string.interstitial_id);
        String videoId = getString(R.string.video_id);
        TranssionApplication.initAppLog(appId, getString(R.string.channel));
        TranssionHelper.init(this, appId, bannerId, interstitialId, videoId);
        // UnionHelper.init takes the video id before the banner and interstitial ids, unlike
        // TranssionHelper.init, and gets no listener from this call.
        UnionHelper.init(this, appId, videoId, bannerId, interstitialId, null);
    }
}
