/* Stand-in for the AppLog SDK (see AppLog): the app id and channel that events are reported with. */
package com.bytedance.applog;

public class InitConfig {

    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /** The stand-in reports to the log, not to a server in one region or another. */
    public void setUriConfig(int uriConfig) {
    }

    /** The stand-in reports no play-time events of its own. */
    public void setEnablePlay(boolean enablePlay) {
    }
}
