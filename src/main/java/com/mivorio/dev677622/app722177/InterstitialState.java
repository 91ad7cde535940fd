package com.mivorio.dev677622.app722177;

/**
 * When InterstitialHelperBase runs the action handed to showInterstitial.
 */
final class InterstitialState {
  /** At once, before any ad. */
  static final int BEFORE_AD = 0;
  /** Once the ad has been asked for, whether or not one is ready. */
  static final int AFTER_REQUEST = 1;
  /** When the ad is shown. */
  static final int ON_SHOWN = 2;
  /** When the ad is shown or, failing that, when it finishes. */
  static final int ON_SHOWN_OR_FINISHED = 3;
}
