/*
 * Completion listener that the AdManager constructor passes to MobileAds.initialize; it keeps that
 * manager but takes no action when initialization completes.
 */
package com.transsion.gamead;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class InitListener implements OnInitializationCompleteListener {
    final AdManager manager;

    InitListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
