/*
 * Posted by AdManager.dispatchTo to the main-thread handler; running it performs the task against
 * the captured manager.
 */
package com.transsion.gamead;

final class DispatchRunnable implements Runnable {
    final AdTask adTask;
    final AdManager manager;

    DispatchRunnable(AdTask adTask, AdManager manager) {
        this.adTask = adTask;
        this.manager = manager;
    }

    @Override
    public void run() {
        adTask.perform(manager);
    }
}
