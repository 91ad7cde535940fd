/*
 * Holds the only banner placement that AdLoader.loadBanner accepts.
 */
package com.mivorio.dev677622.app722177;

final class AdConfig {

  /** Where a banner goes: CONTENT is the contentAdLayout below a screen's content. */
  enum Placement {
    CONTENT
  }
}
