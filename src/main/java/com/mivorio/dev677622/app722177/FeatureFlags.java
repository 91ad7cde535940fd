/*
 * Both queries return one compile-time constant, which is false here, so isWallpaperDisabled never
 * withholds the wallpaper action.
 */
package com.mivorio.dev677622.app722177;

/**
 * Features that a build may withhold. This build offers setting photos as the wallpaper.
 */
final class FeatureFlags {
  private static final boolean WALLPAPER_RESTRICTED = false;

  static boolean isRestricted() {
    return WALLPAPER_RESTRICTED;
  }

  static boolean isWallpaperDisabled() {
    return isRestricted();
  }
}
