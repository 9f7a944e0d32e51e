/*
 * Posted by RewardedAdWrapper.showOnMainThread when that method is called off the main thread; it
 * runs doShow with the captured flag and callback on the main looper.
 */
package com.transsion.gamead;

class RewardedShowRunnable implements Runnable {
    final RewardedAdWrapper owner;
    final boolean show;
    final GameAdDisplayCallback callback;

    RewardedShowRunnable(RewardedAdWrapper wrapper, boolean show,
                         GameAdDisplayCallback callback) {
        this.owner = wrapper;
        this.show = show;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.doShow(show, callback);
    }
}
