/*
 * Only a holder for the playback state enum; reordering its constants changes their ordinals.
 */
package com.mivorio.dev677622.app722177;

public final class AudioPlayback {

  /**
   * Ordinals follow declaration order: Stopped is 0 and Paused is 3.
   */
  enum PlaybackState {
    Stopped,
    Preparing,
    Playing,
    Paused;
  }
}
