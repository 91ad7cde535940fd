/*
 * Both checks give true for any non-null network name other than "none", and neither reads the
 * context. For example, null and "none" give false, while any other name gives true.
 */
package com.mivorio.dev677622.app722177;

import android.content.Context;

/**
 * Decides whether a screen's ads come from an ad network; the network named "none" gives none.
 */
final class AdManager {
  static final String NO_NETWORK = "none";

  boolean isAdEnabled(Context context, String network) {
    return network != null && !NO_NETWORK.equals(network);
  }

  boolean shouldShow(Context context, String network) {
    return isAdEnabled(context, network);
  }
}
