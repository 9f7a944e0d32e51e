/*
 * Keeps one AdHolder per activity, keyed by its identity hash, so interstitial and rewarded
 * sessions are reused while that activity lives. When a holder is first stored, an observer is
 * attached to the activity's lifecycle. On ON_DESTROY that observer detaches itself and drops the
 * holder, so a later request builds new sessions.
 */
package com.transsion.gamead;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class AdLifecycleObserver implements LifecycleEventObserver {

    private static final String logTag = AdLifecycleObserver.class.getSimpleName();

    private static final boolean DEBUG = false;

    private static final SparseArray<AdHolder> holders = new SparseArray<>(4);

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

        if (event == Lifecycle.Event.ON_DESTROY) {

            source.getLifecycle().removeObserver(this);

            int key = System.identityHashCode(source);

            holders.remove(key);

        }

    }

    /**
     * An owner below CREATED, such as one already destroyed, gets a fresh holder that is neither
     * stored nor observed, so any session built for it is not cached.
     */
    private static AdHolder getHolder(LifecycleOwner owner) {

        int key = System.identityHashCode(owner);

        AdHolder holder = holders.get(key);

        if (holder == null) {

            holder = new AdHolder();

            if (owner.getLifecycle()
                    .getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {

                owner.getLifecycle().addObserver(new AdLifecycleObserver());

                holders.put(key, holder);

            }

        }

        return holder;

    }

    /**
     * The callback is used only when the session is first created; later calls for the same
     * activity get the existing session, and their callback is ignored.
     */
    public static GameInterstitialAd getInterstitialSession(FragmentActivity activity, GameAdListener callback) {

        AdHolder holder = getHolder(activity);

        GameInterstitialAd session = holder.interstitial;

        if (session == null) {
            session = new GameInterstitialAd(activity, callback);
            holder.interstitial = session;
        }

        return session;

    }

    /**
     * Same caching rule as getInterstitialSession: both callbacks matter only on the first call
     * for an activity.
     */
    public static RewardedAdWrapper getRewardSession(FragmentActivity activity, GameRewardedAdLoadCallback loadCallback, GameRewardedAdCallback rewardCallback) {

        AdHolder holder = getHolder(activity);

        RewardedAdWrapper session = holder.rewarded;

        if (session == null) {
            session = new RewardedAdWrapper(activity, loadCallback, rewardCallback);
            holder.rewarded = session;
        }

        return session;

    }

}
