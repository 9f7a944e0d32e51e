package com.transsion.gamecore;

/**
 * Immutable SDK record: SdkManager keys it by id and reports versionName under statisticsKey.
 */
public final class SdkVersion {

  public final String id, statisticsKey, versionName;

  public SdkVersion(String id, String statisticsKey, String versionName) {
    this.id = id;
    this.statisticsKey = statisticsKey;
    this.versionName = versionName;
  }
}
