/*
 * Keeps a lazily created singleton map of SdkVersion by id, guarded by the instance lock.
 * addSdkVersion stores a version and also sets a Firebase user property named by its
 * statisticsKey. getSdkVersionList returns a snapshot taken under the same lock.
 */
package com.transsion.gamecore;

import androidx.collection.SimpleArrayMap;

import com.transsion.gamecore.statistics.FirebaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SdkManager {

  private static volatile SdkManager sInstance;

  /**
   * Double-checked creation; sInstance is volatile so the unlocked read sees a fully built
   * instance.
   */
  private static SdkManager get() {
    if (sInstance == null) {
      synchronized (SdkManager.class) {
        if (sInstance == null) sInstance = new SdkManager();
      }
    }
    return sInstance;
  }

  public static void addSdkVersion(SdkVersion version) {
    get().add(version);
    // Runs after the map update, outside the instance lock.
    FirebaseHelper.setUserProperty(version.statisticsKey, version.versionName);
  }

  public static List<SdkVersion> getSdkVersionList() {
    return get().getList();
  }

  private final SimpleArrayMap<String, SdkVersion> map = new SimpleArrayMap<>(4);

  private SdkManager() {
  }

  /**
   * @param version 可以为 null. id 重复会覆盖.
   */
  private void add(SdkVersion version) {
    if (version == null) return;
    String id = version.id;
    synchronized (this) {
      map.put(id, version);
    }
  }

  /**
   * 获取所有SDK版本
   *
   * @return 返回空表，原子操作
   */
  private List<SdkVersion> getList() {
    List<SdkVersion> list;
    synchronized (this) {
      // The list is filled under the lock in map index order, so later adds never change a
      // returned list; the empty case returns the immutable Collections.emptyList().
      int size = map.size();
      if (size > 0) {
        list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
          list.add(map.valueAt(i));
        }
      } else {
        list = Collections.emptyList();
      }
    }
    return list;
  }

}
