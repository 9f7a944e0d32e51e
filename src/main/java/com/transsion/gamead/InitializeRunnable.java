/*
 * Runs on the AdInitializer executor. It creates the single AdManager if none exists, then hands
 * the queued task to AdManager.dispatchTo for the main thread.
 */
package com.transsion.gamead;

class InitializeRunnable implements Runnable {
    final AdTask adTask;

    InitializeRunnable(AdTask adTask) {
        this.adTask = adTask;
    }

    @Override
    public void run() {
        AdManager manager;
        // The check and the creation share this lock, so concurrent runnables build at most one
        // manager.
        synchronized (AdManager.class) {
            if (AdManager.instance == null) {
                AdManager.instance = new AdManager();
            }
            manager = AdManager.instance;
        }
        AdManager.dispatchTo(manager, adTask);
    }
}
