package com.transsion.gamead;

/** Operation run against the AdManager once it has been created. */
interface AdTask {

    /**
     * Called on the main thread by dispatchTo, either directly or through DispatchRunnable.
     */
    void perform(AdManager manager);
}
