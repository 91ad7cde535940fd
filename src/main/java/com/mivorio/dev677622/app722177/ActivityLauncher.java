/*
 * Starts an activity only through the shared interstitial: launch wraps the start in a Runnable,
 * and AdLoader.interstitial decides when that Runnable runs.
 */
package com.mivorio.dev677622.app722177;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen through the app's interstitial, which runs the start when its state says.
 */
final class ActivityLauncher {

  static void launch(final Activity activity, final Intent intent) {
    AdLoader.interstitial.showInterstitial(new Runnable() {
      @Override
      public void run() {
        activity.startActivity(intent);
      }
    });
  }
}
