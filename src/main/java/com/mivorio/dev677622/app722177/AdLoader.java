/*
 * Banners are shown or hidden per screen from two MivorioActivity flags. Interstitial actions go
 * through one static field, which other code may replace.
 */
package com.mivorio.dev677622.app722177;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Places the screens' banners and holds the app's interstitial. No ad network is linked into
 * this build, so no interstitial ad is ever ready and the actions handed to it run at once.
 */
final class AdLoader {

  /** The interstitial that ActivityLauncher hands actions to. */
  static InterstitialHelperBase interstitial = new Interstitial(InterstitialState.ON_SHOWN_OR_FINISHED);

  /**
   * When the action runs is fixed by the state given at construction. The ad itself is judged by
   * isEnabled and isAdReady.
   */
  static class Interstitial extends InterstitialHelperBase {
    private final int state;

    Interstitial(int state) {
      this.state = state;
    }

    @Override
    protected boolean isEnabled() {
      return enabled;
    }

    @Override
    protected int getInterstitialState() {
      return state;
    }

    @Override
    protected boolean canShowFor(Activity activity) {
      // Both must hold. isAdReady is false in this class, so here canShowFor is false for every
      // activity, and the activity is not read.
      return isEnabled() && isAdReady();
    }

    @Override
    protected boolean isAdReady() {
      return false;
    }

    @Override
    protected void loadAd() {
      // Without an ad network there is no ad to request.
    }
  }

  static void showBanner(Activity activity, LinearLayout adLayout) {
    loadBanner(activity, adLayout, AdConfig.Placement.CONTENT);
  }

  /**
   * Shows the banner container only for a screen that has a banner and whose ad network gives
   * ads; a shown banner is reported to analytics.
   */
  static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
    // A screen without the container is skipped, and its visibility is left as it was.
    if (adLayout == null) {
      return;
    }
    // The cast makes every screen passed in a precondition: it must extend MivorioActivity, or a
    // ClassCastException is thrown.
    final MivorioActivity screen = (MivorioActivity) activity;
    if (screen.showsAdBanner() && screen.shouldShowAd()) {
      adLayout.setVisibility(View.VISIBLE);
      // Counted on every call that shows the banner, so a repeat call counts again.
      AnalyticsHelper.trackBannerAd();
    } else {
      // GONE rather than INVISIBLE, so a hidden banner takes no space below the content.
      adLayout.setVisibility(View.GONE);
    }
  }

  /** An interstitial is over: the next one is requested. */
  static void onInterstitialComplete() {
    interstitial.loadAd();
  }
}
