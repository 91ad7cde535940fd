/*
 * Replaces AdLoader.interstitial with a subclass whose ad is always ready. It checks when each
 * InterstitialState runs the action, and that a thumbnail tap goes through the interstitial. The
 * field is static, so each test ends by restoring the app's own interstitial; without that, a
 * replaced one would carry over into later tests.
 */
package com.mivorio.dev677622.app722177;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
  /**
   * Captured when the test object is built, before any test replaces the field.
   */
  private final InterstitialHelperBase appInterstitial = AdLoader.interstitial;

  /** The app's interstitial with an ad network that has an ad ready. */
  static final class ReadyInterstitial extends AdLoader.Interstitial {
    int adRequests;

    ReadyInterstitial(int state) {
      super(state);
    }

    @Override
    protected boolean isAdReady() {
      return true;
    }

    @Override
    protected void loadAd() {
      // Counts requests instead of loading anything, so a test can see that one was made.
      adRequests++;
    }
  }

  @After
  public void restoreTheAppsInterstitial() {
    AdLoader.interstitial = appInterstitial;
  }

  @Test
  public void aTapOpensThePhotoThroughTheInterstitial() throws Exception {
    final Gallery119329 index = App.startIndex();
    final ReadyInterstitial ready = new ReadyInterstitial(InterstitialState.ON_SHOWN);
    AdLoader.interstitial = ready;
    index.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
    // With ON_SHOWN the tap starts nothing yet; the viewer starts only when the ad is reported
    // shown.
    assertNull(shadowOf(index).getNextStartedActivity());
    ready.onAdShown();
    assertEquals(Gallery119329_Content.class.getName(),
        shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    // The second check finds no further start, so the action ran only once.
    assertNull(shadowOf(index).getNextStartedActivity());
  }

  @Test
  public void eachStateRunsTheActionOnceAtItsMoment() {
    // Runs of the action after showInterstitial, then onAdFinished, then onAdShown.
    final int[][] expected = {
        {InterstitialState.BEFORE_AD, 1, 1, 1},
        {InterstitialState.AFTER_REQUEST, 1, 1, 1},
        {InterstitialState.ON_SHOWN, 0, 0, 1},
        {InterstitialState.ON_SHOWN_OR_FINISHED, 0, 1, 1},
    };
    // A row such as ON_SHOWN_OR_FINISHED, 0, 1, 1 reads: nothing runs on showInterstitial, one run
    // follows onAdFinished, and the later onAdShown calls add none.
    for (int[] row : expected) {
      final ReadyInterstitial interstitial = new ReadyInterstitial(row[0]);
      AdLoader.interstitial = interstitial;
      final int[] runs = {0};
      // true here means the ready ad took over; the app's own interstitial returns false.
      assertTrue(interstitial.showInterstitial(() -> runs[0]++));
      assertEquals("state " + row[0], row[1], runs[0]);
      interstitial.onAdFinished();
      assertEquals("state " + row[0], row[2], runs[0]);
      interstitial.onAdShown();
      // onAdShown is called twice to show that a repeat doesn't run the action again.
      interstitial.onAdShown();
      assertEquals("state " + row[0], row[3], runs[0]);
      // In every state, the sequence asked for an ad at least once.
      assertTrue(interstitial.adRequests > 0);
    }
  }

  @Test
  public void noNetworkGivesNoAdAndTheActionRunsAtOnce() {
    // The context is not read, so null is enough.
    assertFalse(new AdManager().isAdEnabled(null, "none"));
    final int[] runs = {0};
    // The app's own interstitial never has an ad ready, so the call returns false and the action
    // has already run once.
    assertFalse(AdLoader.interstitial.showInterstitial(() -> runs[0]++));
    assertEquals(1, runs[0]);
  }
}
