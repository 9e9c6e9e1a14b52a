package com.game.app;

import android.app.Application;

/**
 * Ensure application got initialized before any user activity.
 */
public class GameApplication extends Application {

  public static boolean initialized = false;

  @Override
  public void onCreate() {
    super.onCreate();
    AppConfig.loadAppInfo(this.getApplicationContext());
    // Set only after AppConfig is loaded, which lets activities confirm the start-up order.
    initialized = true;
  }
}
