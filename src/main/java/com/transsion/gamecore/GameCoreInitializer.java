/*
 * Holds the process-wide configuration: application, appKey, subId, debug flag, background
 * executor and main-thread handler. init publishes only the first configuration and starts
 * NetStateSync.init on the executor. get throws until init has run. Builder validates the required
 * arguments, and the constructor fills defaults for the executor and handler.
 */
package com.transsion.gamecore;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.transsion.gamecore.netstate.NetStateSync;

import java.util.concurrent.Executor;

public final class GameCoreInitializer {

  /**
   * volatile so a published instance is visible to get without locking.
   */
  private static volatile GameCoreInitializer sGameCoreInitializer;
  public final String appKey, subId;
  public final Executor executor;
  public final boolean debuggable;
  public final Application application;
  public final Handler mainThreadHandler;

  public static void init(Builder builder) {
    // Fast path without the lock; the builder is built outside it, so racing callers may build
    // instances that are then discarded.
    if (sGameCoreInitializer != null) return;
    final GameCoreInitializer initializer = builder.build();
    synchronized (GameCoreInitializer.class) {
      // Rechecked under the lock so only the first caller publishes; later calls are ignored even
      // with different settings.
      if (sGameCoreInitializer != null) return;
      sGameCoreInitializer = initializer;
      initializer.executor.execute(new Runnable() {
        @Override public void run() {
          NetStateSync.init();
        }
      });
    }
  }

  public static GameCoreInitializer get() {
    GameCoreInitializer sGameCoreInitializer = GameCoreInitializer.sGameCoreInitializer;
    if (sGameCoreInitializer == null) {
      throw new NullPointerException("not init");
    }
    return sGameCoreInitializer;
  }

  public static Application getApp() {
    return get().application;
  }

  private GameCoreInitializer(Builder builder) {
    this.application = builder.application;
    this.appKey = builder.appKey;
    // null executor falls back to AsyncTask.THREAD_POOL_EXECUTOR, null handler to a new Handler on
    // the main looper.
    this.executor = builder.executor == null ? AsyncTask.THREAD_POOL_EXECUTOR : builder.executor;
    this.mainThreadHandler = builder.mainThreadHandler == null ?
        new Handler(Looper.getMainLooper()) : builder.mainThreadHandler;
    this.debuggable = builder.debuggable;
    this.subId = builder.subId;
  }

  private Builder newBuilder() {
    return new Builder(application, appKey)
        .setDebuggable(debuggable)
        .setExecutor(executor)
        .setMainThreadHandler(mainThreadHandler);
  }

  public static class Builder {

    private final Application application;
    private final String appKey;
    private Executor executor;
    private boolean debuggable;
    private Handler mainThreadHandler;
    private String subId;

    public Builder(Application application, String appKey) {
      // A blank or whitespace-only appKey is rejected like null, with NullPointerException.
      if (application == null
          || appKey == null
          || appKey.trim().length() == 0) {
        throw new NullPointerException();
      }
      this.appKey = appKey;
      this.application = application;
    }

    public Builder setMainThreadHandler(Handler mainThreadHandler) {
      // Only null or a handler on the main looper is accepted; null is later replaced by the
      // default.
      if (mainThreadHandler != null && mainThreadHandler.getLooper() != Looper.getMainLooper()) {
        throw new IllegalArgumentException("handler looper not main looper");
      }
      this.mainThreadHandler = mainThreadHandler;
      return this;
    }

    public Builder setExecutor(Executor executor) {
      this.executor = executor;
      return this;
    }

    public Builder setSubId(String subId) {
      this.subId = subId;
      return this;
    }

    public Builder setDebuggable(boolean debuggable) {
      this.debuggable = debuggable;
      return this;
    }

    public GameCoreInitializer build() {
      return new GameCoreInitializer(this);
    }
  }
}
