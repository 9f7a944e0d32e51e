/* Stand-in for the Pangle-style ad service (see TTAdSdk): the constants the project names. */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    int NETWORK_STATE_3G = 3;
    int NETWORK_STATE_WIFI = 4;

    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_DOWNLOAD = 4;

    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
